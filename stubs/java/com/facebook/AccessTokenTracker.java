// Stand-in for the Facebook SDK's AccessTokenTracker (a sign-in service; none here).
// Tracks from construction on; told whenever the current AccessToken changes (sign-in, log-out).
package com.facebook;

public abstract class AccessTokenTracker {
    public AccessTokenTracker() {
        AccessToken.track(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
