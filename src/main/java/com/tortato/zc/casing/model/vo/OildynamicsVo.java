/*
 * Maps one fuel price entry from JSON, where fastjson routes the oilname, oilprice and status keys
 * through the annotated setters into name, price and type.
 */
package com.tortato.zc.casing.model.vo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 油动力
 */
public class OildynamicsVo {
    private String name;
    private String price;
    private int type;


    public String getName() {
        return name;
    }

    @JSONField(name = "oilname")
    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    @JSONField(name = "oilprice")
    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    /**
     * status arrives as an int, so a missing key leaves type at 0.
     */
    @JSONField(name = "status")
    public void setType(int type) {
        this.type = type;
    }
}
