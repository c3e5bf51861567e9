package com.lemon.gstsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lemon.gstsupport.Activity.LoginActivity;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Fragment.HomeFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void notLoggedInShowsLoginAndRegister() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Login", tabs.getTabAt(0).getText());
        assertEquals("Register", tabs.getTabAt(1).getText());
        assertTrue(activity.findViewById(R.id.login).isShown());
    }

    @Test
    public void loggedInGoesOnToTheHomeScreen() {
        tinyDb().putString("isLogin", "true");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("home", () -> currentScreen(main) instanceof HomeFragment);
        assertEquals("News Updates", title(main));
    }
}
