/*
 * Tests the registration assistance form opened by drawer item 2 of MainActivity. Each invalid
 * case sets all four fields, submits, and expects the snackbar for the first failing check. The
 * final submission fixes the fields, chooses multi-state help, and expects the thank-you text that
 * StandInService builds from the contact person and the assistance. The second test leaves the
 * screen while the request is pending.
 */
package com.lemon.gstsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegistrationAssistanceTest extends AppTest {

    @Test
    public void checksTheFormThenSendsTheChosenAssistance() {
        MainActivity activity = mainActivity();
        View form = openDrawerItem(activity, 2).getView();
        String[][] cases = {
                {"", "ops@acme.example", "9876501234", "Rohan", "Please Enter Your Company/Entity Name."},
                {"Acme Traders", "", "9876501234", "Rohan", "Please Enter Your Email."},
                {"Acme Traders", "ops@acme", "9876501234", "Rohan", "Invalid Email Address."},
                {"Acme Traders", "ops@acme.example", "", "Rohan", "Please Enter Mobile No."},
                {"Acme Traders", "ops@acme.example", "98765", "Rohan", "Please Enter Valid Mobile No."},
                {"Acme Traders", "ops@acme.example", "9876501234", "", "Please Enter Person Name."},
        };
        for (String[] c : cases) {
            type(form, R.id.edtName, c[0]);
            type(form, R.id.edtEmail, c[1]);
            type(form, R.id.edtMobile, c[2]);
            type(form, R.id.edtContactPer, c[3]);
            form.findViewById(R.id.btnSubmit).performClick();
            assertSnackbar(activity, c[4]);
        }
        // After the loop the fields still hold the last case, where only the contact person is
        // empty. The email is also replaced with a mixed-case, hyphenated address that must pass
        // the check.
        type(form, R.id.edtContactPer, "Rohan");
        type(form, R.id.edtEmail, "Ops@Acme-Traders.co.in");
        ((RadioButton) form.findViewById(R.id.multi)).setChecked(true);
        form.findViewById(R.id.btnSubmit).performClick();
        assertSnackbar(activity, "Thank you Rohan, our team will contact you for multi state registration.");
        // A successful submit clears all four fields, stores isInvite and returns to the home
        // screen.
        for (int field : new int[]{R.id.edtName, R.id.edtEmail, R.id.edtMobile, R.id.edtContactPer}) {
            assertEquals("", text(form, field));
        }
        assertEquals("true", tinyDb().getString("isInvite"));
        assertTrue(currentScreen(activity) instanceof HomeFragment);
    }

    @Test
    public void leavingTheScreenWhileSendingDoesNotCrash() {
        MainActivity activity = mainActivity();
        View form = openDrawerItem(activity, 2).getView();
        type(form, R.id.edtName, "Acme Traders");
        type(form, R.id.edtEmail, "ops@acme.example");
        type(form, R.id.edtMobile, "9876501234");
        type(form, R.id.edtContactPer, "Rohan");
        form.findViewById(R.id.btnSubmit).performClick();
        // Cancelling the progress dialog and pressing back leave the form while the request is
        // pending. The test passes if the late reply is then handled without throwing.
        ShadowDialog.getLatestDialog().cancel();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(currentScreen(activity) instanceof HomeFragment);
        waitForTasks();
    }
}
