package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sub-district of a city (Dashboard/getSubDistrictData "data" items). The id is decimal text.
 */
public class SubdistrictModel implements Serializable {

    private static final long serialVersionUID = -8493893464440366646L;

    @SerializedName("subdistrict_id")
    @Expose
    private String subdistrictId;
    @SerializedName("subdistrict_name")
    @Expose
    private String subdistrictName;

    public String getSubdistrictId() {
        return subdistrictId;
    }

    public String getSubdistrictName() {
        return subdistrictName;
    }

}
