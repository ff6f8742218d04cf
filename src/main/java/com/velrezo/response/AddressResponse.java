/*
 * Wraps the saved-address answer. Gson fills the common status keys and the "data" array of
 * AddressModel, getters return the stored references, and the setters replace them.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.AddressModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * User/getAddress: the user's saved addresses under "data".
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class AddressResponse implements Serializable {

    private static final long serialVersionUID = -2085283718113877506L;

    /**
     * This is a boxed Integer, so a missing ResponseCode reads as null, and unboxing it, as in a
     * comparison with ==, throws NullPointerException.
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
    private ArrayList<AddressModel> data;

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
     * Returns the list itself, not a copy, so changes made through it show up in this response; it
     * is null when "data" is absent.
     */
    public ArrayList<AddressModel> getData() {
        return data;
    }

    public void setData(ArrayList<AddressModel> data) {
        this.data = data;
    }

}
