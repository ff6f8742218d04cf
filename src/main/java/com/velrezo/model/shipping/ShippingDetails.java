/*
 * Carries the parcel, shipper and receiver details of a waybill answer as plain strings filled by
 * Gson. Getters only return the stored values, and there are no setters, so nothing in this class
 * changes them after parsing. No value is trimmed, parsed or checked here.
 */
package com.velrezo.model.shipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "result.details" of a waybill answer. The API spells the shipper's name key "shippper_name".
 */
public class ShippingDetails implements Serializable {

    /**
     * The fixed UID keeps Java serialization of this class stable when fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("waybill_number")
    private String waybillNumber;
    @Expose
    @SerializedName("waybill_date")
    private String waybillDate;
    /**
     * Date and time come as separate text fields, and this class never combines them.
     */
    @Expose
    @SerializedName("waybill_time")
    private String waybillTime;
    /**
     * Weight is text exactly as sent; no unit or number parsing happens here.
     */
    @Expose
    @SerializedName("weight")
    private String weight;
    @Expose
    @SerializedName("origin")
    private String origin;
    @Expose
    @SerializedName("destination")
    private String destination;
    /**
     * The key must keep the triple-p spelling, or Gson finds no match and shipperName stays null.
     */
    @Expose
    @SerializedName("shippper_name")
    private String shipperName;
    /**
     * The three address lines stay separate, as the answer splits them, and the city is its own
     * field; nothing here joins them.
     */
    @Expose
    @SerializedName("shipper_address1")
    private String shipperAddress1;
    @Expose
    @SerializedName("shipper_address2")
    private String shipperAddress2;
    @Expose
    @SerializedName("shipper_address3")
    private String shipperAddress3;
    @Expose
    @SerializedName("shipper_city")
    private String shipperCity;
    @Expose
    @SerializedName("receiver_name")
    private String receiverName;
    @Expose
    @SerializedName("receiver_address1")
    private String receiverAddress1;
    @Expose
    @SerializedName("receiver_address2")
    private String receiverAddress2;
    @Expose
    @SerializedName("receiver_address3")
    private String receiverAddress3;
    @Expose
    @SerializedName("receiver_city")
    private String receiverCity;

    public String getWaybillNumber() {
        return waybillNumber;
    }

    public String getWaybillDate() {
        return waybillDate;
    }

    public String getWeight() {
        return weight;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * Reads the field filled from the misspelled key, so it is null whenever the answer uses a
     * different spelling.
     */
    public String getShipperName() {
        return shipperName;
    }

    public String getReceiverName() {
        return receiverName;
    }

}
