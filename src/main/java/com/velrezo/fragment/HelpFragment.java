/*
 * Shows the help centre's tabs once the contact data arrives. onCreateView links the TabLayout and
 * ViewPager to follow each other and, if the network check passes, starts GetContactData. Its
 * callback stores the data in the static getContactModel and only then calls ShowTabs, so the tab
 * fragments are created only after that field is set. Without network, or after a failed call, the
 * pager has no adapter and no tabs show.
 */
package com.velrezo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrezo.R;
import com.velrezo.activity.BaseActivity;
import com.velrezo.activity.MainActivity;
import com.velrezo.api.ApiClient;
import com.velrezo.api.ApiInterfaceMy;
import com.velrezo.common.Utils;
import com.velrezo.model.GetContactModel;
import com.velrezo.response.GetContactDataResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Help centre: loads the shop's contact data into getContactModel, then shows its four tabs
 * (contact, follow, information, help), which all read that field.
 */
public class HelpFragment extends Fragment {

    /**
     * Set before the tabs are created; InformationFragment and TabHelpFragment read it without a
     * null check.
     */
    public static GetContactModel getContactModel;

    /**
     * Captured in onCreateView; the callback uses it for the progress dialog and alerts.
     */
    Activity activity;
    TabLayout tabs;
    ViewPager viewpager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_help_center, null);
        activity = getActivity();
        tabs = view.findViewById(R.id.tabs);
        viewpager = view.findViewById(R.id.viewpager);

        // The link works both ways: swipes move the tab indicator, and tab taps move the pager.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));

        // The request runs only when the network check passes; otherwise there is no request and
        // there are no tabs.
        if (Utils.isNetworkAvailable(activity, true, false)) {
            GetContactData();
        }
        return view;
    }

    public void GetContactData() {
        // Both callbacks hide this dialog, so every outcome of the request closes it.
        BaseActivity.ShowProgressDialog(activity, getString(R.string.loading));
        Call<GetContactDataResponse> call = ApiClient.ApiClientNew(null).create(ApiInterfaceMy.class).getContactData();
        call.enqueue(new Callback<GetContactDataResponse>() {
            @Override
            public void onResponse(Call<GetContactDataResponse> call, Response<GetContactDataResponse> response) {
                BaseActivity.hideProgressDialog();
                // isAdded stops the callback once the user has left, because getString and the
                // child fragment manager need an attached fragment.
                if (!isAdded() || !response.isSuccessful() || response.body() == null) {
                    return;
                }
                // The code must be exactly 1 and data must be present. The null check comes first
                // so that comparing the code cannot fail on a missing value. Anything else shows
                // the server's message instead.
                if (response.body().getResponseCode() != null && response.body().getResponseCode() == 1
                        && response.body().getData() != null) {
                    getContactModel = response.body().getData();
                    ShowTabs();
                } else {
                    Utils.showAlert(activity, getString(R.string.app_name), response.body().getResponseMsg());
                }
            }

            @Override
            public void onFailure(Call<GetContactDataResponse> call, Throwable t) {
                // A network failure only closes the dialog; the screen stays without tabs.
                BaseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * The tabs are nested fragments, so they belong to this fragment's child manager.
     */
    private void ShowTabs() {
        // Keeps the other three tabs alive, so swiping never recreates any of them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new ContactUsFragment();
                    case 1:
                        return new FollowFragment();
                    case 2:
                        return new InformationFragment();
                    default:
                        // Covers position 3, the last of the four tabs.
                        return new TabHelpFragment();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        // Restores the tab selected before the data came, or the first tab when none is selected
        // and the position is -1.
        viewpager.setCurrentItem(tabs.getSelectedTabPosition() < 0 ? 0 : tabs.getSelectedTabPosition());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        // As on the other drawer screens, back returns to the home screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ((MainActivity) getActivity()).HeaderHome();
                }
                return true;
            }
        });
    }
}
