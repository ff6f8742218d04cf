package com.velrezo.common;

/**
 * Row tap in a shipping list; item is the row's model object.
 */
public interface OnShippingRecyclerItemClickListener {

    void onRecyclerItemClicked(int position, Object item);
}
