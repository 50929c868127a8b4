/*
 * Holds one recharge record as three untyped strings for an amount and two times, with plain
 * accessors and no validation, so callers parse amounts and dates themselves.
 */
package com.tortato.zc.casing.model.vo;

/**
 * 充值记录vo
 */
public class RechargeRecordVo {
    private String ckje;//充值金额
    private String jzrq;//充值时间
    private String xtrq;//上传时间

    public String getJzrq() {
        return jzrq;
    }

    public void setJzrq(String jzrq) {
        this.jzrq = jzrq;
    }

    public String getCkje() {
        return ckje;
    }

    public void setCkje(String ckje) {
        this.ckje = ckje;
    }

    public String getXtrq() {
        return xtrq;
    }

    public void setXtrq(String xtrq) {
        this.xtrq = xtrq;
    }
}
