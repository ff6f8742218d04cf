/*
 * Gives the summary block of a waybill answer as parsed strings: courier, service, waybill,
 * parties, route and status. Each getter returns its field unchanged, or null when the answer
 * lacked that key, and there are no setters.
 */
package com.velrezo.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "result.summary" of a waybill answer.
 */
public class ShippingSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Courier and service codes are stored as sent, with no change of case, so a comparison
     * against them must match the server's spelling exactly.
     */
    @Expose
    @SerializedName("courier_code")
    private String courierCode;
    @Expose
    @SerializedName("courier_name")
    private String courierName;
    @Expose
    @SerializedName("waybill_number")
    private String waybillNumber;
    @Expose
    @SerializedName("service_code")
    private String serviceCode;
    /**
     * This block carries only a date; unlike the details block, it has no time key.
     */
    @Expose
    @SerializedName("waybill_date")
    private String waybillDate;
    @Expose
    @SerializedName("shipper_name")
    private String shipperName;
    @Expose
    @SerializedName("receiver_name")
    private String receiverName;
    @Expose
    @SerializedName("origin")
    private String origin;
    @Expose
    @SerializedName("destination")
    private String destination;
    /**
     * Status is free text, and this class enforces no set of values for it.
     */
    @Expose
    @SerializedName("status")
    private String status;

    public String getCourierCode() {
        return courierCode;
    }

    public String getWaybillNumber() {
        return waybillNumber;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getWaybillDate() {
        return waybillDate;
    }

    public String getShipperName() {
        return shipperName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getStatus() {
        return status;
    }

}
