/*
 * Holds one home-screen shortcut parsed by Gson: an icon URL, a label that can be replaced after
 * parsing, and a direction code kept as text.
 */
package com.velrezo.model.Dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A home-screen shortcut (Dashboard/dashboardData "shortcut" items).
 */
public class DashboardShortcutModel implements Serializable {

    private static final long serialVersionUID = 5135269091668856091L;

    /**
     * Icon URL.
     */
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Target screen as a number in text.
     */
    @SerializedName("direction")
    @Expose
    private String direction;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returned unparsed; a caller turning it into a number must handle null or non-numeric text,
     * since the field keeps the JSON value as a string.
     */
    public String getDirection() {
        return direction;
    }

}
