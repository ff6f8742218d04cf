/*
 * Holds one information article parsed by Gson, with an image source, a title and HTML content;
 * only the title has a setter, so the image and content stay as received from JSON or Java
 * deserialization.
 */
package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An information article of the help centre (GetContactModel "info_data" items).
 */
public class InfoDataModel implements Serializable {

    private static final long serialVersionUID = 2442045838204467147L;

    @SerializedName("img_src")
    @Expose
    private String imgSrc;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * HTML text.
     */
    @SerializedName("content")
    @Expose
    private String content;

    public String getImgSrc() {
        return imgSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

}
