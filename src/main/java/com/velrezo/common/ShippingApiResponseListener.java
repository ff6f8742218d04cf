package com.velrezo.common;

/**
 * Callbacks of ShippingApiClient. They arrive on OkHttp's worker thread; service is the relative
 * URL the request was made for ("cost", "waybill", ...).
 */
public interface ShippingApiResponseListener {

    void onSuccessResponse(String service, String body, int code);

    void onErrorResponse(String service, String msg, int code);

    void isConnected(String service, boolean connected);
}
