package com.velrezo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One message of a chat about a product (Message/getUserMessage "data" items).
 */
public class ConversionModel implements Serializable {

    private static final long serialVersionUID = -1520600315212102682L;

    /**
     * "2" when the message is the user's own, anything else for the shop.
     */
    @SerializedName("group")
    @Expose
    private String group;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("from_photo")
    @Expose
    private String fromPhoto;
    @SerializedName("main_image")
    @Expose
    private String mainImage;

    public String getGroup() {
        return group;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public String getFromPhoto() {
        return fromPhoto;
    }

    public String getMainImage() {
        return mainImage;
    }

}
