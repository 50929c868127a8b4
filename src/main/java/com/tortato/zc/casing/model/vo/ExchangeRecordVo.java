/*
 * Holds one points-exchange record as a plain mutable bean of string fields with matching getters
 * and setters. Nothing is validated or converted, so dates, points and quantities go in and come
 * out as whatever text was set, and callers parse them themselves.
 */
package com.tortato.zc.casing.model.vo;

/**
 * 积分兑换记录vo
 */
public class ExchangeRecordVo {
    /**
     * No field has a default, so any value that was never set reads back as null.
     */
    private String cardno;//卡号
    private String jbrq;//建帐日期
    private String khbm;//客户编码
    /**
     * Points and quantity are kept as strings, so a value such as "120" must be parsed before any
     * arithmetic, and a null stays null.
     */
    private String lpjb;//积分
    private String qtbm;//商品编码
    private String qtsl;//商品数量
    private String skr;
    private String xtrq;//开帐日期
    private String zsbz;//兑换物品名称
    private String jyzmc;

    public String getJyzmc() {
        return jyzmc;
    }

    public void setJyzmc(String jyzmc) {
        this.jyzmc = jyzmc;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getJbrq() {
        return jbrq;
    }

    public void setJbrq(String jbrq) {
        this.jbrq = jbrq;
    }

    public String getKhbm() {
        return khbm;
    }

    public void setKhbm(String khbm) {
        this.khbm = khbm;
    }

    public String getLpjb() {
        return lpjb;
    }

    public void setLpjb(String lpjb) {
        this.lpjb = lpjb;
    }

    public String getQtbm() {
        return qtbm;
    }

    public void setQtbm(String qtbm) {
        this.qtbm = qtbm;
    }

    public String getQtsl() {
        return qtsl;
    }

    public void setQtsl(String qtsl) {
        this.qtsl = qtsl;
    }

    public String getSkr() {
        return skr;
    }

    public void setSkr(String skr) {
        this.skr = skr;
    }

    public String getXtrq() {
        return xtrq;
    }

    public void setXtrq(String xtrq) {
        this.xtrq = xtrq;
    }

    public String getZsbz() {
        return zsbz;
    }

    public void setZsbz(String zsbz) {
        this.zsbz = zsbz;
    }
}
