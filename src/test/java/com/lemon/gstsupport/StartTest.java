/*
 * Checks start-up and a few standalone parts. Without isLogin, LoginActivity shows its Login and
 * Register tabs. With isLogin set to true, it starts MainActivity, whose home screen is titled
 * News Updates, and finishes itself. The application's uncaught-exception handler, the GSPUser
 * kept by GSTsupport, and CommentAdapter.html2text are each called directly.
 */
package com.lemon.gstsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lemon.gstsupport.Activity.LoginActivity;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Fragment.HomeFragment;
import com.google.android.material.tabs.TabLayout;
import com.lemon.gstsupport.Adapter.CommentAdapter;
import com.lemon.gstsupport.Application.GSTsupport;
import com.lemon.gstsupport.Model.GSPUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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
        // Written before the activity is built, because the choice between the login screen and
        // MainActivity is made during setup.
        tinyDb().putString("isLogin", "true");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Finishing keeps the login screen out of the back stack.
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("home", () -> currentScreen(main) instanceof HomeFragment);
        assertEquals("News Updates", title(main));
    }

    @Test
    public void theApplicationHandlesUncaughtExceptions() {
        // The installed default handler is called directly instead of throwing, because a thrown
        // exception would end the test. The handler answers with a toast.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("test"));
        assertEquals("There is some Problem", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGspUserIsKeptAndANullUserLeavesIt() {
        GSTsupport app = GSTsupport.getInstance();
        GSPUser user = new GSPUser();
        user.setUserName("gsp-user");
        user.setAuth_token("token-1");
        user.setExpiry("2026-12-31");
        app.setGSPUser(user);
        // A null user is ignored, so the earlier user's fields are still returned.
        app.setGSPUser(null);
        GSPUser kept = app.getGSPUser();
        assertEquals("gsp-user", kept.getUserName());
        assertEquals("token-1", kept.getAuth_token());
        assertEquals("2026-12-31", kept.getExpiry());
    }

    @Test
    public void commentHtmlIsShownAsPlainText() {
        // Tags are dropped and &amp; becomes &, leaving plain text.
        assertEquals("Yes ok & fine", CommentAdapter.html2text("<p>Yes <b>ok</b> &amp; fine</p>"));
    }
}
