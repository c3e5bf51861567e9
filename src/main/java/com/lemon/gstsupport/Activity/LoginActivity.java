/*
 * Decides at launch whether the user goes straight to MainActivity or sees the login and register
 * tabs. The "isLogin" value in TinyDB chooses the path; VerifyOTPActivity sets it to "true" after
 * a correct code. Otherwise a ViewPager holds a LoginFragment and a RegisterFragment, and a
 * TabLayout reads its tab titles from the pager's adapter.
 */
package com.lemon.gstsupport.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lemon.gstsupport.Fragment.LoginFragment;
import com.lemon.gstsupport.Fragment.RegisterFragment;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.TinyDB;

/**
 * The launcher: Login and Register as two tabs, or straight on to MainActivity once logged in.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string "true" skips the tabs; any other stored value shows the login
        // screen.
        if (new TinyDB(this).getString("isLogin").equals("true")) {
            startActivity(new Intent(this, MainActivity.class));
            // finish() removes this activity so that Back from MainActivity cannot return to it.
            // The return stops the tab setup from running on an activity that is finishing.
            finish();
            return;
        }
        setContentView(R.layout.hsncode_search_fragment);
        // The fragment and title arrays share indices: position 0 is Login and position 1 is
        // Register, and the adapter reads both by the same position.
        final Fragment[] tabs = {new LoginFragment(), new RegisterFragment()};
        final String[] titles = {"Login", "Register"};
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
