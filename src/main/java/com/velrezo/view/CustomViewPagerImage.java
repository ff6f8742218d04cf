package com.velrezo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The product image pager. Pages may hold zoomable images, whose multi-touch gestures can make
 * ViewPager throw on a stale pointer index; such a touch is dropped instead of crashing.
 */
public class CustomViewPagerImage extends ViewPager {

    public CustomViewPagerImage(Context context) {
        super(context);
    }

    public CustomViewPagerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
