/*
 * Wraps the child-category answer. Gson fills the common status keys and the "data" array of
 * CategoryChaildModel. Only result has a setter, so the list keeps what parsing put there.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.CategoryChaildModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dashboard/getCategoryData: the child categories under "data".
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class CategoryChaildResponse implements Serializable {

    private static final long serialVersionUID = -3177547703887820246L;

    /**
     * Boxed Integer: an answer without ResponseCode leaves null, and unboxing that throws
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
    private ArrayList<CategoryChaildModel> data;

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
     * getTopics is the only reader of the "data" list and returns it directly, with null when the
     * key is absent.
     */
    public ArrayList<CategoryChaildModel> getTopics() {
        return data;
    }

}
