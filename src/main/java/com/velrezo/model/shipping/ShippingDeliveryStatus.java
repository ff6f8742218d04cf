/*
 * Holds the delivery state of a tracked waybill as Gson fills it from the JSON answer. Each getter
 * hands back its field unchanged, so any key the answer leaves out reads as null.
 */
package com.velrezo.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "result.delivery_status" of a waybill answer: the state and, once delivered, the proof of
 * delivery (receiver, date, time).
 */
public class ShippingDeliveryStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Status is kept as raw text, and this class checks it against no fixed set of states.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("pod_receiver")
    private String podReceiver;
    @Expose
    @SerializedName("pod_date")
    private String podDate;
    @Expose
    @SerializedName("pod_time")
    private String podTime;

    /**
     * There are no setters, so after parsing nothing in this class changes these four values.
     */
    public String getStatus() {
        return status;
    }

    public String getPodReceiver() {
        return podReceiver;
    }

    public String getPodDate() {
        return podDate;
    }

    public String getPodTime() {
        return podTime;
    }

}
