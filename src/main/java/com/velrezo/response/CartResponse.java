/*
 * Wraps the cart answer. Gson fills the common status keys, the "data" array of CartModel and the
 * fee string, and getters return them as stored. Only result and data have setters, so the fee and
 * code stay as parsed.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.CartModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Order/myCart: the cart lines under "data" and the cash-on-delivery fee.
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class CartResponse implements Serializable {

    private static final long serialVersionUID = 6632468323916610034L;

    /**
     * Boxed Integer, so a missing ResponseCode reads as null, and unboxing it throws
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
    private ArrayList<CartModel> data;
    /**
     * Fee as integer text.
     */
    @SerializedName("cart_additional_fee")
    @Expose
    private String cart_additional_fee;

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
     * Returns the live list rather than a copy; it is null when "data" is absent.
     */
    public ArrayList<CartModel> getData() {
        return data;
    }

    public void setData(ArrayList<CartModel> data) {
        this.data = data;
    }

    /**
     * Returns the fee text as sent, for example "5000", and null when the key is missing; this
     * class does no number conversion.
     */
    public String getCart_additional_fee() {
        return cart_additional_fee;
    }

}
