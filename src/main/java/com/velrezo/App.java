package com.velrezo;

import android.app.Application;
import android.content.Context;

import com.velrezo.activity.ChangeLangActivity;
import com.velrezo.common.CommonUtilities;
import com.velrezo.common.Preferences;

/**
 * The application object. It is created before any activity, service or receiver of the
 * process, so it hands its context to the static Preferences helper (which also runs inside the
 * push service) and sets up the image loader once for the whole process.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Preferences.init(this);
        // the language chosen in ChangeLangActivity, for the app and each screen as it is created
        ChangeLangActivity.applyLanguage(this);
        registerActivityLifecycleCallbacks(new ChangeLangActivity.LanguageCallbacks());
        CommonUtilities.initImageLoader(this);
    }

    /** The application context, or null before onCreate has run. */
    public static Context getContext() {
        return instance != null ? instance.getApplicationContext() : null;
    }
}
