/*
 * Holds one province parsed by Gson as an id and a name; the id can be replaced after parsing but
 * the name cannot.
 */
package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A province (Dashboard/getProvinceData "data" items). The id is decimal text.
 */
public class PropimnsiModel implements Serializable {

    private static final long serialVersionUID = -4569245302555309825L;

    @SerializedName("province_id")
    @Expose
    private String provinceId;
    @SerializedName("province")
    @Expose
    private String province;

    /**
     * Returns the id as text; converting it to a number throws NumberFormatException on null or
     * non-numeric input.
     */
    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvince() {
        return province;
    }

}
