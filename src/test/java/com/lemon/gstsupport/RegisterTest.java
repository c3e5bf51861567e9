/*
 * Exercises registration on the Register tab of LoginActivity and the OTP screen that follows it.
 * fill types all five fields and clicks register. A valid form only shows a confirmation dialog,
 * and the request is sent when confirm clicks the dialog's positive button. A successful
 * registration starts VerifyOTPActivity with the mobile saved as username. The code that
 * StandInService put in its SMS outbox is read back with smsSentTo and typed into that screen.
 */
package com.lemon.gstsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lemon.gstsupport.Activity.LoginActivity;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Activity.VerifyOTPActivity;
import com.lemon.gstsupport.Fragment.RegisterFragment;

import gstservice.StandInService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTest {

    LoginActivity activity;
    View form;

    @Before
    public void openRegister() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        form = screen(activity, RegisterFragment.class);
    }

    private void fill(String name, String email, String mobile, String password, String confirm) {
        type(form, R.id.edtFirstName, name);
        type(form, R.id.edtEmailID, email);
        type(form, R.id.edtMobileNo, mobile);
        type(form, R.id.edtPassword, password);
        type(form, R.id.edtConfirmPassword, confirm);
        form.findViewById(R.id.register).performClick();
    }

    private void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // AlertDialog puts its message in the view with the id android.R.id.message, so the text
        // is read from there in the decor view.
        assertEquals("Please Confirm your Mobile Number and Email ID.", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void checksEachFieldInOrder() {
        // Each row makes every earlier field valid and one field wrong, so the messages follow the
        // order of the form's checks: name, email, mobile, password, then whether the passwords
        // match.
        String[][] cases = {
                {"", "a@b.com", "9876543210", "pw", "pw", "Please Enter Your Name."},
                {"Asha", "", "9876543210", "pw", "pw", "Please Enter Email ID."},
                {"Asha", "a@b", "9876543210", "pw", "pw", "Invalid Email Address."},
                {"Asha", "a@b.com", "", "pw", "pw", "Please Enter Mobile No."},
                {"Asha", "a@b.com", "98765", "pw", "pw", "Please Enter Valid Mobile No."},
                {"Asha", "a@b.com", "9876543210", "", "", "Please Enter Password."},
                {"Asha", "a@b.com", "9876543210", "pw", "pw2", "Password is not Match."},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3], c[4]);
            assertSnackbar(activity, c[5]);
        }
        // No confirmation dialog was ever shown, so no invalid row reached the request step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registeringSendsAnOtpThatLogsTheUserIn() {
        String mobile = newMobile();
        fill("Meera", "meera" + mobile + "@example.com", mobile, "pw123", "pw123");
        confirm();
        waitFor("VerifyOTPActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyOTPActivity.class.getName(), next.getComponent().getClassName());
        // The mobile is saved as username before the code is verified, and the OTP screen relies
        // on it.
        assertEquals(mobile, tinyDb().getString("username"));

        VerifyOTPActivity verify = Robolectric.buildActivity(VerifyOTPActivity.class, next).setup().get();
        // An SMS such as "Your GSTsupport OTP is 042917" becomes 042917 once non-digits are
        // removed. The code keeps its leading zeros because it is formatted with %06d.
        String otp = StandInService.smsSentTo(mobile).replaceAll("\\D", "");
        type(verify.getWindow().getDecorView(), R.id.edtOTP, otp);
        verify.findViewById(R.id.btnVerify).performClick();
        waitFor("MainActivity", () -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // isLogin is set only after verification, not at registration.
        assertEquals("true", tinyDb().getString("isLogin"));
    }

    @Test
    public void anEmptyOrWrongOtpIsRefused() throws Exception {
        String mobile = newMobile();
        registerUser("Kiran", "kiran" + mobile + "@example.com", mobile, "pw");
        tinyDb().putString("username", mobile);
        // Built without an intent, so the screen can only find the user through the stored
        // username.
        VerifyOTPActivity verify = Robolectric.buildActivity(VerifyOTPActivity.class).setup().get();
        verify.findViewById(R.id.btnVerify).performClick();
        assertSnackbar(verify, "Please Enter OTP.");
        // The last character of the SMS is the code's last digit. If it is 0, 111111 cannot match;
        // otherwise 000000 cannot match.
        String wrong = StandInService.smsSentTo(mobile).endsWith("0") ? "111111" : "000000";
        type(verify.getWindow().getDecorView(), R.id.edtOTP, wrong);
        verify.findViewById(R.id.btnVerify).performClick();
        assertSnackbar(verify, "Invalid OTP.");
        // A refused code leaves isLogin unwritten.
        assertEquals("", tinyDb().getString("isLogin"));
    }

    @Test
    public void anAlreadyRegisteredMobileIsRefused() throws Exception {
        String mobile = newMobile();
        registerUser("Dev", "dev" + mobile + "@example.com", mobile, "pw");
        // Same mobile with a different email: StandInService refuses when either the mobile or the
        // email matches an existing user.
        fill("Dev", "other" + mobile + "@example.com", mobile, "pw", "pw");
        confirm();
        assertSnackbar(activity, "This Mobile No. or Email ID is already registered.");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
