/*
 * Exercises the HSN code search screen, drawer item 4. Text is typed into an auto-complete field
 * until the service suggests the expected first row. That row is picked, and the detail fields
 * filled from the chosen code are checked. The tests cover the excise/customs search with its
 * radio switch, the accounting-code search, the no-record label and the Clear button. Each test
 * starts from a fresh MainActivity built by openSearch.
 */
package com.lemon.gstsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Fragment.HSNCodeAccountingFragment;
import com.lemon.gstsupport.Fragment.HSNCodeFragment;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

public class CodeSearchTest extends AppTest {

    MainActivity activity;

    @Before
    public void openSearch() {
        activity = mainActivity();
        // Index 4 is HSN-Code Search in the drawer order that DrawerTest checks. screen() then
        // finds each search fragment whether it sits in a tab or not.
        openDrawerItem(activity, 4);
    }

    /** Types into the search field, a key at a time, until the service suggests this first. */
    private AutoCompleteTextView search(View screen, int field, String text, String firstSuggestion) {
        AutoCompleteTextView search = screen.findViewById(field);
        // Sets each prefix in turn ("t", "te", "tea") and advances looper time 300 ms after each,
        // so every change gets a chance to start filtering, as keystrokes would.
        for (int i = 1; i <= text.length(); i++) {
            search.setText(text.substring(0, i));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Matches on the txtFilter text of a freshly built first row. getView(0, null, ...)
        // inflates a new row on each check, so the latest adapter data is read.
        waitFor("the suggestion " + firstSuggestion, () -> search.getAdapter() != null && search.getAdapter().getCount() > 0
                && firstSuggestion.equals(text(search.getAdapter().getView(0, null, (ViewGroup) search.getParent()), R.id.txtFilter)));
        return search;
    }

    /**
     * Taps the first row of the drop-down. Robolectric keeps the window's visibility at GONE, so the
     * framework skips its own showDropDown() after filtering: the test makes that call.
     */
    private void pickFirst(AutoCompleteTextView search) throws Exception {
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // mPopup is a private field of AutoCompleteTextView, reached by reflection.
        // performItemClick(0) goes through the same item-click path a tap on the row would.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(search)).performItemClick(0);
    }

    @Test
    public void exciseAndCustomsCodesAreFoundByPrefixAndPicked() throws Exception {
        View screen = screen(activity, HSNCodeFragment.class);
        pickFirst(search(screen, R.id.edtheadingcode_des, "tea", "0902 - Tea, whether or not flavoured"));
        // The details arrive after the pick, so the code field is awaited before the other fields
        // are compared.
        waitFor("the details", () -> text(screen, R.id.edtheadingcode).equals("0902"));
        assertEquals("Tea, whether or not flavoured", text(screen, R.id.edtHeadingdesc));
        assertEquals("09", text(screen, R.id.edtchapter));
        assertEquals("kg", text(screen, R.id.edtunit));
        assertEquals("Nil", text(screen, R.id.edtExciseduty));

        ((RadioButton) screen.findViewById(R.id.rdb2)).setChecked(true);
        // Checking rdb2 alone must clear the code and duty fields and relabel the duty as customs,
        // before any new search.
        assertEquals("", text(screen, R.id.edtheadingcode));
        assertEquals("", text(screen, R.id.edtExciseduty));
        assertEquals("Standard Rate - Custom", text(screen, R.id.tvExciseDuty));
        // The same field now searches customs codes, where "gol" must suggest 7108 first.
        pickFirst(search(screen, R.id.edtheadingcode_des, "gol", "7108 - Gold, unwrought or in semi-manufactured forms"));
        waitFor("the details", () -> text(screen, R.id.edtheadingcode).equals("7108"));
        assertEquals("10%", text(screen, R.id.edtExciseduty));

        // Clear must empty the search text as well as the detail fields.
        screen.findViewById(R.id.btnClear).performClick();
        assertEquals("", text(screen, R.id.edtheadingcode_des));
        assertEquals("", text(screen, R.id.edtheadingcode));
        assertEquals("", text(screen, R.id.edtExciseduty));
    }

    @Test
    public void aCodeThatMatchesNothingShowsTheLabel() {
        View screen = screen(activity, HSNCodeFragment.class);
        ((AutoCompleteTextView) screen.findViewById(R.id.edtheadingcode_des)).setText("zzz");
        // No pick is made. Text that matches nothing must by itself make tvNoRecord visible.
        waitFor("the no-record label", () -> screen.findViewById(R.id.tvNoRecord).getVisibility() == View.VISIBLE);
    }

    @Test
    public void accountingCodesAreFoundByNameAndPicked() throws Exception {
        View screen = screen(activity, HSNCodeAccountingFragment.class);
        pickFirst(search(screen, R.id.edtaccountcode_des, "transport", "Goods Transport Agency Services"));
        waitFor("the details", () -> text(screen, R.id.edtServiceCategoryCode).equals("GTASV"));
        assertEquals("7", text(screen, R.id.edtSlNo));
        assertEquals("Goods Transport Agency Services", text(screen, R.id.edtServiceName));
        assertEquals("15%", text(screen, R.id.edtTaxRate));
        assertEquals("70%", text(screen, R.id.edtAbatementRate));
        assertEquals("4.5%", text(screen, R.id.edtEffectiveTax));
        assertEquals("00440262", text(screen, R.id.edtOtherReceiptCodes));

        ((AutoCompleteTextView) screen.findViewById(R.id.edtaccountcode_des)).setText("");
        // The field is emptied before Clear is pressed, so the next search starts from blank
        // fields.
        screen.findViewById(R.id.btnClear).performClick();
        ((AutoCompleteTextView) screen.findViewById(R.id.edtaccountcode_des)).setText("qqq");
        waitFor("the no-record label", () -> screen.findViewById(R.id.tvNoRecord).getVisibility() == View.VISIBLE);
        // An empty service name shows that a search with no match fills in no details.
        assertEquals("", text(screen, R.id.edtServiceName));
    }
}
