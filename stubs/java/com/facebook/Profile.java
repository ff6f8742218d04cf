// Stand-in for the Facebook SDK's Profile (a sign-in service; none here).
// The signed-in identity's id and name. Changing the current profile tells every live
// ProfileTracker.
package com.facebook;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class Profile {
    private static Profile current;
    private static final List<WeakReference<ProfileTracker>> trackers = new ArrayList<>();

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old == profile) return;
        for (WeakReference<ProfileTracker> ref : new ArrayList<>(trackers)) {
            ProfileTracker t = ref.get();
            if (t == null) trackers.remove(ref);
            else t.onCurrentProfileChanged(old, profile);
        }
    }

    static void track(ProfileTracker tracker) {
        trackers.add(new WeakReference<>(tracker));
    }
}
