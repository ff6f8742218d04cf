// Stand-in for the Facebook SDK's ProfileTracker (a sign-in service; none here).
// Tracks from construction on; told whenever the current Profile changes (sign-in, log-out).
package com.facebook;

public abstract class ProfileTracker {
    public ProfileTracker() {
        Profile.track(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
