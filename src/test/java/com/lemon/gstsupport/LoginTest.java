/*
 * Drives the login form of LoginActivity under Robolectric. Each test types an id and a password
 * into the LoginFragment fields and clicks login, then checks either the snackbar message or that
 * MainActivity was started with the username and isLogin values stored in tinyDb. Accounts are
 * created first through registerUser. openLogin rebuilds controller, activity and form before
 * every test, so no test sees another's screen state.
 */
package com.lemon.gstsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lemon.gstsupport.Activity.LoginActivity;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Fragment.LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTest {

    ActivityController<LoginActivity> controller;
    LoginActivity activity;
    View form;

    @Before
    public void openLogin() {
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist before screen looks them up. The controller is kept so that one test can pause and
        // destroy the activity later.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        form = screen(activity, LoginFragment.class);
    }

    private void login(String id, String password) {
        type(form, R.id.edtMobileEmail, id);
        type(form, R.id.edtPassword, password);
        form.findViewById(R.id.login).performClick();
    }

    private void assertLoggedInAs(String username) {
        // The login reply comes later, so the check first waits until some activity has been
        // started. Peeking leaves that intent queued for getNextStartedActivity on the next line.
        waitFor("MainActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored username is the mobile number in every successful case, even when an email or
        // the name Admin was typed.
        assertEquals(username, tinyDb().getString("username"));
        assertEquals("true", tinyDb().getString("isLogin"));
    }

    @Test
    public void checksEachFieldBeforeCallingTheService() {
        // Each case breaks one rule, so the snackbar names the first check the form fails. A
        // five-digit entry is judged as a mobile number, and an address without a dot is judged as
        // an email.
        login("", "secret");
        assertSnackbar(activity, "Please Enter Email ID.");
        login("9876543210", "");
        assertSnackbar(activity, "Please Enter Password.");
        login("98765", "secret");
        assertSnackbar(activity, "Please Enter Valid Mobile No.");
        login("asha@example", "secret");
        assertSnackbar(activity, "Please Enter Valid Email Address.");
        // No activity was started, so none of the refused entries led to a login.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emailAndPasswordLogIn() throws Exception {
        String mobile = newMobile();
        registerUser("Asha", "asha" + mobile + "@example.com", mobile, "pass#1");
        login("asha" + mobile + "@example.com", "pass#1");
        assertLoggedInAs(mobile);
    }

    @Test
    public void passwordsWithUrlCharactersLongerAddressesAndSpacedNumbersLogIn() throws Exception {
        String mobile = newMobile();
        // The password holds &, +, = and %20. StandInService URL-decodes the query, so these
        // characters only match the stored password if the app encodes them when it sends the
        // request.
        registerUser("Asha", "Asha." + mobile + "@Tax-Help.co.in", mobile, "p&ss+w=rd%20#");
        login("Asha." + mobile + "@Tax-Help.co.in", "p&ss+w=rd%20#");
        assertLoggedInAs(mobile);
        // The mobile number with a trailing space must still log in, although StandInService
        // compares ContactNo exactly.
        login(mobile + " ", "p&ss+w=rd%20#");
        assertLoggedInAs(mobile);
    }

    @Test
    public void leavingTheScreenDuringALoginDoesNotCrash() throws Exception {
        String mobile = newMobile();
        registerUser("Kiran", "kiran" + mobile + "@example.com", mobile, "pw");
        login(mobile, "pw");
        // The activity is torn down while the login request is pending. The test has no assertion
        // and passes if the remaining work then completes without throwing.
        controller.pause().stop().destroy();
        waitForTasks();
    }

    @Test
    public void adminLogsInAsItsMobileNumber() throws Exception {
        registerUser("Admin", "admin@example.com", "0123456789", "adminpass");
        login("Admin", "adminpass");
        assertLoggedInAs("0123456789");
    }

    @Test
    public void aRefusalShowsTheServicesMessage() throws Exception {
        String mobile = newMobile();
        registerUser("Ravi", "ravi" + mobile + "@example.com", mobile, "right");
        login(mobile, "wrong");
        assertSnackbar(activity, "Invalid Password.");
        // A refused login leaves isLogin unwritten.
        assertEquals("", tinyDb().getString("isLogin"));
    }
}
