// Small working replacement for autoimageslider's IndicatorView.utils.DensityUtils (not served
// anywhere): dp to pixels with the screen's density.
package com.smarteist.autoimageslider.IndicatorView.utils;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
