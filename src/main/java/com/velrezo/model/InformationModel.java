/*
 * Holds one information page parsed by Gson, with an id, image, title, date and HTML content; the
 * id and title can be changed after parsing, while the others are read-only.
 */
package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An information page (Dashboard/getInfo "data" items).
 */
public class InformationModel implements Serializable {

    private static final long serialVersionUID = -8005861141978403712L;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The date is kept as the raw JSON string with no format applied here, so any parsing or
     * display formatting happens in the caller.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * HTML text.
     */
    @SerializedName("content")
    @Expose
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

}
