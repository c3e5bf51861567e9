/*
 * Lists states alongside their dates from two fixed parallel arrays in an
 * ExpandableHeightListView, through ApplicableStatesAdapter. The list is built in
 * onActivityCreated only when a network connection is available. In that case drawer item 6 is
 * checked and the action bar title is set. Otherwise only the network error is shown.
 */
package com.lemon.gstsupport.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Adapter.ApplicableStatesAdapter;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.ExpandableHeightListView;

public class ApplicableStatesFragment extends Fragment {
    ExpandableHeightListView stateList;
    /**
     * Parallel to effectiveDates: index i in one array pairs with index i in the other. Both hold
     * 23 entries, so adding, removing or reordering one array means changing the other the same
     * way. For example, index 0 pairs "Assam" with the first date.
     */
    String stateNames[] = {"Assam", "Bihar", "Jharkhand", "Himachal Pradesh", "Chhattisgarh", "Gujarat", "Madhya Pradesh", "Delhi", "Nagaland", "Maharastra", "Haryana", "Telangana", "Mozoram", "Sikkim", "Goa", "Orissa", "Rajasthan", "Puducherry", "Andhra Pradesh", "Arunachal Pradesh",
            "Meghalaya", "Punjab", "Tripara"};

    /**
     * Each entry is the date for the state at the same index in stateNames.
     */
    String effectiveDates[] = {"12th August 2016", "16th August 2016", "17th August 2016", "22nd August 2016", "22nd August 2016", "23rd August 2016", "24th August 2016", "24th August 2016", "26th August 2016", "26th August 2016", "29th August 2016", "29th August 2016",
            "30th August 2016", "30th August 2016", "30th August 2016", "31st August 2016", "1st September 2016", "2nd September 2016", "2nd September 2016", "8th September 2016",
            "8th September 2016", "9th September 2016", "12th September 2016"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.applicable_states_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (AppConstant.isNetworkAvailable(getActivity())) {
            // Index 6 is this screen's position in the drawer menu, so reordering the menu means
            // updating it.
            MainActivity.navigationView.getMenu().getItem(6).setChecked(true);
            ((MainActivity) getActivity()).getSupportActionBar().show();
            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.rel), "TitilliumWeb-Bold");
            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tv), "TitilliumWeb-Regular");

            ((MainActivity) getActivity()).setActionBarTitle("Applicable States");
            stateList = getView().findViewById(R.id.list);
            // The adapter receives both arrays together and relies on their matching lengths and
            // order.
            BaseAdapter stateListAdapter = new ApplicableStatesAdapter(getActivity(), stateNames, effectiveDates);
            stateList.setAdapter(stateListAdapter);
            stateList.setExpanded(true);
            stateListAdapter.notifyDataSetChanged();

        }
        else {
            AppConstant.showNetworkError(getActivity());
        }
    }
}
