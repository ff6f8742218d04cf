package com.velrezo.common;

/**
 * Callbacks from the paged product, message and chat lists to their screen.
 */
public interface OnLoadMoreListener {

    /** The last row became visible: fetch the next page. */
    void onLoadMore();

    /** The heart on a product row was tapped; isWishlist is "1" for add, "0" for remove. */
    void onClickAddWishList(int position, String productId, String isWishlist);

    /** False while the list scrolls, true once it is idle. */
    void onShowFav(boolean show);
}
