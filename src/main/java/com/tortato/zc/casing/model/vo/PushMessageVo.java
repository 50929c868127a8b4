/*
 * Represents one pushed message, filled by fastjson from JSON with capitalised keys such as Title
 * and Addtime, and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same seven fields in the same order, six strings and then the int
 * status. Any new field must be added to both at the same position.
 */
package com.tortato.zc.casing.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 消息
 */
public class PushMessageVo implements Parcelable {
    private String id;
    private String title;
    private String minTitle;//小标题
    private String content;//内容
    private String addTime;//添加时间
    private String pushtime;
    private int status;// 阅读状态  1已阅读  0未阅读

    public PushMessageVo() {
    }

    /**
     * Reads in the exact order writeToParcel writes; a mismatch would put one field's value into
     * another.
     */
    protected PushMessageVo(Parcel in) {
        id = in.readString();
        title = in.readString();
        minTitle = in.readString();
        content = in.readString();
        addTime = in.readString();
        pushtime = in.readString();
        status = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    @JSONField(name = "Title")
    public void setTitle(String title) {
        this.title = title;
    }

    public String getMinTitle() {
        return minTitle;
    }

    @JSONField(name = "Mintitle")
    public void setMinTitle(String minTitle) {
        this.minTitle = minTitle;
    }

    public String getContent() {
        return content;
    }

    @JSONField(name = "Content")
    public void setContent(String content) {
        this.content = content;
    }

    public String getAddTime() {
        return addTime;
    }

    @JSONField(name = "Addtime")
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels messages or arrays of
     * them.
     */
    public static final Creator<PushMessageVo> CREATOR = new Creator<PushMessageVo>() {
        @Override
        public PushMessageVo createFromParcel(Parcel in) {
            return new PushMessageVo(in);
        }

        @Override
        public PushMessageVo[] newArray(int size) {
            return new PushMessageVo[size];
        }
    };

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(minTitle);
        dest.writeString(content);
        dest.writeString(addTime);
        dest.writeString(pushtime);
        dest.writeInt(status);
    }
}
