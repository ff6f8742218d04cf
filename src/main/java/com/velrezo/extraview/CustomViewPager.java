package com.velrezo.extraview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The product detail's pager: the same swipe-switchable ViewPager as com.velrezo.view.CustomViewPager.
 */
public class CustomViewPager extends com.velrezo.view.CustomViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
