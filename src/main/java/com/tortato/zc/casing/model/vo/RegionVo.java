/*
 * Describes one province, city or district that screens pass to each other as a Parcelable. Along
 * with id and name it carries level and selected, the state the region screen keeps. All four
 * fields are written to and read from the Parcel in one fixed order.
 */
package com.tortato.zc.casing.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省/市/区. level (1 to 3) and selected are set by the region screen, not by the server.
 */
public class RegionVo implements Parcelable {
    private String id;
    private String name;
    private int level;
    private boolean selected;

    public RegionVo() {
    }

    protected RegionVo(Parcel in) {
        id = in.readString();
        name = in.readString();
        level = in.readInt();
        // selected travels as an int. Only the value 1 reads back as true, and any other int reads
        // as false.
        selected = in.readInt() == 1;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final Creator<RegionVo> CREATOR = new Creator<RegionVo>() {
        @Override
        public RegionVo createFromParcel(Parcel in) {
            return new RegionVo(in);
        }

        @Override
        public RegionVo[] newArray(int size) {
            return new RegionVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order RegionVo(Parcel) reads back.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(level);
        // Writes 1 or 0 to match the '== 1' test in the Parcel constructor. level is written just
        // before it, as the third value, in the same place it is read.
        dest.writeInt(selected ? 1 : 0);
    }
}
