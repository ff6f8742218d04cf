// Stand-in for the Facebook SDK's LoginManager (a sign-in service; none here).
//
// Who signs in: the identity is a local setting, the System property "velrezo.facebook.identity"
// holding JSON such as {"id":"1001","name":"Budi Santoso","email":"budi@example.com"} (any extra
// keys, e.g. "picture", are kept). A sign-in (LoginButton click) is answered on the main thread to
// the callback registered for the button's CallbackManager at that moment:
//   - property set and valid, with an "id": a new current AccessToken carrying that JSON and a
//     current Profile (id, name), then onSuccess(LoginResult); GraphRequest.newMeRequest with that
//     token calls back with the JSON;
//   - property unset or empty: onCancel();
//   - property not valid JSON, or without "id": onError(FacebookException).
// logOut() clears the current token and profile.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class LoginManager {
    public static final String IDENTITY_PROPERTY = "velrezo.facebook.identity";

    private static final LoginManager INSTANCE = new LoginManager();
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Starts a sign-in for the button's CallbackManager; fragment (may be null) must still be added. */
    public void logIn(final CallbackManager callbackManager, final Fragment fragment) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && !fragment.isAdded()) return;
                FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
                if (callback != null) answer(callback);
            }
        });
    }

    private void answer(FacebookCallback<LoginResult> callback) {
        String raw = System.getProperty(IDENTITY_PROPERTY);
        if (raw == null || raw.trim().isEmpty()) {
            callback.onCancel();
            return;
        }
        JSONObject me;
        try {
            me = new JSONObject(raw);
        } catch (JSONException e) {
            callback.onError(new FacebookException("identity is not JSON: " + e.getMessage()));
            return;
        }
        String id = me.optString("id");
        if (id.isEmpty()) {
            callback.onError(new FacebookException("identity has no id"));
            return;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), me);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, me.optString("name")));
        callback.onSuccess(new LoginResult(token));
    }
}
