package com.lemon.gstsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Utils.TinyDB;

import gstservice.StandInService;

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
        StandInService.start(Integer.parseInt(System.getProperty("http.proxyPort")));
    }

    /** Lets the main looper and time run until the condition holds (the app's calls are real HTTP). */
    protected static void waitFor(String what, BooleanSupplier condition) {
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
        fail("timed out waiting for " + what);
    }

    protected static TinyDB tinyDb() {
        return new TinyDB(RuntimeEnvironment.getApplication());
    }

    /** MainActivity of a logged-in user, on its home screen. */
    protected static MainActivity mainActivity() {
        tinyDb().putString("isLogin", "true");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks drawer item N, as a tap on it does, and waits until its screen is shown. */
    protected static Fragment openDrawerItem(MainActivity activity, int index) {
        MainActivity.navigationView.getMenu().performIdentifierAction(MainActivity.navigationView.getMenu().getItem(index).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        return currentScreen(activity);
    }

    protected static Fragment currentScreen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static String title(Activity activity) {
        return String.valueOf(((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** True when a Snackbar with this text is on the screen. */
    protected static boolean snackbarShows(Activity activity, String text) {
        return contains(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, text);
    }

    protected static boolean contains(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), id, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
