/*
 * Holds one city's id and name as gson reads them from JSON. Both are text and are null when
 * absent.
 */
package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city of a province (Dashboard/getCityData "data" items). The id is decimal text.
 */
public class CityModel implements Serializable {

    /**
     * Keep this value when adding fields, so previously serialized cities still read back.
     */
    private static final long serialVersionUID = 714340162378218291L;

    @SerializedName("city_id")
    @Expose
    private String cityId;
    @SerializedName("city_name")
    @Expose
    private String cityName;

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

}
