/*
 * Plain holder for two strings, a URL string and a pay URL string, each with a getter and setter
 * and no checks.
 */
package com.tortato.zc.casing.model.card.impl;

public class PayModel {

    private String urlstring;

    private String payUrlString;

    public String getUrlstring() {
        return urlstring;
    }

    public void setUrlstring(String urlstring) {
        this.urlstring = urlstring;
    }

    public String getPayUrlString() {
        return payUrlString;
    }

    public void setPayUrlString(String payUrlString) {
        this.payUrlString = payUrlString;
    }
}
