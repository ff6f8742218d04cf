/*
 * Wraps the help-centre answer. Unlike the list responses, "data" here is a single GetContactModel
 * object that Gson fills, and the getters and setters hand over or replace that one reference.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.GetContactModel;

import java.io.Serializable;

/**
 * User/getContactData: the help-centre data under "data".
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class GetContactDataResponse implements Serializable {

    private static final long serialVersionUID = -8306710247698695263L;

    /**
     * Boxed Integer, so an answer without ResponseCode leaves null, and unboxing it throws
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
    /**
     * This is a JSON object, not an array, so Gson needs "data" to be an object, or null when it
     * is absent.
     */
    @SerializedName("data")
    @Expose
    private GetContactModel data;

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
     * Returns the same model instance, so changes made to it show up in this response.
     */
    public GetContactModel getData() {
        return data;
    }

    public void setData(GetContactModel data) {
        this.data = data;
    }

}
