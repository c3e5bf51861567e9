/*
 * Covers the Feedback / Query screens, drawer item 9: posting through the form with its validation
 * messages, pull to refresh, and one feedback's comments dialog. Some feedback is posted straight
 * to the service's FeedBack endpoint with JSONParser, bypassing the form. This lets list counts be
 * compared before and after. Each test starts from a fresh logged-in MainActivity.
 */
package com.lemon.gstsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Fragment.PostQueryFeedbackFragment;
import com.lemon.gstsupport.Fragment.QueryFeedbackDisplayFragment;
import com.lemon.gstsupport.Fragment.QueryFeedbackFragment;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.JSONParser;

import org.json.JSONStringer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class FeedbackTest extends AppTest {

    MainActivity activity;

    @Before
    public void openMain() {
        activity = mainActivity();
    }

    private RecyclerView feedbackList() {
        RecyclerView list = currentScreen(activity).getView().findViewById(R.id.recycler_view);
        // Waits until an adapter is set, so callers can read getItemCount() straight away.
        waitFor("the feedback list", () -> list.getAdapter() != null);
        return list;
    }

    private static String postFeedback(String text) throws Exception {
        String feedback = new JSONStringer().object().key("Email").value("neha@example.com").key("Feedback").value(text)
                .key("MobileNo").value("9812345678").key("Name").value("Neha").key("Type").value("FEEDBACK").endObject().toString();
        // Returns only the status code text, or null if the request failed. The body is discarded.
        return new JSONParser(RuntimeEnvironment.getApplication()).sendPostReq(AppConstant.BASE_URL + "FeedBack", feedback)[0];
    }

    @Test
    public void aPostedFeedbackIsListed() {
        openDrawerItem(activity, 9);
        int before = feedbackList().getAdapter().getItemCount();
        currentScreen(activity).getView().findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PostQueryFeedbackFragment.class, currentScreen(activity).getClass());
        assertEquals("Post Feedback / Query", title(activity));

        View form = currentScreen(activity).getView();
        // Each row holds a name, email, mobile, query and the expected Snackbar. Each invalid row
        // differs from the valid values in one field, so it tests one check. The rows run in order
        // on the same form, and the last, fully valid row must be accepted even with a mixed-case
        // email containing a dot and a hyphen.
        String[][] cases = {
                {"", "neha@example.com", "9812345678", "When is the return due?", "Please Enter Your Name."},
                {"Neha", "", "9812345678", "When is the return due?", "Please Enter Your Email."},
                {"Neha", "neha@example", "9812345678", "When is the return due?", "Invalid Email Address."},
                {"Neha", "neha@example.com", "", "When is the return due?", "Please Enter Mobile No."},
                {"Neha", "neha@example.com", "98123", "When is the return due?", "Please Enter Valid Mobile No."},
                {"Neha", "neha@example.com", "9812345678", "Due?", "Please Enter Your Query or Feedback more than 10 Characters."},
                {"Neha", "Neha.S@Tax-Help.co.in", "9812345678", "When is the return due?", "Thank you for your Feedback / Query."},
        };
        for (String[] c : cases) {
            type(form, R.id.edtName, c[0]);
            type(form, R.id.edtEmail, c[1]);
            type(form, R.id.edtMobile, c[2]);
            type(form, R.id.edtFeedback, c[3]);
            form.findViewById(R.id.btnFeedback).performClick();
            // assertSnackbar also waits for the Snackbar to go, so the next row's message cannot
            // match this one.
            assertSnackbar(activity, c[4]);
        }
        // After the thank-you message, the app must be back on the list screen.
        assertEquals(QueryFeedbackFragment.class, currentScreen(activity).getClass());
        RecyclerView list = feedbackList();
        // The count must grow by exactly one, and child 0 must be the query just posted.
        waitFor("the new row", () -> list.getAdapter().getItemCount() == before + 1);
        assertEquals("When is the return due?", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals("Neha", text(list.getChildAt(0), R.id.tvName));
    }

    @Test
    public void pullToRefreshListsNewFeedback() throws Exception {
        openDrawerItem(activity, 9);
        int before = feedbackList().getAdapter().getItemCount();
        // The post goes around the app, so only a refresh can make it appear in the list.
        assertEquals("200", postFeedback("Is GST due on exports of services?"));
        SwipeRefreshLayout refresh = currentScreen(activity).getView().findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling onRefresh
        // on it triggers the refresh without a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Both the extra row and the stopped spinner are awaited, so the refresh has fully
        // finished before the test ends.
        waitFor("the refreshed list", () -> feedbackList().getAdapter().getItemCount() == before + 1 && !refresh.isRefreshing());
    }

    @Test
    public void aFeedbackShowsItsCommentsAndTakesANewOne() throws Exception {
        // A fresh mobile number gives a new user and a question text that no earlier run has
        // posted.
        String mobile = newMobile();
        registerUser("Arjun", "arjun" + mobile + "@example.com", mobile, "pw");
        tinyDb().putString("username", mobile);
        postFeedback("How is the place of supply decided " + mobile + "?");
        openDrawerItem(activity, 9);
        RecyclerView list = feedbackList();
        waitFor("the row", () -> list.getChildCount() > 0);
        // Row 0 must be the feedback posted above, and the whole row is tapped through its rel
        // view.
        list.getChildAt(0).findViewById(R.id.rel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QueryFeedbackDisplayFragment.class, currentScreen(activity).getClass());
        View display = currentScreen(activity).getView();
        assertEquals("Neha", text(display, R.id.tvTitle));
        assertEquals("How is the place of supply decided " + mobile + "?", text(display, R.id.tvDescription));
        // A new feedback has no comments yet, shown as "(0)".
        waitFor("the comment count", () -> text(display, R.id.txtCount).equals("(0)"));

        display.findViewById(R.id.llComment).performClick();
        // The dialog opened by llComment is taken from Robolectric's record of the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imgSend).performClick();
        // Sending an empty comment shows this Toast and posts nothing, so the count stays at "(0)"
        // until the real comment below.
        assertEquals("Please enter text to post", ShadowToast.getTextOfLatestToast());
        type(dialog.findViewById(R.id.rel), R.id.etComment, "By the location of the recipient.");
        dialog.findViewById(R.id.imgSend).performClick();
        waitFor("the new count", () -> text(display, R.id.txtCount).equals("(1)"));
        ListView comments = dialog.findViewById(R.id.lvComment);
        // Once a comment exists, the no-comments label is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvNoComments).getVisibility());
        assertEquals("By the location of the recipient.", text(comments.getAdapter().getView(0, null, comments), R.id.txtCmnt));
    }
}
