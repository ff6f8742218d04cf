/*
 * Static pass-throughs to android.util.Log, one per level. Each does nothing while ENABLED is
 * false, and String.valueOf turns a null message into the text "null".
 */
package com.velrezo.common;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by the app's debug output.
 */
public class Logger {

    /**
     * This is public and not final, so any code can switch off all five methods at run time; it
     * starts on.
     */
    public static boolean ENABLED = true;

    public static void e(String tag, String msg) {
        if (ENABLED) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (ENABLED) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (ENABLED) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (ENABLED) Log.w(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (ENABLED) Log.v(tag, String.valueOf(msg));
    }
}
