/*
 * Shows the Tax Payers screen with the action bar visible and its title set. When the network is
 * available, both the add button and the add image open AddTaxPayerFragment through
 * MainActivity.changeFragment. When offline, only the network error is shown, no listeners are
 * attached, and tapping either view does nothing.
 */
package com.lemon.gstsupport.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;

public class TaxPayersFragment extends Fragment {

    ImageView addImage;
    Button addButton;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppConstant.isNetworkAvailable(getActivity())) {
            ((MainActivity) getActivity()).getSupportActionBar().show();

            AppConstant.applyFont(getActivity(),getView().findViewById(R.id.rel),"TitilliumWeb-Bold");
            ((MainActivity) getActivity()).setActionBarTitle("Tax Payers");

            addButton = getView().findViewById(R.id.btnAdd);
            addImage = getView().findViewById(R.id.imgAdd);

            // The button and the image run the same action, and each tap creates a new
            // AddTaxPayerFragment.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).changeFragment(new AddTaxPayerFragment());
                }
            });

            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).changeFragment(new AddTaxPayerFragment());
                }
            });
        } else {
            AppConstant.showNetworkError(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and its views are looked up afterwards in
        // onActivityCreated.
        return inflater.inflate(R.layout.text_payers_fragment, null);
    }

}
