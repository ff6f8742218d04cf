package com.velrezo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velrezo.R;
import com.velrezo.common.Constants;
import com.velrezo.fragment.DomesticFragment;
import com.velrezo.fragment.ShippingTrackFragment;

import java.util.Locale;

/**
 * Host of the shipping tools: the domestic cost check (tab 0) and waybill tracking (tab 1), with a
 * way into ShippingSettingsActivity. Extras: "istrack" (boolean) opens the tracking tab, "no_resi"
 * (waybill) and "kurir" (courier code or name) prefill it.
 */
public class ShippingChargeActivity extends AppCompatActivity {

    public static final int TAB_DOMESTIC = 0;
    public static final int TAB_TRACK = 1;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_charge);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShippingChargeActivity.this, ShippingSettingsActivity.class));
            }
        });

        Bundle extras = getIntent().getExtras();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ShippingPagerAdapter(getSupportFragmentManager(), trackArguments(extras)));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        if (savedInstanceState == null && extras != null && extras.getBoolean("istrack", false)) {
            viewPager.setCurrentItem(TAB_TRACK);
        }
    }

    /**
     * ShippingTrackFragment's arguments "no_resi" and "kurir": the extras' waybill and courier when
     * given, else an empty waybill and the default courier "jne".
     */
    static Bundle trackArguments(Bundle extras) {
        String noResi = extras == null ? null : extras.getString("no_resi");
        String kurir = extras == null ? null : extras.getString("kurir");
        Bundle args = new Bundle();
        args.putString("no_resi", noResi == null ? "" : noResi.trim());
        args.putString("kurir", courierCode(kurir));
        return args;
    }

    /**
     * Maps a courier as the shop names it ("JNE", "J&T", "SiCepat") to its code in
     * Constants.providers ("jne", "jnt", "sicepat"); "jne" when none is given.
     */
    static String courierCode(String kurir) {
        if (kurir == null || kurir.trim().equals("")) {
            return "jne";
        }
        String name = kurir.trim().toLowerCase(Locale.ROOT);
        String[] candidates = {name, name.replace("&", "n"), name.replaceAll("[^a-z0-9]", "")};
        for (String candidate : candidates) {
            for (String provider : Constants.providers) {
                if (provider.equalsIgnoreCase(candidate)) {
                    return provider;
                }
            }
        }
        return name;
    }

    /**
     * Results of requests that the fragments started (destination picker, request 2; scanner,
     * request 1000) reach them through FragmentActivity's own dispatch, so super must be called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static class ShippingPagerAdapter extends FragmentPagerAdapter {
        private final Bundle trackArguments;

        ShippingPagerAdapter(FragmentManager fm, Bundle trackArguments) {
            super(fm);
            this.trackArguments = trackArguments;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == TAB_TRACK) {
                ShippingTrackFragment fragment = new ShippingTrackFragment();
                fragment.setArguments(new Bundle(trackArguments));
                return fragment;
            }
            return new DomesticFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == TAB_TRACK ? "Track" : "Domestic";
        }
    }
}
