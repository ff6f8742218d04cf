package com.velrezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrezo.R;
import com.velrezo.fragment.LoginFragment;
import com.velrezo.fragment.SignupFragment;

/**
 * Log in and sign up on two pages: page 0 LoginFragment, page 1 SignupFragment. Both fragments
 * switch pages through the static viewpager (e.g. a new Facebook user goes to sign-up, a finished
 * sign-up goes back to log in).
 */
public class LoginMainActivity extends BaseActivity {

    public static ViewPager viewpager;
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);

        viewpager = findViewById(R.id.viewpager);
        tabs = findViewById(R.id.tabs);

        // FragmentPagerAdapter also drives setUserVisibleHint, which SignupFragment uses to set
        // itself up when its page is shown.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new LoginFragment() : new SignupFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The tab labels come from the layout; tabs and pages follow each other.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Opened straight from the splash there is no screen behind this one, so going back lets the
     * user into the shop as a guest instead of closing the app.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
