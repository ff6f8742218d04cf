/*
 * Holds one delivery address as gson maps it from JSON, with ids and the default flag kept as
 * text. The getters for asDefault, dropName and dropPhone replace null with "0" or "", so callers
 * can compare without checks. Every other getter returns whatever the JSON held, which may be
 * null.
 */
package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved delivery address (User/getAddress "data" items, and OrderHistoryallModel "addressdetail").
 * Ids are decimal text; callers parse them with Integer.parseInt. It travels in intent extras.
 */
public class AddressModel implements Serializable {

    /**
     * Keep this value when adding fields, or instances serialized by an older build will fail to
     * read.
     */
    private static final long serialVersionUID = -1866056714079470447L;

    /**
     * Named address_id in the JSON but exposed here as id.
     */
    @SerializedName("address_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Province, city and district each arrive as an id and a name in separate fields. Nothing here
     * keeps each pair consistent, so set both when changing one.
     */
    @SerializedName("province_id")
    @Expose
    private String provinceId;
    @SerializedName("province_name")
    @Expose
    private String provinceName;
    @SerializedName("city_id")
    @Expose
    private String cityId;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("district_id")
    @Expose
    private String districtId;
    @SerializedName("district_name")
    @Expose
    private String districtName;
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * "1" marks the default address; never null, callers compare it with equalsIgnoreCase.
     */
    @SerializedName("as_default")
    @Expose
    private String asDefault = "0";
    /**
     * Drop-ship sender, set on the device only (not part of the JSON); never null.
     */
    private String dropName = "";
    /**
     * Starts as "" like dropName, so an address that was never given a drop-ship sender reads as
     * blank.
     */
    private String dropPhone = "";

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAsDefault() {
        // Guards against setAsDefault(null), and against a JSON null overwriting the initial "0".
        return asDefault == null ? "0" : asDefault;
    }

    public void setAsDefault(String asDefault) {
        // Accepts null; the getter masks it.
        this.asDefault = asDefault;
    }

    public String getDropName() {
        // Masks a null passed to setDropName, so readers always get text.
        return dropName == null ? "" : dropName;
    }

    public void setDropName(String dropName) {
        this.dropName = dropName;
    }

    public String getDropPhone() {
        return dropPhone == null ? "" : dropPhone;
    }

    public void setDropPhone(String dropPhone) {
        this.dropPhone = dropPhone;
    }

}
