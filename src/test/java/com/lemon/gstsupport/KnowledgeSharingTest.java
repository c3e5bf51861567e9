/*
 * Checks the Knowledge Sharing tree, drawer item 5. The service's rows must become three root
 * nodes, and tapping a node must reveal only its own children. Node texts are matched with the
 * icon glyph and two spaces in front, as IconTreeItemHolder renders them. A second test leaves the
 * screen before the tree arrives and checks that its loading still completes without failing.
 */
package com.lemon.gstsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Fragment.HomeFragment;
import com.lemon.gstsupport.Fragment.KS;

import org.junit.Test;

public class KnowledgeSharingTest extends AppTest {

    /** Taps the node's row: the nearest view around its text that takes clicks. */
    private static void tap(View tree, String node) {
        View row = findText(tree, node);
        // Walks up from the text view to the first ancestor with a click listener, which is the
        // node's row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // One second of looper time lets the expand finish before the next lookup.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void theServicesRowsFormATreeOfRootsAndChildren() {
        MainActivity activity = mainActivity();
        View screen = openDrawerItem(activity, 5).getView();
        ViewGroup container = screen.findViewById(R.id.container);
        waitFor("the tree", () -> container.getChildCount() == 3);
        String laptop = activity.getString(R.string.ic_laptop) + "  ";
        String file = activity.getString(R.string.ic_drive_file) + "  ";
        assertNotNull(findText(container, laptop + "GST Acts"));
        assertNotNull(findText(container, laptop + "GST Rules"));
        assertNotNull(findText(container, laptop + "FAQs"));
        // Child nodes are not in the view tree until their root is tapped.
        assertNull(findText(container, file + "Registration Rules"));

        tap(container, laptop + "GST Rules");
        assertNotNull(findText(container, file + "Registration Rules"));
        assertNotNull(findText(container, file + "Invoice Rules"));
        // Expanding GST Rules must not also show the CGST Act node.
        assertNull(findText(container, file + "CGST Act"));
        tap(container, file + "Registration Rules");
        assertNotNull(findText(container, file + "Form GST REG-01"));
        assertEquals("Knowledge Sharing", title(activity));
    }

    @Test
    public void leavingTheScreenBeforeTheTreeLoadsDoesNotCrash() {
        MainActivity activity = mainActivity();
        // KS is shown directly, and its transaction is run at once, so Back pops it right away.
        activity.changeFragment(new KS());
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(currentScreen(activity) instanceof HomeFragment);
        // Lets the pending work finish after KS has gone, so a failure in handling its result
        // shows up here.
        waitForTasks();
    }
}
