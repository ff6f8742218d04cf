package com.velrezo.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.velrezo.R;
import com.velrezo.common.Preferences;

import java.util.Locale;

/**
 * Chooses the app's language among those its strings ship: English (values/) and Indonesian
 * (values-in/). The choice is kept in Preferences "Language" ("en" or "in"; empty follows the
 * phone) and put into the configuration of the application and of every screen as it is created
 * (see applyLanguage and LanguageCallbacks, which App installs).
 */
public class ChangeLangActivity extends BaseActivity {

    public static final String KEY_LANGUAGE = "Language";

    RadioButton rbEnglish, rbIndonesia;
    Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_lang);

        rbEnglish = findViewById(R.id.rbEnglish);
        rbIndonesia = findViewById(R.id.rbIndonesia);
        btnSave = findViewById(R.id.btnSave);

        String current = getResources().getConfiguration().locale.getLanguage();
        if (current.equals("in") || current.equals("id")) {
            rbIndonesia.setChecked(true);
        } else {
            rbEnglish.setChecked(true);
        }

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.SetValues(KEY_LANGUAGE, rbIndonesia.isChecked() ? "in" : "en");
                applyLanguage(getApplicationContext());
                // Every open screen was built with the old strings, so the app starts over from
                // its main screen.
                Intent intent = new Intent(ChangeLangActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Puts the stored language into the configuration of the context's resources. Nothing
     * changes while no language has been chosen. The default Locale is left alone, so numbers and
     * dates keep their format.
     */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(Context context) {
        String language = Preferences.GetValues(KEY_LANGUAGE);
        if (language == null || language.equals("")) {
            return;
        }
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(new Locale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Applies the stored language to each activity while it is created, before it inflates its
     * layout, so every screen shows the chosen language.
     */
    public static class LanguageCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            applyLanguage(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
