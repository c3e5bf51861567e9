package com.lemon.gstsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.JSONParser;
import com.lemon.gstsupport.Utils.TinyDB;

import gstservice.StandInService;

import org.json.JSONStringer;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the stand-in web service, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startService() throws Exception {
        // Integer.parseInt throws when the property is missing, which fails the whole class before
        // any test runs.
        StandInService.start(Integer.parseInt(System.getProperty("http.proxyPort")));
    }

    /** Lets the main looper and time run until the condition holds (the app's calls are real HTTP). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15 s of wall-clock time. Each round advances looper time by 50 ms,
        // checks the condition, then sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This is reached only when the condition never held. fail throws an AssertionError that
        // names what was awaited.
        fail("timed out waiting for " + what);
    }

    /** Waits until the AsyncTasks started so far have run, then runs what they hand back. */
    protected static void waitForTasks() {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one after another. This marker therefore runs only after
        // every task already queued on it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor("the app's requests", done::get);
        // Runs what the finished tasks posted back to the main looper, such as their onPostExecute
        // calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A mobile number that no user has yet. */
    protected static String newMobile() {
        // Always ten digits, from 9000000000 to just under 9999999999. For example, Math.random()
        // of 0.5 gives 9000000000 + 499999999 = 9499999999.
        return String.valueOf(9000000000L + (long) (Math.random() * 999999999L));
    }

    /** Registers a user with the service, as RegisterFragment does. */
    protected static void registerUser(String name, String email, String mobile, String password) throws Exception {
        String user = new JSONStringer().object().key("FirstName").value(name).key("Email").value(email)
                .key("ContactNo").value(mobile).key("Password").value(password).endObject().toString();
        // The response is not checked, so a failed registration only shows up in a later step.
        new JSONParser(RuntimeEnvironment.getApplication()).sendPostReq(AppConstant.BASE_URL + "RegisterUser", user);
    }

    protected static TinyDB tinyDb() {
        return new TinyDB(RuntimeEnvironment.getApplication());
    }

    /** MainActivity of a logged-in user, on its home screen. */
    protected static MainActivity mainActivity() {
        // The flag is written before the activity is built, so it is in place when the activity is
        // created.
        tinyDb().putString("isLogin", "true");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps drawer item N and returns the screen that it shows. */
    protected static Fragment openDrawerItem(MainActivity activity, int index) {
        // The title is read from the menu so that the item's row can later be found by its text.
        String title = MainActivity.navigationView.getMenu().getItem(index).getTitle().toString();
        ((androidx.recyclerview.widget.RecyclerView) MainActivity.navigationView.getChildAt(0)).scrollToPosition(index + 1);
        // Idling lets the RecyclerView lay out position index + 1 after the scroll, so the row's
        // text view exists for findText.
        shadowOf(Looper.getMainLooper()).idle();
        ((View) findText(MainActivity.navigationView, title).getParent()).performClick();
        // Runs the fragment transaction started by the click, so currentScreen returns the new
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return currentScreen(activity);
    }

    protected static TextView findText(View view, String text) {
        // Pre-order search: the view itself first, then each child in order. The text must match
        // exactly, including any icon prefix.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // The instanceof check in the loop condition means leaf views have no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static Fragment currentScreen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The view of the fragment of this class that the activity shows, in a tab or not. */
    protected static View screen(androidx.fragment.app.FragmentActivity activity, Class<? extends Fragment> type) {
        View view = find(activity.getSupportFragmentManager().getFragments(), type);
        if (view == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return view;
    }

    private static View find(java.util.List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments) {
            // A fragment of the wanted type ends the descent. If its view is null, the search
            // moves on to the next sibling and does not look into that fragment's children.
            View view = type.isInstance(fragment) ? fragment.getView() : find(fragment.getChildFragmentManager().getFragments(), type);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    protected static String title(Activity activity) {
        // String.valueOf turns a null title into "null" instead of throwing. The cast fails for an
        // activity that is not an AppCompatActivity.
        return String.valueOf(((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** Waits until a Snackbar with this text is on the screen, then until it has gone again. */
    protected static void assertSnackbar(Activity activity, String text) {
        // The Material snackbar_text view is looked up anywhere in the decor view, and both its
        // presence and its exact text must match.
        waitFor("the Snackbar " + text, () -> snackbar(activity) != null && snackbar(activity).getText().toString().equals(text));
        // Waiting for it to go means a later assertSnackbar cannot match this Snackbar again.
        waitFor("the Snackbar to go", () -> snackbar(activity) == null);
    }

    private static TextView snackbar(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's TextWatchers as typing would, but sends no key events.
     */
    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
