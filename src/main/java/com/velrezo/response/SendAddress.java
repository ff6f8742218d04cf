package com.velrezo.response;

import com.velrezo.model.AddressModel;

/**
 * The destination the shipping estimate starts from (ProductDetailNewResponse "send_address"): an
 * address in AddressModel's keys, of which the estimate reads the province, city and district.
 */
public class SendAddress extends AddressModel {

    private static final long serialVersionUID = 1816601845488980543L;
}
