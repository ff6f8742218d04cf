/*
 * Holds one home-screen category parsed by Gson: the id, name, logo and child flag come from their
 * JSON keys, and only the name can be changed afterwards.
 */
package com.velrezo.model.Dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A top-level category of the home screen (Dashboard/dashboardData "category" items).
 */
public class DashboardCategoryModel implements Serializable {

    private static final long serialVersionUID = -5321421795781478035L;

    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * "1" when the category has sub-categories.
     */
    @SerializedName("haveachild")
    @Expose
    private String haveachild;

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Returns the flag as raw text, so callers compare strings; it is null when the key is absent,
     * since the field has no default.
     */
    public String getHaveachild() {
        return haveachild;
    }

}
