package com.velrezo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small count badge: white text on a rounded red pill drawn behind it (unless the layout gives
 * the view a background of its own).
 */
public class MaterialBadgeTextView extends TextView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private int badgeColor = Color.parseColor("#F44336");

    public MaterialBadgeTextView(Context context) {
        super(context);
        init(null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** Badge defaults, each only where the layout does not set the attribute itself. */
    private void init(AttributeSet attrs) {
        if (!has(attrs, "gravity")) {
            setGravity(Gravity.CENTER);
        }
        if (!has(attrs, "textColor")) {
            setTextColor(Color.WHITE);
        }
        if (!has(attrs, "textSize")) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        if (!has(attrs, "padding") && !has(attrs, "paddingLeft") && !has(attrs, "paddingStart")) {
            int padH = dp(6);
            int padV = dp(1);
            setPadding(padH, padV, padH, padV);
        }
        if (!has(attrs, "minWidth")) {
            setMinWidth(dp(18));
        }
        if (!has(attrs, "minHeight")) {
            setMinHeight(dp(18));
        }
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setColor(badgeColor);
    }

    private static boolean has(AttributeSet attrs, String name) {
        return attrs != null && attrs.getAttributeValue(ANDROID_NS, name) != null;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Colour of the pill behind the count. */
    public void setBadgeColor(int color) {
        badgeColor = color;
        badgePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getBackground() == null) {
            // Only when the layout gives no background of its own.
            badgeRect.set(0, 0, getWidth(), getHeight());
            float radius = getHeight() / 2f;
            canvas.drawRoundRect(badgeRect, radius, radius, badgePaint);
        }
        super.onDraw(canvas);
    }
}
