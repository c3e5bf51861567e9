/*
 * Hosts every screen shown after login in R.id.content_frame, under a navigation drawer. onCreate
 * wires the drawer toggle to the action bar and registers this activity as the menu listener. A
 * drawer choice goes through onNavigationItemSelected to changeFragment, which swaps the content
 * and pushes a back-stack entry. The static navigationView is shared with ServiceListFragment,
 * which marks its own menu item as checked, and fragments call setActionBarTitle to rename the
 * bar.
 */
package com.lemon.gstsupport.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.lemon.gstsupport.Fragment.AboutUsFragment;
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
import com.lemon.gstsupport.R;

/**
 * The drawer and the content area that every screen after login is shown in.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static so that fragments can reach the drawer menu without holding this activity; it refers
     * to the view of the most recently created MainActivity.
     */
    public static NavigationView navigationView;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState matches the toggle's indicator to the drawer's current open or closed state
        // once setup is done.
        drawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // HomeFragment is added only on a fresh start; after recreation the fragment manager
        // restores the previous content, and replacing it here would throw away the restored
        // screen.
        if (savedInstanceState == null) {
            // This first transaction is not put on the back stack, so Back on the home screen
            // leaves the activity instead of showing an empty frame.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button press to open or close the drawer; other items fall
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each known menu id gets a new fragment instance every time, so a screen fetches its data
        // again when it is picked again.
        switch (item.getItemId()) {
            case R.id.nav_home: changeFragment(new HomeFragment()); break;
            case R.id.nav_articles: changeFragment(new ArticlesFragment()); break;
            case R.id.nav_registration: changeFragment(new RegistrationAssistanceFrgament()); break;
            case R.id.nav_tax_payers: changeFragment(new TaxPayersFragment()); break;
            case R.id.nav_hsn: changeFragment(new HSNCodeSearchFragment()); break;
            case R.id.nav_knowledge: changeFragment(new KS()); break;
            case R.id.nav_states: changeFragment(new ApplicableStatesFragment()); break;
            case R.id.nav_links: changeFragment(new ImportantLinksFragment()); break;
            case R.id.nav_feedback: changeFragment(new QueryFeedbackFragment()); break;
            case R.id.nav_about: changeFragment(new AboutUsFragment()); break;
            // Any menu id not listed above gets a placeholder page titled with the menu item's own
            // text.
            default: changeFragment(UnderConstructionPage.newInstance(item.getTitle().toString()));
        }
        // Returning true shows the tapped item as the selected one.
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Shows the fragment in the content area and puts it on the back stack.
     */
    public void changeFragment(Fragment fragment) {
        // Every call pushes an entry, so Back steps through the screens in reverse order of
        // opening and ends at the first HomeFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * ServiceListFragment calls this with each screen's title when the screen is set up.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
}
