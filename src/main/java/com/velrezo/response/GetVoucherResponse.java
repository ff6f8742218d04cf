/*
 * Wraps the voucher answer. Gson fills the common status keys and the "data" array of
 * GetVoucherModel. Getters return what was parsed, and setters replace result or the whole list.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.GetVoucherModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dashboard/getVoucher: the vouchers on offer under "data".
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class GetVoucherResponse implements Serializable {

    private static final long serialVersionUID = -3536320006239154251L;

    /**
     * ResponseCode is a boxed Integer and reads as null when the key is missing; unboxing it then
     * throws NullPointerException.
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
    private ArrayList<GetVoucherModel> data;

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
     * Returns the stored list without copying; it is null when "data" is missing and empty for an
     * empty array.
     */
    public ArrayList<GetVoucherModel> getData() {
        return data;
    }

    public void setData(ArrayList<GetVoucherModel> data) {
        this.data = data;
    }

}
