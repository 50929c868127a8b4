/*
 * Describes one fuel station parsed by fastjson from Get_Stations_Info. The annotated setters map
 * server keys such as stations_name, lon and lat onto clearer property names, and the object
 * crosses screens as a Parcelable. Identity is the id alone: equals and hashCode both use it, so a
 * copy rebuilt from a Parcel still matches the instance held in a list. The Parcel constructor and
 * writeToParcel share one fixed order of eight strings.
 */
package com.tortato.zc.casing.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 加油站. Keys as in Get_Stations_Info: "name" there is the station master.
 */
public class StationVo implements Parcelable {
    private String id;
    private String name;
    private String stationmasterName;//站长
    private String contactPhone;
    private String introduction;
    private String address;
    /**
     * Longitude and latitude keep the text sent under lon and lat. Nothing here checks that they
     * parse as numbers.
     */
    private String longitude;
    private String latitude;

    public StationVo() {
    }

    protected StationVo(Parcel in) {
        id = in.readString();
        name = in.readString();
        stationmasterName = in.readString();
        contactPhone = in.readString();
        introduction = in.readString();
        address = in.readString();
        longitude = in.readString();
        latitude = in.readString();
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

    @JSONField(name = "stations_name")
    public void setName(String name) {
        this.name = name;
    }

    public String getStationmasterName() {
        return stationmasterName;
    }

    /**
     * Two setters deal with names. This one takes the key 'name' and setName takes
     * 'stations_name'. Swapping the annotations would show the station master's name as the
     * station's.
     */
    @JSONField(name = "name")
    public void setStationmasterName(String stationmasterName) {
        this.stationmasterName = stationmasterName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    @JSONField(name = "phone")
    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getIntroduction() {
        return introduction;
    }

    @JSONField(name = "stations_content")
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    @JSONField(name = "lon")
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    @JSONField(name = "lat")
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Equal by id, so a station taken back out of a marker's Bundle is found in the list.
     */
    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so apart from identity two objects are equal only if both are
        // StationVo with matching non-null ids. Example: two objects with id "7" are equal. Two
        // separate objects with null ids are not equal, yet hashCode gives both 0.
        return o == this || o instanceof StationVo && id != null && id.equals(((StationVo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public static final Creator<StationVo> CREATOR = new Creator<StationVo>() {
        @Override
        public StationVo createFromParcel(Parcel in) {
            // The rebuilt copy is a new object, but it equals the source through its id.
            return new StationVo(in);
        }

        @Override
        public StationVo[] newArray(int size) {
            return new StationVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order StationVo(Parcel) reads back.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(stationmasterName);
        dest.writeString(contactPhone);
        dest.writeString(introduction);
        dest.writeString(address);
        dest.writeString(longitude);
        dest.writeString(latitude);
    }
}
