/*
 * Stores one tracking scan parsed by Gson from JSON. Getters return the fields as given, and
 * setCityName is the only way this class offers to change a value after parsing.
 */
package com.velrezo.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of "result.manifest" of a waybill answer: a scan of the parcel on its way.
 */
public class ShippingManifest implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("manifest_code")
    private String manifestCode;
    @Expose
    @SerializedName("manifest_description")
    private String manifestDescription;
    /**
     * Date and time arrive as separate text fields; this class does no date parsing and puts the
     * scans in no order.
     */
    @Expose
    @SerializedName("manifest_date")
    private String manifestDate;
    @Expose
    @SerializedName("manifest_time")
    private String manifestTime;
    @Expose
    @SerializedName("city_name")
    private String cityName;

    public String getManifestDescription() {
        return manifestDescription;
    }

    public String getManifestDate() {
        return manifestDate;
    }

    public String getManifestTime() {
        return manifestTime;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Replaces the city name in place, so any holder of this object sees the new value.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
