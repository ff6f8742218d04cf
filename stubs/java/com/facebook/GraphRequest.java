// Stand-in for the Facebook SDK's GraphRequest (a sign-in service; none here).
// newMeRequest answers from the identity carried by the AccessToken (see
// com.facebook.login.LoginManager): the top-level keys named in the "fields" parameter (all keys
// when none is given), on the main thread. A token that is no longer the current one (logged out)
// gets a null object and an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token != AccessToken.getCurrentAccessToken()) {
                    callback.onCompleted(null, new GraphResponse(null, new FacebookException("access token is not valid")));
                    return;
                }
                JSONObject object = select(token.me, parameters.getString("fields"));
                callback.onCompleted(object, new GraphResponse(object, null));
            }
        });
    }

    private static JSONObject select(JSONObject me, String fields) {
        JSONObject out = new JSONObject();
        try {
            if (fields == null || fields.trim().isEmpty()) {
                for (Iterator<String> keys = me.keys(); keys.hasNext(); ) {
                    String k = keys.next();
                    out.put(k, me.get(k));
                }
            } else {
                for (String field : fields.split(",")) {
                    String key = field.trim().split("[.{(]")[0];
                    if (me.has(key)) out.put(key, me.get(key));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return out;
    }
}
