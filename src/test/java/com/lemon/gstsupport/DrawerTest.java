/*
 * Checks MainActivity's navigation drawer from the user's side. Each of the eleven items must open
 * its own fragment with its title, become checked and add one back-stack entry. Several screens
 * are then checked for their content. A fresh logged-in MainActivity is built before each test.
 * The indexes used in later tests follow the order of the table in the first test, so reordering
 * the menu means updating them all.
 */
package com.lemon.gstsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Adapter.ApplicableStatesAdapter;
import com.lemon.gstsupport.Fragment.AboutUsFragment;
import com.lemon.gstsupport.Fragment.AddTaxPayerFragment;
import com.lemon.gstsupport.Fragment.ApplicableStatesFragment;
import com.lemon.gstsupport.Fragment.ArticlesFragment;
import com.lemon.gstsupport.Fragment.HSNCodeSearchFragment;
import com.lemon.gstsupport.Fragment.HomeFragment;
import com.lemon.gstsupport.Fragment.ImportantLinksFragment;
import com.lemon.gstsupport.Fragment.KS;
import com.lemon.gstsupport.Fragment.QueryFeedbackFragment;
import com.lemon.gstsupport.Fragment.RegistrationAssistanceFrgament;
import com.lemon.gstsupport.Fragment.TaxPayersFragment;
import com.lemon.gstsupport.Fragment.UnderConstructionPage;

import android.text.style.URLSpan;
import android.text.Spanned;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTest {

    MainActivity activity;

    @Before
    public void openMain() {
        activity = mainActivity();
    }

    @Test
    public void eachItemOpensItsScreenWithItsTitle() {
        Object[][] items = {
                {HomeFragment.class, "News Updates"},
                {ArticlesFragment.class, "Articles & Alerts"},
                {RegistrationAssistanceFrgament.class, "Contact Details"},
                {TaxPayersFragment.class, "Tax Payers"},
                {HSNCodeSearchFragment.class, "HSN-Code Search"},
                {KS.class, "Knowledge Sharing"},
                {ApplicableStatesFragment.class, "Applicable States"},
                {ImportantLinksFragment.class, "Important Links"},
                {UnderConstructionPage.class, "GST Returns"},
                {QueryFeedbackFragment.class, "Feedback / Query"},
                {AboutUsFragment.class, "About GSTsupport"},
        };
        // The menu must have exactly as many items as the table, so a new item fails here until
        // the table is extended.
        assertEquals(items.length, MainActivity.navigationView.getMenu().size());
        for (int i = 0; i < items.length; i++) {
            Fragment screen = openDrawerItem(activity, i);
            assertEquals(items[i][0], screen.getClass());
            assertEquals(items[i][1], title(activity));
            assertTrue("item " + i + " checked", MainActivity.navigationView.getMenu().getItem(i).isChecked());
            // Every opening pushes a back-stack entry, so after item i the count is i + 1. For
            // example, after About (i = 10) it is 11.
            assertEquals(i + 1, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
        // Back pops the last entry, About, which leaves item 9, the Feedback / Query screen.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(QueryFeedbackFragment.class, currentScreen(activity).getClass());
    }

    @Test
    public void applicableStatesListsTheTwentyThreeStatesNumberedFromOne() {
        View screen = openDrawerItem(activity, 6).getView();
        ListView list = screen.findViewById(R.id.list);
        ApplicableStatesAdapter adapter = (ApplicableStatesAdapter) list.getAdapter();
        // 23 rows, so position 22 below is the last one.
        assertEquals(23, adapter.getCount());
        View first = adapter.getView(0, null, list);
        assertEquals("1", text(first, R.id.sr_no));
        assertEquals("Assam", text(first, R.id.state_name));
        assertEquals("12th August 2016", text(first, R.id.date));
        View last = adapter.getView(22, null, list);
        assertEquals("23", text(last, R.id.sr_no));
        assertEquals("Tripara", text(last, R.id.state_name));
        assertEquals("12th September 2016", text(last, R.id.date));
    }

    @Test
    public void importantLinksOpenTheirSites() {
        View screen = openDrawerItem(activity, 7).getView();
        // Each of the nine links must start with its number, from "1. " to "9. ", and must hold
        // exactly one URLSpan.
        int[] ids = {R.id.link1, R.id.link2, R.id.link3, R.id.link4, R.id.link5, R.id.link6, R.id.link7, R.id.link8, R.id.link9};
        for (int i = 0; i < ids.length; i++) {
            TextView link = screen.findViewById(ids[i]);
            assertTrue(link.getText().toString().startsWith((i + 1) + ". "));
            assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class).length);
        }
        TextView link = screen.findViewById(R.id.link6);
        ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].onClick(link);
        // The span on link6 is clicked directly on its Spanned text. Robolectric records the
        // started intent instead of launching it, so the intent's action and data can be read
        // back.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.gst.gov.in/", open.getDataString());
    }

    @Test
    public void taxPayersOpensAddTaxPayerFromItsButtonAndItsImage() {
        // Runs once per control and reopens Tax Payers each time, so both controls start from the
        // list screen.
        for (int control : new int[]{R.id.btnAdd, R.id.imgAdd}) {
            openDrawerItem(activity, 3).getView().findViewById(control).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(AddTaxPayerFragment.class, currentScreen(activity).getClass());
            assertEquals("Add Tax Payer", title(activity));
        }
    }

    @Test
    public void aboutUsAndTheUnderConstructionPageShowTheirText() {
        View about = openDrawerItem(activity, 10).getView();
        assertTrue(text(about, R.id.tv1).contains("complete support system on the evolving GST regime"));
        assertTrue(text(about, R.id.tv3).startsWith("This application is designed & developed by"));
        // Item 8, GST Returns, shows the under-construction page.
        View page = openDrawerItem(activity, 8).getView();
        assertEquals("This page is under construction.", text(page, R.id.tv));
    }

    @Test
    public void withoutNetworkAScreenShowsOnlyTheNetworkError() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening About must show only the Toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View about = openDrawerItem(activity, 10).getView();
        assertEquals("No Internet Connection. Please check your network.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(about, R.id.tv1));
        // The About text stays empty and the title stays at the home screen's "News Updates", so
        // the screen is not filled in without a network.
        assertEquals("News Updates", title(activity));
    }
}
