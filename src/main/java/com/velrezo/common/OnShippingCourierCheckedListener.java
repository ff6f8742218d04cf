package com.velrezo.common;

import com.velrezo.model.shipping.ShippingCouriers;

/**
 * Check box toggled on a courier cost row; c.is_checked already holds the new state.
 */
public interface OnShippingCourierCheckedListener {

    void onCourierChecked(int position, ShippingCouriers c);
}
