package com.velrezo.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velrezo.App;
import com.velrezo.model.Dashboard.LoginModel;

import java.io.IOException;

/**
 * Stored values of the app (one SharedPreferences file). All methods are static and take no
 * Context: the application context comes from {@link App}, which calls {@link #init(Context)} in
 * its onCreate, before any activity or the push service runs.
 */
public class Preferences {

    /** Name of the SharedPreferences file. */
    public static final String PREF_NAME = "velrezo_prefs";
    /** Key under which the logged-in user's LoginModel is stored as gson JSON. */
    public static final String KEY_PROFILE = "Profile";

    private static Context context;
    private static final Gson gson = new Gson();

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    private static SharedPreferences prefs() {
        Context ctx = context;
        if (ctx == null) {
            ctx = App.getContext();
        }
        if (ctx == null) {
            throw new IllegalStateException("Preferences used before App.onCreate");
        }
        context = ctx;
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when the key is missing. */
    public static String GetValues(String key) {
        String value = prefs().getString(key, "");
        return value != null ? value : "";
    }

    public static void SetValues(String key, String value) {
        prefs().edit().putString(key, value != null ? value : "").apply();
    }

    /** A stored flag, false when the key is missing (shipping bookmarks and courier choices). */
    public static boolean GetBooleanValues(String key) {
        return prefs().getBoolean(key, false);
    }

    /** A stored flag, true when the key is missing (notification settings are on by default). */
    public static boolean GetBooleanValues1(String key) {
        return prefs().getBoolean(key, true);
    }

    public static void SetBooleanValues(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void removePreference(String key) {
        prefs().edit().remove(key).apply();
    }

    /** Stores the profile as JSON; null removes it (sign-out). */
    public static void SetProfile(LoginModel model) throws IOException {
        if (model == null) {
            prefs().edit().remove(KEY_PROFILE).apply();
            return;
        }
        String json;
        try {
            json = gson.toJson(model);
        } catch (RuntimeException e) {
            throw new IOException("profile could not be written", e);
        }
        prefs().edit().putString(KEY_PROFILE, json).apply();
    }

    /** The stored profile, or null when nobody is logged in. */
    public static LoginModel GetProfile() {
        String json = prefs().getString(KEY_PROFILE, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, LoginModel.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
