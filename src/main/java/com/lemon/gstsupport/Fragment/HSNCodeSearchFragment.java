/*
 * Hosts two tabs, the HSN code lookup and the accounting-code fragment, in a ViewPager linked to a
 * TabLayout. It also sets the main activity's title and its checked menu entry. The tabs and the
 * activity changes are made only when the network is available at creation. Otherwise a network
 * error is shown and the pager is never given an adapter.
 */
package com.lemon.gstsupport.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class HSNCodeSearchFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Pages are added in tab order. The child fragment manager ties them to this fragment's
     * lifecycle instead of the activity's.
     */
    private void setupViewPager(ViewPager viewPager) {
        Pager adapter = new Pager(getChildFragmentManager());
        adapter.addFragment(new HSNCodeFragment(), "HSN Codes");
        adapter.addFragment(new HSNCodeAccountingFragment(), "Accounting Code For Service Tax");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppConstant.isNetworkAvailable(getActivity())) {
            // The entry at menu index 4 of MainActivity's static navigationView is marked as
            // checked.
            MainActivity.navigationView.getMenu().getItem(4).setChecked(true);
            ((MainActivity) getActivity()).getSupportActionBar().show();
            ((MainActivity) getActivity()).setActionBarTitle("HSN-Code Search");
            tabLayout = getView().findViewById(R.id.tabLayout);
            viewPager = getView().findViewById(R.id.pager);
            setupViewPager(viewPager);
            // setupWithViewPager builds one tab per page and takes each tab's label from
            // getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        } else {
            AppConstant.showNetworkError(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout's root gets no layout params from a container.
        return inflater.inflate(R.layout.hsncode_search_fragment, null);
    }

    /**
     * Keeps fragments and their titles in parallel lists, so index i of each list belongs to the
     * same tab. addFragment is the only method that adds to both.
     */
    public class Pager extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Pager(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
