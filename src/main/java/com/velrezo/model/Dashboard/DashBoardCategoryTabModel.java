/*
 * Holds one category tab as Gson reads it from JSON, with the category id read-only and the
 * display name replaceable after parsing; being Serializable, it can be carried by Java
 * serialization.
 */
package com.velrezo.model.Dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category tab of the home screen (Dashboard/dashboardData "category_tab" items).
 */
public class DashBoardCategoryTabModel implements Serializable {

    private static final long serialVersionUID = -186578296666902170L;

    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
