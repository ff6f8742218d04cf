// Stand-in for the Facebook SDK's AccessToken (a sign-in service; none here).
// The token of the signed-in identity (see com.facebook.login.LoginManager). It carries that
// identity's JSON, which GraphRequest.newMeRequest answers with. Changing the current token
// tells every live AccessTokenTracker.
package com.facebook;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AccessToken {
    private static AccessToken current;
    private static final List<WeakReference<AccessTokenTracker>> trackers = new ArrayList<>();

    private final String token;
    final JSONObject me;

    public AccessToken(String token, JSONObject me) {
        this.token = token;
        this.me = me;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        if (old == token) return;
        for (WeakReference<AccessTokenTracker> ref : new ArrayList<>(trackers)) {
            AccessTokenTracker t = ref.get();
            if (t == null) trackers.remove(ref);
            else t.onCurrentAccessTokenChanged(old, token);
        }
    }

    static void track(AccessTokenTracker tracker) {
        trackers.add(new WeakReference<>(tracker));
    }

    @Override
    public String toString() {
        return "AccessToken{" + token + "}";
    }
}
