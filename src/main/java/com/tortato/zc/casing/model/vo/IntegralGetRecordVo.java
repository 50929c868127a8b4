/*
 * Holds one points-earning entry as a time string and a points string, both stored and returned
 * unchanged with no parsing.
 */
package com.tortato.zc.casing.model.vo;

/**
 * 积分获取记录vo
 */
public class IntegralGetRecordVo {
    private String dateTime;
    private String integral;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
