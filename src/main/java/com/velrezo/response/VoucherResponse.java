package com.velrezo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Order/applyVoucher: the accepted voucher and its discount.
 * Common keys: ResponseCode (1 = success), ResponseMsg, Result, ServerTime.
 */
public class VoucherResponse implements Serializable {

    private static final long serialVersionUID = 6304542714174288866L;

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
    @SerializedName("voucher_id")
    @Expose
    private String voucher_id;
    /**
     * "shopping" (off the order) or "shipping" (off the shipping cost).
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * "percentage", or "nominal" for a fixed amount.
     */
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    /**
     * Percent or amount as numeric text.
     */
    @SerializedName("discount")
    @Expose
    private String discount;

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

    public String getVoucher_id() {
        return voucher_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getDiscount() {
        return discount;
    }

}
