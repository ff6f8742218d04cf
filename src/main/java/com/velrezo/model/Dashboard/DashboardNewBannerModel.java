/*
 * Holds the image URL of one slider banner as Gson reads it from JSON; it has no setter, so the
 * value only comes from parsing or deserialization.
 */
package com.velrezo.model.Dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A home-screen slider banner (Dashboard/dashboardData "banner" items).
 */
public class DashboardNewBannerModel implements Serializable {

    private static final long serialVersionUID = -6692440145998549006L;

    /**
     * Image URL.
     */
    @SerializedName("filename")
    @Expose
    private String filename;

    public String getFilename() {
        return filename;
    }

}
