/*
 * Shows a fixed list of nine numbered external web links, but only when a network connection is
 * available; otherwise it shows the shared network error. onCreateView inflates the layout.
 * onActivityCreated runs once the hosting MainActivity exists: it marks the drawer item, shows and
 * titles the action bar, applies the bold font, then fills each link TextView. Every link goes
 * through the same three steps: make the view clickable, attach LinkMovementMethod so taps open
 * the target, and set text parsed from an HTML anchor that is prefixed with its list number.
 */
package com.lemon.gstsupport.Fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;

public class ImportantLinksFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent returns a detached view whose root layout_* attributes are
        // not resolved against the container; the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.important_links_fragment,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All screen setup depends on this check. With no network the views stay as inflated, and
        // the drawer selection and title are left unchanged.
        if(AppConstant.isNetworkAvailable(getActivity()))
        {
            // Checks the eighth drawer item (index 7) so the menu highlights this screen; this
            // relies on MainActivity's static navigationView already being set and on the host
            // being a MainActivity.
            MainActivity.navigationView.getMenu().getItem(7).setChecked(true);
            ((MainActivity)getActivity()).getSupportActionBar().show();
            // The same bold typeface name is applied to the container with id rel and to the
            // heading with id tv.
            AppConstant.applyFont(getActivity(),getView().findViewById(R.id.rel),"TitilliumWeb-Bold");
            AppConstant.applyFont(getActivity(),getView().findViewById(R.id.tv),"TitilliumWeb-Bold");
            ((MainActivity)getActivity()).setActionBarTitle("Important Links");

            TextView link1 = getView().findViewById(R.id.link1);
            link1.setClickable(true);
            // Without a movement method the anchor span would still render, but tapping it would
            // not open the link.
            link1.setMovementMethod(LinkMovementMethod.getInstance());
            // The inner font tag keeps the link label black instead of the theme's link colour.
            String text1 = "<a href='http://www.cbec.gov.in'><font color='#000000'>Central Board of Excise & Customs</font></a>";
            // The "1. " prefix sits outside the anchor, so only the label after it responds to
            // taps.
            link1.setText(Html.fromHtml("1. " +text1));


            TextView link2 = getView().findViewById(R.id.link2);
            link2.setClickable(true);
            link2.setMovementMethod(LinkMovementMethod.getInstance());
            String text2 = "<a href='http://www.gstn.org/'><font color='#000000'>Goods & Service Tax Network</font></a>";
            link2.setText(Html.fromHtml("2. " +text2));



            TextView link3 = getView().findViewById(R.id.link3);
            link3.setClickable(true);
            link3.setMovementMethod(LinkMovementMethod.getInstance());
            String text3 = "<a href='https://groups.google.com/forum/#!forum/gst-suvidha-provider-gsp-discussion-group'><font color='#000000'>GSP discussion Group</font></a>";
            link3.setText(Html.fromHtml("3. " +text3));


            TextView link4 = getView().findViewById(R.id.link4);
            link4.setClickable(true);
            link4.setMovementMethod(LinkMovementMethod.getInstance());
            String text4 = "<a href='http://dor.gov.in/'><font color='#000000'>Department of Revenue</font></a>";
            link4.setText(Html.fromHtml("4. " +text4));


            TextView link5 = getView().findViewById(R.id.link5);
            link5.setClickable(true);
            link5.setMovementMethod(LinkMovementMethod.getInstance());
            String text5 = "<a href='https://commercialtax.gujarat.gov.in'><font color='#000000'>Gujarat VAT Department</font></a>";
            link5.setText(Html.fromHtml("5. " +text5));

            TextView link6 = getView().findViewById(R.id.link6);
            link6.setClickable(true);
            link6.setMovementMethod(LinkMovementMethod.getInstance());
            String text6 = "<a href='https://www.gst.gov.in/'><font color='#000000'>GST Registration Portal</font></a>";
            link6.setText(Html.fromHtml("6. " +text6));

            TextView link7 = getView().findViewById(R.id.link7);
            link7.setClickable(true);
            link7.setMovementMethod(LinkMovementMethod.getInstance());
            String text7 = "<a href='https://www.mahagst.gov.in'><font color='#000000'>Maharastra Sales Tax Department</font></a>";
            link7.setText(Html.fromHtml("7. " +text7));

            TextView link8 = getView().findViewById(R.id.link8);
            link8.setClickable(true);
            link8.setMovementMethod(LinkMovementMethod.getInstance());
            String text8 = "<a href='http://www.cbec.gov.in/htdocs-cbec/migration-to-gst/migration-to-gst'><font color='#000000'>Migration to GST</font></a>";
            link8.setText(Html.fromHtml("8. " +text8));


            TextView link9 = getView().findViewById(R.id.link9);
            link9.setClickable(true);
            link9.setMovementMethod(LinkMovementMethod.getInstance());
            String text9 = "<a href='https://gstawareness.cbec.gov.in'><font color='#000000'>GST Awareness</font></a>";
            link9.setText(Html.fromHtml("9. " +text9));
        }
        else
            AppConstant.showNetworkError(getActivity());

    }
}
