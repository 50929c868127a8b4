/*
 * Describes one goods item that fastjson fills from JSON and that Android can pass between
 * components as a Parcelable. Setters carrying @JSONField map snake_case keys such as goods_price
 * onto the fields, while the unannotated setters bind under their own property names. The Parcel
 * constructor and writeToParcel move all fifteen fields in one fixed order, so both must change
 * together whenever a field is added, removed or reordered.
 */
package com.tortato.zc.casing.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 好物商品
 */
public class GoodVo implements Parcelable {
    private String id;
    private String name;
    private String goodNum;
    private String stock;
    private String img;
    private String bigImages;//大图
    private String shelves;
    private String price;//价格
    private String integral;//积分
    private String synopsis;//简介
    private String content;//内容
    private String addTime;//添加时间
    /**
     * An int, not a string, so a missing key leaves it at 0, which reads as not shown on the home
     * page.
     */
    private int isIndex;//是否显示在首页（1是/0否）
    private int isPopular;//是否是人气商品（1是/0否）
    private String freight;//邮费费用

    /**
     * The no-argument constructor lets fastjson create an instance before it calls the setters.
     */
    public GoodVo() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them: twelve strings, the two int
     * flags, then freight. Reading out of step would shift every later value into the wrong field.
     */
    protected GoodVo(Parcel in) {
        id = in.readString();
        name = in.readString();
        goodNum = in.readString();
        stock = in.readString();
        img = in.readString();
        bigImages = in.readString();
        shelves = in.readString();
        price = in.readString();
        integral = in.readString();
        synopsis = in.readString();
        content = in.readString();
        addTime = in.readString();
        isIndex = in.readInt();
        isPopular = in.readInt();
        freight = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild GoodVo objects and arrays
     * from a Parcel.
     */
    public static final Creator<GoodVo> CREATOR = new Creator<GoodVo>() {
        @Override
        public GoodVo createFromParcel(Parcel in) {
            return new GoodVo(in);
        }

        @Override
        public GoodVo[] newArray(int size) {
            return new GoodVo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in the sequence the Parcel constructor reads them, and ignores flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(goodNum);
        dest.writeString(stock);
        dest.writeString(img);
        dest.writeString(bigImages);
        dest.writeString(shelves);
        dest.writeString(price);
        dest.writeString(integral);
        dest.writeString(synopsis);
        dest.writeString(content);
        dest.writeString(addTime);
        dest.writeInt(isIndex);
        dest.writeInt(isPopular);
        dest.writeString(freight);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Example: when fastjson reads {"goods_name":"Tea"}, it calls this setter with "Tea", and
     * getName then returns "Tea".
     */
    @JSONField(name = "goods_name")
    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    @JSONField(name = "goods_price")
    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntegral() {
        return integral;
    }

    @JSONField(name = "goods_integral")
    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getSynopsis() {
        return synopsis;
    }

    @JSONField(name = "goods_synopsis")
    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getAddTime() {
        return addTime;
    }

    @JSONField(name = "goods_addtime")
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getIsIndex() {
        return isIndex;
    }

    @JSONField(name = "is_index")
    public void setIsIndex(int isIndex) {
        this.isIndex = isIndex;
    }

    public int getIsPopular() {
        return isPopular;
    }

    @JSONField(name = "is_popular")
    public void setIsPopular(int isPopular) {
        this.isPopular = isPopular;
    }

    public String getGoodNum() {
        return goodNum;
    }

    /**
     * The key is the singular good_num here, unlike the goods_ prefix on most other keys.
     */
    @JSONField(name = "good_num")
    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBigImages() {
        return bigImages;
    }

    @JSONField(name = "good_img")
    public void setBigImages(String bigImages) {
        this.bigImages = bigImages;
    }

    public String getShelves() {
        return shelves;
    }

    public void setShelves(String shelves) {
        this.shelves = shelves;
    }

    public String getContent() {
        return content;
    }

    @JSONField(name = "goods_content")
    public void setContent(String content) {
        this.content = content;
    }

    public String getFreight() {
        return freight;
    }

    @JSONField(name = "goods_freight")
    public void setFreight(String freight) {
        this.freight = freight;
    }
}
