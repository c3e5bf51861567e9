/*
 * Checks the news list, the articles list, and the article, alert and comment screens of
 * MainActivity against what StandInService serves. rows waits for a RecyclerView to be filled and
 * checks its size. row builds a single row through the adapter's own create and bind calls. After
 * a tap, a test either waits for a started activity or idles the main looper so that a fragment
 * transaction commits before currentScreen is read.
 */
package com.lemon.gstsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Activity.WebViewActivity;
import com.lemon.gstsupport.Fragment.ArticlesDisplayFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;

public class NewsAndArticlesTest extends AppTest {

    MainActivity activity;

    @Before
    public void openMain() {
        activity = mainActivity();
    }

    /** The rows of the screen's list once the service has answered. */
    private RecyclerView rows(View screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits until an adapter is set and at least one row is laid out; only then is the
        // adapter's item count compared with the expected count.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** Row N as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    private View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is made instead of reading the list's children, so rows beyond the
        // visible ones can be checked too. Clicks on the returned view run whatever listeners the
        // bind call set.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void newsIsListedNewestFirstAndATapOpensTheStory() {
        // The home screen is the news list, which has five entries.
        RecyclerView list = rows(currentScreen(activity).getView(), 5);
        // The titles are in the order the list must show them, newest first.
        String[] titles = {"Composition scheme limit raised", "E-way bill system to start from next month",
                "Return filing dates extended", "GST Council fixes the rates for gold and rough diamonds", "Anti-profiteering authority set up"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(list, i), R.id.tvTitle));
        }
        View first = row(list, 0);
        assertEquals("Business", text(first, R.id.tvSite));
        // The expected date text keeps its trailing space.
        assertEquals("Mon, 14 Dec 2026 12:00:00 ", text(first, R.id.tvDateTime));

        first.findViewById(R.id.rel).performClick();
        waitFor("the story", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), story.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, story).setup().get();
        // The story's address travels in the intent; building WebViewActivity with that same
        // intent shows which URL it actually loads.
        assertEquals("http://www.taxportal.example/News/4", shadowOf(webView(web)).getLastLoadedUrl());
    }

    private static WebView webView(WebViewActivity activity) {
        // Takes the first child of the content frame, which works only while WebViewActivity's
        // content view is the WebView itself.
        return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void articlesAreListedAndATapOpensTheArticle() {
        // Drawer item 1 opens the articles list of four rows, which mixes articles and alerts.
        RecyclerView list = rows(openDrawerItem(activity, 1).getView(), 4);
        View first = row(list, 0);
        assertEquals("Input tax credit on capital goods", text(first, R.id.tvTitle));
        assertEquals("ARTICLE", text(first, R.id.tvType));
        // The expected text formats the same instant in the test machine's default time zone, so
        // the check holds in any zone. StandInService sends this instant as /Date(millis+0530)/,
        // and the app has to turn the millis back into that instant.
        Date published = new Date(OffsetDateTime.parse("2026-12-10T09:30:00+05:30").toInstant().toEpochMilli());
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss").format(published), text(first, R.id.tvDate));

        first.findViewById(R.id.imgShare).performClick();
        // No WhatsApp or Facebook package is installed under Robolectric, so both share buttons
        // take their not-installed path.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.imgShareFacebook).performClick();
        assertEquals("Facebook not Installed", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.imgOption).performClick();
        // The generic share button wraps a plain-text intent in a chooser. The shared text is the
        // title, a newline, and the article's detail link built from its seqNo.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Input tax credit on capital goods\nhttp://www.taxportal.example/Home/ArticleDetail?seqNo=11",
                share.getStringExtra(Intent.EXTRA_TEXT));

        first.findViewById(R.id.rel).performClick();
        // The tap only schedules a fragment transaction, so the main looper must be idled before
        // currentScreen reports the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ArticlesDisplayFragment.class, currentScreen(activity).getClass());
        assertEquals("Article", title(activity));
        View article = currentScreen(activity).getView();
        assertEquals("Input tax credit on capital goods", text(article, R.id.tvTitle));
        // The count is loaded after the screen opens. It reads (0) because nothing has been posted
        // against the first article.
        waitFor("the comment count", () -> text(article, R.id.txtCount).equals("(0)"));
    }

    @Test
    public void aPostedCommentReloadsTheCountAndTheList() throws Exception {
        String mobile = newMobile();
        registerUser("Latha", "latha" + mobile + "@example.com", mobile, "pw");
        // StandInService looks up the commenter by the p_username parameter and refuses unknown
        // users, so the registered mobile is stored as the logged-in username first.
        tinyDb().putString("username", mobile);
        RecyclerView list = rows(openDrawerItem(activity, 1).getView(), 4);
        // Using row 1 keeps the first article's comment list empty. StandInService keeps comments
        // in memory for the whole process, and the articles test expects (0) on row 0.
        row(list, 1).findViewById(R.id.rel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View article = currentScreen(activity).getView();
        waitFor("the comment count", () -> text(article, R.id.txtCount).equals("(0)"));

        article.findViewById(R.id.llComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvNoComments).getVisibility());
        // Three spaces must be refused like an empty comment, with a toast and no post.
        type(dialog.findViewById(R.id.rel), R.id.etComment, "   ");
        dialog.findViewById(R.id.imgSend).performClick();
        assertEquals("Please enter text to post", ShadowToast.getTextOfLatestToast());

        // The & must reach the service intact. StandInService splits the query on &, so unencoded
        // text would arrive as just "Useful " and the rest would be dropped as a pair without =.
        type(dialog.findViewById(R.id.rel), R.id.etComment, "Useful & clear");
        dialog.findViewById(R.id.imgSend).performClick();
        // The new count comes back from the service, so (1) shows the comment was stored under
        // this article's seqNo.
        waitFor("the new count", () -> text(article, R.id.txtCount).equals("(1)"));
        ListView comments = dialog.findViewById(R.id.lvComment);
        assertEquals(View.VISIBLE, comments.getVisibility());
        // Passing a null convertView makes a fresh row. The name shown is the FirstName that
        // StandInService copies from the registered user.
        View comment = comments.getAdapter().getView(0, null, comments);
        assertEquals("Latha", text(comment, R.id.txtName));
        assertEquals("Useful & clear", text(comment, R.id.txtCmnt));
    }

    @Test
    public void anAlertShowsItsTitleAndImage() {
        RecyclerView list = rows(openDrawerItem(activity, 1).getView(), 4);
        // Row 2 is an alert, which opens its own screen titled Alert.
        row(list, 2).findViewById(R.id.rel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alert", title(activity));
        View alert = currentScreen(activity).getView();
        assertEquals("Last date for filing the monthly return", text(alert, R.id.tvTitle));
        ImageView image = alert.findViewById(R.id.imgAlert);
        // The image arrives after the screen opens, so the test waits for a drawable.
        // StandInService serves .png paths from its images folder and answers 404 when the file is
        // missing.
        waitFor("the image", () -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }
}
