/*
 * Shows the installed app version on the developer page. onCreateView reads the package's
 * versionName, versionCode and package name into one label, and falls back to the package name
 * alone if the lookup fails. onResume makes the root view take the back key.
 */
package com.velrezo.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrezo.R;
import com.velrezo.activity.MainActivity;

/**
 * The developer page from the drawer: what app this is and which version is installed.
 */
public class DevloperFragment extends Fragment {

    TextView tvVersion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_developer, null);
        tvVersion = view.findViewById(R.id.tvVersion);
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Produces the version label, then for example "2.1 (21)", then the package name on a
            // second line.
            tvVersion.setText(getString(R.string.version) + " " + info.versionName + " (" + info.versionCode + ")\n" + info.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText(getActivity().getPackageName());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no view from onCreateView, there is nothing to attach the key listener to.
        if (getView() == null) {
            return;
        }
        // As on the other drawer screens, back returns to the home screen.
        getView().setFocusableInTouchMode(true);
        // The key listener receives keys only while this view holds focus.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ((MainActivity) getActivity()).HeaderHome();
                }
                // Consumes every key, both down and up, so the activity's own back handling never
                // runs while this view has focus.
                return true;
            }
        });
    }
}
