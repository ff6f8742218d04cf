package com.velrezo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities. Holds the one progress dialog that screens, fragments and
 * adapters show around their network calls, through the static ShowProgressDialog and
 * hideProgressDialog.
 */
public class BaseActivity extends AppCompatActivity {

    private static ProgressDialog progressDialog;
    private static Activity dialogOwner;

    /**
     * Shows a non-cancelable progress dialog with the message over the activity. A dialog that is
     * already up on the same activity just gets the new message. Nothing happens for a null or
     * finishing activity.
     */
    public static void ShowProgressDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (progressDialog != null && dialogOwner == activity && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            return;
        }
        hideProgressDialog();
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(message);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            progressDialog = dialog;
            dialogOwner = activity;
        } catch (RuntimeException e) {
            // The window is already gone (e.g. the activity closed meanwhile): nothing to show on.
            progressDialog = null;
            dialogOwner = null;
        }
    }

    /** Dismisses the progress dialog if one is showing; safe to call at any time. */
    public static void hideProgressDialog() {
        ProgressDialog dialog = progressDialog;
        Activity owner = dialogOwner;
        progressDialog = null;
        dialogOwner = null;
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing() && owner != null && !owner.isDestroyed()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // The dialog's window was already detached.
        }
    }

    @Override
    protected void onDestroy() {
        if (dialogOwner == this) {
            hideProgressDialog();
        }
        super.onDestroy();
    }
}
