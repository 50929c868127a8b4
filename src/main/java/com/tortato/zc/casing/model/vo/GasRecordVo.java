/*
 * Holds one fuelling or purchase record for display. Every value is kept as the text the server
 * sent, with no conversion, so any date parsing or arithmetic on price, volume, amount, discount
 * or points is left to the caller.
 */
package com.tortato.zc.casing.model.vo;

/**
 * 加油/消费记录. Bound to the keys by property name, like RechargeRecordVo.
 */
public class GasRecordVo {
    /**
     * Kept as text. Parsing it as a date needs the literal 'T' between the date and the time.
     */
    private String xtrq;//时间，yyyy-MM-ddTHH:mm:ss
    private String ypmc;//油品名称
    /**
     * Unit price, litres and amount are independent strings, so nothing here checks that dj times
     * sl equals ykje.
     */
    private String dj;//单价
    private String sl;//数量（升）
    private String ykje;//金额
    private String yh;//优惠
    private String integral;//积分

    public String getXtrq() {
        return xtrq;
    }

    public void setXtrq(String xtrq) {
        this.xtrq = xtrq;
    }

    public String getYpmc() {
        return ypmc;
    }

    public void setYpmc(String ypmc) {
        this.ypmc = ypmc;
    }

    public String getDj() {
        return dj;
    }

    public void setDj(String dj) {
        this.dj = dj;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getYkje() {
        return ykje;
    }

    public void setYkje(String ykje) {
        this.ykje = ykje;
    }

    public String getYh() {
        return yh;
    }

    public void setYh(String yh) {
        this.yh = yh;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
