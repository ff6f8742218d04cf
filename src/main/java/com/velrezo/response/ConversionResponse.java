/*
 * Wraps one page of a product chat: Gson fills the common status keys, the "data" array of
 * ConversionModel and three count strings. The counts stay as text, and only result and data have
 * setters, so the counts keep their parsed values.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.ConversionModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Message/getUserMessage: one page of a product chat under "data", plus badge counts.
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class ConversionResponse implements Serializable {

    private static final long serialVersionUID = 1308459496774117331L;

    /**
     * Boxed Integer, so it is null when the key is absent, and unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("ResponseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("ResponseMsg")
    @Expose
    private String responseMsg;
    @SerializedName("Result")
    @Expose
    private String result;
    @SerializedName("ServerTime")
    @Expose
    private String serverTime;
    @SerializedName("data")
    @Expose
    private ArrayList<ConversionModel> data;
    /**
     * Number of messages as integer text.
     */
    @SerializedName("total_record")
    @Expose
    private String totalCount;
    /**
     * The cart and wishlist badge counts arrive as text; this class never parses them into
     * numbers.
     */
    @SerializedName("total_cart")
    @Expose
    private String total_cart;
    @SerializedName("total_wishlist")
    @Expose
    private String total_wishlist;

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the list itself, so adding messages through it changes this response; it is null
     * without "data".
     */
    public ArrayList<ConversionModel> getData() {
        return data;
    }

    public void setData(ArrayList<ConversionModel> data) {
        this.data = data;
    }

    /**
     * Reads the field bound to the "total_record" key; an answer that lacks it gives null, not
     * "0".
     */
    public String getTotalCount() {
        return totalCount;
    }

    public String getTotal_cart() {
        return total_cart;
    }

    /**
     * Returns null when the answer has no total_wishlist key, so a caller that parses it must
     * handle that case first.
     */
    public String getTotal_wishlist() {
        return total_wishlist;
    }

}
