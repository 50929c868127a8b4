/*
 * Carries one news, notice or promotion message. fastjson fills it from the server keys through
 * the annotated setters, and it travels between screens as a Parcelable. The Parcel constructor
 * and writeToParcel must keep the same field order. typeName is neither parcelled nor readable
 * through a getter, so it is lost whenever the object crosses a Parcel.
 */
package com.tortato.zc.casing.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 新闻/公告/促销消息. Same keys as PushMessageVo; typeName is only set locally.
 */
public class MessageVo implements Parcelable {
    private String id;
    private String title;
    private String content;
    private String addTime;//添加时间（秒）
    private String pushTime;
    private int status;// -1 或 1 不显示未读标记
    private String path;//促销图片
    private String typeName;

    /**
     * No-argument constructor so fastjson can create the object before it calls the setters.
     */
    public MessageVo() {
    }

    protected MessageVo(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        addTime = in.readString();
        pushTime = in.readString();
        // status is the only int among the strings. Moving it in either the read order or the
        // write order shifts every later field.
        status = in.readInt();
        path = in.readString();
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

    /**
     * Only the setter is annotated, so the capitalised server key 'Title' is bound when parsing.
     */
    @JSONField(name = "Title")
    public void setTitle(String title) {
        this.title = title;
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

    public String getPushTime() {
        return pushTime;
    }

    @JSONField(name = "pushtime")
    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * There is no getter, so other code cannot read typeName back from this class and fastjson
     * does not write it out.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Each entry is rebuilt through the Parcel constructor, so typeName comes back null.
     */
    public static final Creator<MessageVo> CREATOR = new Creator<MessageVo>() {
        @Override
        public MessageVo createFromParcel(Parcel in) {
            return new MessageVo(in);
        }

        @Override
        public MessageVo[] newArray(int size) {
            return new MessageVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order MessageVo(Parcel) reads back.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(addTime);
        dest.writeString(pushTime);
        dest.writeInt(status);
        dest.writeString(path);
    }
}
