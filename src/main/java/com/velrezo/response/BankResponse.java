/*
 * Wraps the bank-account answer. Gson fills the common status keys and the "data" array of
 * BankModel, getters return the stored references, and the setters swap in new ones.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.BankModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dashboard/getBankData: the shop's bank accounts under "data".
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class BankResponse implements Serializable {

    private static final long serialVersionUID = -1472679088619603371L;

    /**
     * ResponseCode is boxed: an answer without it leaves null here, and unboxing that null throws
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
    private ArrayList<BankModel> data;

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
     * The same list object is returned each time; it is null when "data" is missing and empty when
     * the array is [].
     */
    public ArrayList<BankModel> getData() {
        return data;
    }

    public void setData(ArrayList<BankModel> data) {
        this.data = data;
    }

}
