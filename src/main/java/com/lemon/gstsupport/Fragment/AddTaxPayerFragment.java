/*
 * Shows the Add Tax Payer screen. With a network connection it shows the action bar, applies the
 * bold font to the rel view and sets the title. Otherwise it only shows the network error. Unlike
 * the other screens shown, it does not check a drawer menu item.
 */
package com.lemon.gstsupport.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;

public class AddTaxPayerFragment extends Fragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not applied against a
        // container.
        return inflater.inflate(R.layout.add_tax_payer_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All setup is skipped when the connection check fails.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            ((MainActivity) getActivity()).getSupportActionBar().show();
            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.rel), "TitilliumWeb-Bold");

            ((MainActivity) getActivity()).setActionBarTitle("Add Tax Payer");
        }
        else {
            AppConstant.showNetworkError(getActivity());
        }
    }
}
