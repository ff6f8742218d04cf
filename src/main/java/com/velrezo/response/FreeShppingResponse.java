/*
 * Wraps the free-shipping answer. Gson fills the common status keys, the "data" array of
 * FreeShippingModel and the is_active flag. Every getter but getIs_active returns its field as
 * stored.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.FreeShippingModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dashboard/getShippingData: the free-shipping offers under "data".
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class FreeShppingResponse implements Serializable {

    private static final long serialVersionUID = -5347485391185238500L;

    /**
     * Boxed Integer: it stays null when ResponseCode is missing, and unboxing that throws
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
    private ArrayList<FreeShippingModel> data;
    /**
     * "1" when free shipping is on; never null.
     */
    @SerializedName("is_active")
    @Expose
    private String is_active;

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
     * The list is returned uncopied, and it is null when "data" is absent.
     */
    public ArrayList<FreeShippingModel> getData() {
        return data;
    }

    public void setData(ArrayList<FreeShippingModel> data) {
        this.data = data;
    }

    /**
     * Substitutes "0" only for null: a missing key gives "0", "1" comes back as "1", and any other
     * text, even "", passes through unchanged.
     */
    public String getIs_active() {
        return is_active == null ? "0" : is_active;
    }

}
