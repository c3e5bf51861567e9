/*
 * Shows a placeholder screen whose action bar title comes from the fragment's arguments, with no
 * network check and no interaction.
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

public class UnderConstructionPage extends Fragment {

    /**
     * The title goes into the arguments Bundle, so it is restored when the system recreates the
     * fragment.
     */
    public static UnderConstructionPage newInstance(String title) {
        UnderConstructionPage f = new UnderConstructionPage();
        Bundle args = new Bundle();
        args.putString("Title", title);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Needs an instance built by newInstance, because the title is read from getArguments and
        // a plain constructor leaves the arguments unset.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity)getActivity()).getSupportActionBar().show();

        AppConstant.applyFont(getActivity(),getView().findViewById(R.id.tv),"TitilliumWeb-Bold");
        ((MainActivity) getActivity()).setActionBarTitle(getArguments().getString("Title"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.under_construction,null);
    }
}
