/*
 * Wraps the profile answer shared by the four user endpoints. "data" is a single LoginModel object
 * that Gson fills, and the setters replace result or the whole profile reference.
 */
package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrezo.model.Dashboard.LoginModel;

import java.io.Serializable;

/**
 * User/login, User/signUp, User/isRegister and User/updateProfile: the profile under "data".
 * Result is "True" on success.
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class LoginResponse implements Serializable {

    private static final long serialVersionUID = 7361034245927173776L;

    /**
     * Boxed Integer: a missing ResponseCode reads as null, and unboxing it throws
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
    private LoginModel data;

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    /**
     * Holds Result exactly as sent; any comparison with "True" must match its case.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the same LoginModel instance, or null when the answer has no "data".
     */
    public LoginModel getData() {
        return data;
    }

    public void setData(LoginModel data) {
        this.data = data;
    }

}
