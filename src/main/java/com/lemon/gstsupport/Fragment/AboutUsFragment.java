/*
 * Shows the About screen. Once the activity exists and a network connection is available, it
 * checks the drawer entry, shows the action bar, applies fonts, sets the title and fills two text
 * views with fixed text. Without a connection it only shows the network error and leaves the views
 * untouched.
 */
package com.lemon.gstsupport.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;

public class AboutUsFragment extends Fragment {
    /**
     * Holds the about paragraph view (tv1), assigned in onActivityCreated.
     */
    TextView aboutText;
    /**
     * Holds the developer credit view (tv3), assigned in onActivityCreated.
     */
    TextView developerText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout attributes are not applied against
        // a container.
        return inflater.inflate(R.layout.about_us_fragment, null);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The whole screen setup depends on the connection check, even though the text it shows is
        // fixed.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            // Index 10 is this screen's position in the drawer menu. Reordering the menu means
            // updating this index.
            MainActivity.navigationView.getMenu().getItem(10).setChecked(true);
            ((MainActivity) getActivity()).getSupportActionBar().show();
            // Fonts go on tv1 to tv3, but only tv1 and tv3 get text in this method.
            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tv1), "TitilliumWeb-Bold");
            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tv2), "TitilliumWeb-Regular");
            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tv3), "TitilliumWeb-Bold");

            ((MainActivity) getActivity()).setActionBarTitle("About GSTsupport");

            // Looked up after the fonts are set; the font calls and these fields refer to the same
            // views.
            aboutText = getView().findViewById(R.id.tv1);
            developerText = getView().findViewById(R.id.tv3);

            aboutText.setText("taxportal.example is a complete support system on the evolving GST regime in India to provide support, assistance and resources on this new law. It provides latest updates relating to GST,draft rules & formats, law updates and much more. Apart from that,the app also provides an interactive platform for discussion, sharing knowledge/opinions,posting queries and articles relating to GST on the Mobile application as well as on GSTsupport portal-http://www.taxportal.example.");
            developerText.setText("This application is designed & developed by :- Sample Apps Co,which is part of the Acme Advisory Holding, the Indian member of Example Global Network,the 6th largest accounting and consulting group worldwide.");
        }
        else {
            AppConstant.showNetworkError(getActivity());
        }

    }
}
