package com.velrezo.common;

import com.velrezo.model.shipping.ShippingAddressObject;

/**
 * Star toggled on an address row; item.ischecked already holds the new state.
 */
public interface OnShippingFavoriteClickListener {

    void onFavoriteClicked(int position, ShippingAddressObject item);
}
