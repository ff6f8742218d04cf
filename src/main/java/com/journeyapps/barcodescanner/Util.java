package com.journeyapps.barcodescanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's own helpers: the side-menu click callback and the signing-key hash (the key hash that
 * Facebook sign-in is registered with).
 */
public class Util {

    /** Told which side-menu row was tapped. */
    public interface OnDrawerClick {
        void onDrawerClick(String title, int position);
    }

    /**
     * Logs the Base64 SHA-1 hash of each key the app is signed with and returns the first, or null
     * when the package or its signatures cannot be read.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getHashKey(Context context) {
        String first = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null) return null;
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hash = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                Log.d("KeyHash", hash);
                if (first == null) first = hash;
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e("KeyHash", "cannot read the signing key", e);
        }
        return first;
    }
}
