/*
 * Static helpers shared across screens: they load asset fonts, show toasts and change the
 * keyboard, test strings for blankness or email shape, probe connectivity, build OK-only alert
 * dialogs, reformat date strings with SimpleDateFormat, trim trailing separators and save a bitmap
 * as a PNG file. Each method works from its own arguments. The one link between them is
 * isNetworkAvailable, which, when offline and asked to alert, hands off to showAlertWithFinish on
 * the activity's UI thread. The two converting date methods return their input unchanged when it
 * cannot be parsed, so callers always get a string back.
 */
package com.velrezo.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velrezo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static Dialog pDialog;
    static String Response;
    public static AlertDialog alert;
    public static ProgressDialog dialog;
    private static String TAG = Utils.class.getSimpleName();

    /**
     * The path is relative to the app's assets folder, so a font stored under assets/fonts is
     * passed as fonts/ followed by the file name.
     */
    public static Typeface SetCustomFont(String path, Context c) {
        return Typeface.createFromAsset(c.getAssets(), path);
    }

    public static void ShowTost(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Treats null, the empty string and the literal text "null" in any letter case as empty, so a
     * field that arrives as "NULL" counts as missing. Whitespace-only text such as "  " is not
     * empty here.
     */
    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str) || str.toString().equalsIgnoreCase("null");
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target))
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Hiding needs the window token of a view attached to the activity's window; the view does not
     * need to hold focus.
     */
    public static void hideKeyBoard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The view argument is not read here. toggleSoftInput flips the keyboard for the focused
     * window, so calling this while the keyboard is already up hides it. HIDE_IMPLICIT_ONLY is
     * passed as the hide flag.
     */
    public static void showKeyBoard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * The text is trimmed before any test, so "  x " gives true and "   " gives false.
     */
    public static Boolean checkNullString(String str) {
        String value = "";
        value = str.trim();
        if (value == null || value.equalsIgnoreCase("") || value.length() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true for null, "" or "0" and false for anything else, including "00" or " 0",
     * because the comparisons are exact apart from letter case.
     */
    public static boolean CheckBadgeValidation(String value) {
        if (value == null || value.equalsIgnoreCase("") || value.length() == 0 || value.equalsIgnoreCase("0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns whether a mobile or Wi-Fi network is connected or connecting. When it is not and
     * showAlert is set, an OK dialog is also posted, and isFinish makes that OK button close the
     * activity. A null context returns false with no alert, and a context that is not an Activity
     * never gets the dialog.
     */
    public static boolean isNetworkAvailable(final Context context, boolean showAlert, final boolean isFinish) {
        boolean isAvailable = false;
        // Using ConnectivityManager to check for Network Connection
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mobileNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                boolean isWifiAvailable = false;
                // A network type the device lacks comes back as a null NetworkInfo and counts as
                // unavailable.
                boolean isMobileAvailable = mobileNwInfo != null ? mobileNwInfo.isAvailable() : false;

                // This first pass only asks whether either network is usable at all. When neither
                // is, the result stays false and connection state is never checked.
                if ((wifiNwInfo == null || !wifiNwInfo.isAvailable()) && !isMobileAvailable) {
                    isWifiAvailable = false;
                } else {
                    // Otherwise availability is replaced by live connection state, so Wi-Fi that
                    // is switched on but not joined to a network counts as false.
                    isMobileAvailable = mobileNwInfo != null ? mobileNwInfo.isConnectedOrConnecting() : false;
                    isWifiAvailable = wifiNwInfo != null ? wifiNwInfo.isConnectedOrConnecting() : false;
                }
                isAvailable = isMobileAvailable || isWifiAvailable;
            }
            context.setTheme(R.style.AppTheme);
            if (!isAvailable && showAlert) {
                Log.v("TAG", "context : " + context.toString());
                // A dialog needs an activity window and must be shown from the main thread.
                // Posting through runOnUiThread lets this method be called from a background
                // thread.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlertWithFinish((Activity) context, context.getString(R.string.app_name), context.getString(R.string.network_alert), isFinish);
                        }
                    });
                }
            }
        }
        return isAvailable;
    }


    /**
     * Builds a one-button dialog with message as the title and desc as the body. Both click paths
     * dismiss it, and only when isFinish is true does the click also finish the activity.
     */
    public static void showAlertWithFinish(final Activity activity, String message, String desc, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(message);
        builder.setMessage(desc);
        builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isFinish) {
                    dialog.dismiss();
                    activity.finish();
                } else {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    public static void showAlert(Activity activity, String message, String desc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(message);
        builder.setMessage(desc);
        // A null listener still shows the OK button; tapping it just closes the dialog.
        builder.setPositiveButton(activity.getString(R.string.ok), null);
        builder.show();
    }

    // convert date format
    public static String ConvertDateFormat_yyyy_mm_dd_To_dd_mm_yyyy(String date) {
        Logger.e("28/08/18 utils ConvertDateFormat_yyyy_mm_dd_To_dd_mm_yyyy ----> ", "" + date);

        // The input must be day-month-year with a 12-hour time and an AM/PM marker. The output is
        // month-day-year with the time dropped, so an input starting 05-03 comes out starting
        // 03-05.
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aaa", Locale.ENGLISH);


        Date date1 = null;
        try {
            date1 = formatter1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string, for example one without the AM/PM marker, is returned as
            // given instead of throwing.
            return date;
        }

        // Uses the device's default locale, unlike the English-locale parser above.
        SimpleDateFormat outFormat = new SimpleDateFormat("MM-dd-yyyy");
        String goal = outFormat.format(date1);
        System.out.println(goal);

        return goal;
    }

    // change date format
    public static String ConvertDateFormat(String date) {
        // Expects an English month abbreviation, the day, a comma, the year, then a 12-hour time
        // with AM/PM, such as "Mar 05, " plus the year and "03:15:00 PM".
        SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.US);

        Date date1 = null;
        try {
            date1 = formatter1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        // The output keeps the 12-hour hh field but drops the AM/PM marker, so 03:15:00 PM and
        // 03:15:00 AM both come out as 03:15:00 after the year-month-day part.
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        String goal = outFormat.format(date1);
        System.out.println(goal);

        return goal;
    }

    // current date and time in 24 hour format
    public static String CurrentDateTime() {
        Calendar c = Calendar.getInstance();
        // HH gives 24-hour time, so 3:15 PM prints as 15:15:00. Calendar.getInstance uses the
        // device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = simpleDateFormat.format(c.getTime());
        Logger.e("09/08 formattedDate newDate success 24 hours ----> ", "" + formattedDate);
        return formattedDate;
    }

    /**
     * Gives the same year-month-day 24-hour string as CurrentDateTime, without logging.
     */
    public static String GetToday() {
        Date today = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String format = df.format(today);
        return format;
    }

    public static String RemoveLastComma(String str) {

        // Only one trailing comma is removed: "a,b,," becomes "a,b,". Text without a trailing
        // comma, including the empty string, comes back unchanged.
        if (!str.endsWith(",") || str.length() == 0 || !str.contains(",")) {
            return str;
        }

        return str.substring(0, str.length() - 1);
    }

    public static String RemoveLastComma1(String str) {

        // Does the same for the three-character separator @$@: "x@$@y@$@" becomes "x@$@y", and
        // anything not ending in it is returned untouched.
        if (!str.endsWith("@$@") || str.length() == 0) {
            return str;
        }

        return str.substring(0, str.length() - 3);
    }

    public static Uri getLocalBitmapUri(Bitmap bmp, Context context) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


}
