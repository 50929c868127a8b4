/*
 * Holds one fuel type a station offers and its price. fastjson binds them from the keys Goods_Name
 * and Low_Price through the annotated setters.
 */
package com.tortato.zc.casing.model.vo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 油站的一种油品及价格 (an item of Get_Stations_Info's "yp").
 */
public class Oils {
    private String title;
    /**
     * Kept as text, so it is shown as sent and is not parsed as a number.
     */
    private String price;

    public String getTitle() {
        return title;
    }

    @JSONField(name = "Goods_Name")
    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    @JSONField(name = "Low_Price")
    public void setPrice(String price) {
        this.price = price;
    }
}
