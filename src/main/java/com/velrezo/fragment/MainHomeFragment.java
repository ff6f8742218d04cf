/*
 * Builds the home screen: a TabLayout over a ViewPager whose pages come from the global Constants
 * settings and category lists. onCreateView creates the tabs and links tab selection and page
 * selection to each other. onActivityCreated runs afterwards and fills the pager through
 * setupViewPager with a HomeFragment and then one CatFragment per category. Both steps use the
 * same condition, so tab index and page index stay aligned. The pager and swipe layout are held in
 * static fields and released in onDestroyView. A pull-to-refresh relaunches SplActivity as a new
 * task.
 */
package com.velrezo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrezo.R;
import com.velrezo.activity.MainActivity;
import com.velrezo.activity.SplActivity;
import com.velrezo.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class MainHomeFragment extends Fragment {
    private TabLayout tabLayout;
    Activity activity;
    /**
     * Static so code outside this instance can reach the current pager; each onCreateView replaces
     * it.
     */
    public static ViewPager viewPager;
    public static SwipeRefreshLayout simpleSwipeRefreshLayout;
    View view;
    int Lastposition=0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("OnCreate","yes");
        // Runs after onCreateView, so viewPager and tabLayout are already set when the adapter is
        // built.
        setupViewPager();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.frg_main_home, null);
        activity=getActivity();

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        simpleSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.simpleSwipeRefreshLayout);
        viewPager = null;
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.removeAllViews();

        tabLayout.setSmoothScrollingEnabled(true);
        simpleSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because the refresh is a full restart rather than
                // an in-place reload.
                simpleSwipeRefreshLayout.setRefreshing(false);
                Log.e("sss","sss");
                startActivity(new Intent(activity, SplActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // Each entry overwrites the visibility, so only the last one counts: with settings "1"
        // then "0" the bar ends up GONE. An empty list leaves it unchanged.
        for(int i=0;i<Constants.ArraySetting.size();i++) {
            MainActivity.bottomNavigationView.setVisibility(Constants.ArraySetting.get(i).getShowShortcutBelow().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
        }
        Log.e("OnCreate","No");
         if(Constants.ArraySetting.size()>0)
         {
             // Only the first settings entry decides whether category tabs appear. When it is "1"
             // there is one "Home" tab plus one tab per category, in the same order setupViewPager
             // adds pages.
             if(Constants.ArraySetting.get(0).getShowParentCategory().equalsIgnoreCase("1"))
             {

                 tabLayout.addTab(tabLayout.newTab().setText("Home"));
                 for (int i=0;i<Constants.ArrayCategory.size();i++)
                 {
                     tabLayout.addTab(tabLayout.newTab().setText(Constants.ArrayCategory.get(i).getName()));
                 }
             }
             else
             {
                 tabLayout.setVisibility(View.GONE);
             }
         }
         else {
             tabLayout.setVisibility(View.GONE);
         }


        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing true makes the pager scroll smoothly to the chosen page.
                viewPager.setCurrentItem(tab.getPosition(),true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

                Lastposition=position;
                // Pull-to-refresh is only enabled on the first page
                if(position==0)
                {
                    simpleSwipeRefreshLayout.refreshDrawableState();
                    simpleSwipeRefreshLayout.setEnabled(true);
                    simpleSwipeRefreshLayout.refreshDrawableState();
                    simpleSwipeRefreshLayout.invalidate();

                }
                else
                {
                    Log.e("sddd","ss");

                    simpleSwipeRefreshLayout.setRefreshing(false);
                    simpleSwipeRefreshLayout.setEnabled(false);
                }
                // After 50 ms the matching tab is selected, which keeps the tab bar in step with
                // swipes. onTabSelected then asks the pager for the page it already shows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.getTabAt(position).select();
                    }
                }, 50);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static views go with this view, unless a newer home has already set its own.
        if (viewPager == view.findViewById(R.id.viewpager)) {
            viewPager = null;
            simpleSwipeRefreshLayout = null;
        }
    }

    private void setupViewPager() {
        try {
            // Uses the child fragment manager so the pages belong to this fragment rather than the
            // activity.
            MainHomeFragment.ViewPagerAdapter adapter = new MainHomeFragment.ViewPagerAdapter(getChildFragmentManager());



                if (Constants.ArraySetting.size() > 0) {
                    if (Constants.ArraySetting.get(0).getShowParentCategory().equalsIgnoreCase("1")) {

                        // HomeFragment gets an empty id, while each CatFragment gets its category
                        // id under the argument key "name".
                        adapter.addFragment(new HomeFragment(), "Home","");
                        for (int i = 0; i < Constants.ArrayCategory.size(); i++) {
                            adapter.addFragment(new CatFragment(), Constants.ArrayCategory.get(i).getName(), Constants.ArrayCategory.get(i).getCatId());
                        }
                    }
                        else {
                        tabLayout.setVisibility(View.GONE);
                        adapter.addFragment(new HomeFragment(), "Home","");
                    }
                }
                else
                {
                    tabLayout.setVisibility(View.GONE);
                    adapter.addFragment(new HomeFragment(), "Home","");
                }



            viewPager.setAdapter(adapter);
            // Above two pages, every other page is kept alive: 4 pages give 3. With one or two
            // pages the limit is 0, which ViewPager raises to its minimum of 1.
            int limit = (adapter.getCount() > 2 ? adapter.getCount() - 1 : 0);
            Log.e("limit", String.valueOf(limit));
            viewPager.setOffscreenPageLimit(limit);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Keeps page fragments and titles in two parallel lists; index i in each belongs to page i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }


        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * The id is stored under the key "name"; for the Home page it is an empty string.
         */
        public void addFragment(Fragment fragment, String title, String id) {
            Bundle bundle = new Bundle();
            bundle.putString("name", id);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE for every item means that on a data-set change the pager
            // drops each page and fetches it again through getItem.
            return POSITION_NONE;
        }
    }
}
