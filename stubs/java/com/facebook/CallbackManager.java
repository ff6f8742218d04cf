// Stand-in for the Facebook SDK's CallbackManager (a sign-in service; none here).
// The key that a LoginButton/LoginManager callback is registered under. The stand-in sign-in does
// not go through another activity (see com.facebook.login.LoginManager), so there is never an
// activity result for it to take: onActivityResult answers false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
