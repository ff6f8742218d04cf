/*
 * Wraps the home-screen answer: Gson fills the common status keys and the "data" array of
 * HomePageProductFilterModel, one entry per product strip. Getters return the stored references,
 * and setters swap them out.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.Dashboard.HomePageProductFilterModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Product/getFilterProduct: the home-screen product strips under "data".
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class HomePageFilterResponse implements Serializable {

    private static final long serialVersionUID = 6335547056676986558L;

    /**
     * Boxed Integer, so it is null when ResponseCode is absent, and unboxing that null throws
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
    private ArrayList<HomePageProductFilterModel> data;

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
     * Returns the list itself, not a copy; it is null when "data" is missing and empty when the
     * array is [].
     */
    public ArrayList<HomePageProductFilterModel> getData() {
        return data;
    }

    public void setData(ArrayList<HomePageProductFilterModel> data) {
        this.data = data;
    }

}
