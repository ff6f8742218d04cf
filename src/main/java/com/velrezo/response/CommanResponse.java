package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The generic answer of the action endpoints; each endpoint fills only the extra fields it has.
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class CommanResponse implements Serializable {

    private static final long serialVersionUID = 802620742449557598L;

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
     * Guest/user code handed out by cart and wishlist calls.
     */
    @SerializedName("user_code")
    @Expose
    private String user_code;
    @SerializedName("cart_id")
    @Expose
    private String cart_id;
    @SerializedName("qty")
    @Expose
    private String qty;
    /**
     * The code sent by User/sendOTP, as text.
     */
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("address_id")
    @Expose
    private String address_id;
    /**
     * Order code from Order/addOrder.
     */
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Payment deadline of a new order, as text.
     */
    @SerializedName("order_timer")
    @Expose
    private String orderTimer;
    @SerializedName("unique_payment_code")
    @Expose
    private String uniquePaymentCode;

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

    public String getUser_code() {
        return user_code;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getOtp() {
        return otp;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderTimer() {
        return orderTimer;
    }

    public String getUniquePaymentCode() {
        return uniquePaymentCode;
    }

}
