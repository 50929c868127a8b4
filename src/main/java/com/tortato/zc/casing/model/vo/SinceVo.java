/*
 * Describes one self-pickup point: id, name, contact person, phone and address, all kept as
 * strings. It travels between screens as a Parcelable. The Parcel constructor reads the five
 * strings in the order writeToParcel writes them, so any new field must be added to both in the
 * same position.
 */
package com.tortato.zc.casing.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自提点. adder is the address (the key is spelled so).
 */
public class SinceVo implements Parcelable {
    private String id;
    private String name;
    private String contact;
    private String tel;
    /**
     * The field name follows the server key, so renaming it would break binding.
     */
    private String adder;

    public SinceVo() {
    }

    protected SinceVo(Parcel in) {
        id = in.readString();
        name = in.readString();
        contact = in.readString();
        tel = in.readString();
        adder = in.readString();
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

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAdder() {
        return adder;
    }

    public void setAdder(String adder) {
        this.adder = adder;
    }

    public static final Creator<SinceVo> CREATOR = new Creator<SinceVo>() {
        @Override
        public SinceVo createFromParcel(Parcel in) {
            // Each Parcel entry becomes a new instance. Only Object's equals applies to this
            // class, so a rebuilt copy is never equal to the instance it came from.
            return new SinceVo(in);
        }

        @Override
        public SinceVo[] newArray(int size) {
            return new SinceVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order SinceVo(Parcel) reads back.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(contact);
        dest.writeString(tel);
        dest.writeString(adder);
    }
}
