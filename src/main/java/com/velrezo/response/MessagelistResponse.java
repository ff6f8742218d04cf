/*
 * Wraps the message-thread answer. Gson fills the common status keys, the "data" array of
 * MessageListModel for one page, and the page count. The count has no setter, so it keeps its
 * parsed value.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.MessageListModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Message/getMessagelist: the user's message threads under "data".
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class MessagelistResponse implements Serializable {

    private static final long serialVersionUID = -9135660505553015759L;

    /**
     * Boxed Integer: without a ResponseCode key it stays null, and unboxing it throws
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
    private ArrayList<MessageListModel> data;
    /**
     * Number of pages of threads, as integer text.
     */
    @SerializedName("total_page")
    @Expose
    private String totalPage;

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
     * Returns the live list for the current page only; it is null when "data" is absent.
     */
    public ArrayList<MessageListModel> getData() {
        return data;
    }

    public void setData(ArrayList<MessageListModel> data) {
        this.data = data;
    }

    /**
     * Returns the count as text, for example "3", or null when the key is missing; it must be
     * parsed before comparing it with a page index.
     */
    public String getTotalPage() {
        return totalPage;
    }

}
