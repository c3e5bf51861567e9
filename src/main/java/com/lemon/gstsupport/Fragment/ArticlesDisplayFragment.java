/*
 * Shows one Articles item, which arrives as a JSON string under the "Articals" argument.
 * onCreateView decodes it and inflates the article or alert layout depending on whether
 * articleType equals "ARTICLE", ignoring case. onActivityCreated repeats that test to fill the
 * same layout, so the two checks must stay identical. For articles, GetArticleComments loads
 * comments into the shared comments field and updates the count label. Tapping the comment panel
 * opens a dialog that lists them and posts through PostComment, which reruns GetArticleComments on
 * success. pendingCommentRefresh tells a load whether the dialog's list views exist to update.
 */
package com.lemon.gstsupport.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Adapter.CommentAdapter;
import com.lemon.gstsupport.Model.Articles;
import com.lemon.gstsupport.Model.Comment;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.JSONParser;
import com.lemon.gstsupport.Utils.TinyDB;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticlesDisplayFragment extends Fragment {
    Articles article;
    TinyDB tinyDb;
    /**
     * Null until the first successful load. Each load replaces the whole list.
     */
    List<Comment> comments;
    CommentAdapter commentAdapter;
    /**
     * Written by the dialog's send button and read by PostComment on its background thread.
     */
    String commentText = "";
    /**
     * Only ever set to true, when a post starts. From then on every completed load also refreshes
     * the dialog list.
     */
    boolean pendingCommentRefresh = false;
    /**
     * Belongs to the most recently opened dialog and is null until a dialog is opened.
     */
    ListView commentListView;
    TextView noCommentsText;
    TextView commentCountText;
    LinearLayout commentLayout;
    public ArticlesDisplayFragment() {
    }

    /**
     * The key here must match the one read in onCreateView.
     */
    public static ArticlesDisplayFragment newInstance(String str) {
        ArticlesDisplayFragment articlesDisplayFragment = new ArticlesDisplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Articals", str);
        articlesDisplayFragment.setArguments(bundle);
        return articlesDisplayFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Gson gson = new Gson();
        Type elementType = new TypeToken<Articles>() {
        }.getType();
        // Arguments exist only when the fragment is built through newInstance. With the bare
        // constructor getArguments returns null and this line throws.
        article = gson.fromJson(getArguments().getString("Articals"), elementType);
        if (article.getArticleType().equalsIgnoreCase("ARTICLE")) {
            return inflater.inflate(R.layout.articles_display_fragment, null);
        } else {
            return inflater.inflate(R.layout.alert_display_fragment, null);
        }
    }

    /**
     * Hides the soft keyboard for the window identified by the given token.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is filled in when there is no connection at creation time. The inflated layout
        // stays empty.
        if (AppConstant.isNetworkAvailable(getActivity())) {

            if (article.getArticleType().equalsIgnoreCase("ARTICLE")) {
                AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tvTitle), "TitilliumWeb-Bold");
                AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tvDescription), "TitilliumWeb-Regular");

                ((MainActivity) getActivity()).setActionBarTitle("Article");
                TextView title = getView().findViewById(R.id.tvTitle);
                TextView description = getView().findViewById(R.id.tvDescription);
                ImageView imgView = getView().findViewById(R.id.imgArticle);
                commentCountText = getView().findViewById(R.id.txtCount);
                title.setText(Html.fromHtml(article.getArticleTitle()));
                description.setText(Html.fromHtml(article.getArticleDescription()));
                // The article image loads from the thumb URL exactly as stored, unlike the alert
                // branch, which prefixes WEB_URL.
                Picasso.with(getActivity()).load(article.getArticleThumbImg()).fit().tag(getActivity()).into(imgView);

                // Created only in the article branch. Both AsyncTasks read the username from it,
                // and they are only started from this branch.
                tinyDb = new TinyDB(getActivity());

                commentLayout = getView().findViewById(R.id.llComment);
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View dialogView = inflater.inflate(R.layout.comment_dialog, null);
                        dialogBuilder.setView(dialogView);

                        AppConstant.applyFont(getActivity(), dialogView.findViewById(R.id.rel), "TitilliumWeb-Bold");
                        // The dialog views are found inside the newly inflated dialog, and the
                        // fields are updated to point at them.
                        final EditText commentInput = dialogView.findViewById(R.id.etComment);
                        final ImageView sendImg = dialogView.findViewById(R.id.imgSend);
                        commentListView = dialogView.findViewById(R.id.lvComment);
                        noCommentsText = dialogView.findViewById(R.id.tvNoComments);

                        // comments may still be loading when the dialog is opened
                        if (comments == null || comments.size() <= 0) {
                            noCommentsText.setVisibility(View.VISIBLE);
                            commentListView.setVisibility(View.GONE);
                        } else {
                            noCommentsText.setVisibility(View.GONE);
                            commentListView.setVisibility(View.VISIBLE);
                            commentAdapter = new CommentAdapter(getActivity(), comments);
                            commentListView.setAdapter(commentAdapter);
                            commentAdapter.notifyDataSetChanged();
                            // Scrolls to the last entry. With 5 comments it selects position 4.
                            commentListView.setSelection(commentAdapter.getCount() - 1);
                        }

                        // Each tap on the panel builds and shows a new dialog.
                        final Dialog dialog = dialogBuilder.create();
                        dialog.setCancelable(true);
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }

                        sendImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Trimming means input of only spaces counts as empty and is
                                // rejected with a toast.
                                commentText = commentInput.getText().toString().trim();
                                if (commentText.equals("")) {
                                    Toast.makeText(getActivity(), "Please enter text to post", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (AppConstant.isNetworkAvailable(getActivity())) {
                                        commentInput.setText("");
                                        // The flag is set before the task starts, so the reload
                                        // that follows a successful post updates this dialog's
                                        // list and not just the count.
                                        pendingCommentRefresh = true;
                                        new PostComment().execute();
                                    } else {
                                        AppConstant.showNetworkError(getActivity());
                                    }
                                }
                            }
                        });
                    }
                });

                if (AppConstant.isNetworkAvailable(getActivity())) {
                    // The first load runs with pendingCommentRefresh false unless a post already
                    // happened, so it normally updates only the count label.
                    new GetArticleComments().execute();
                } else {
                    AppConstant.showNetworkError(getActivity());
                }
            } else {
                ((MainActivity) getActivity()).setActionBarTitle("Alert");
                AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tvTitle), "TitilliumWeb-Bold");

                TextView title = getView().findViewById(R.id.tvTitle);

                ImageView imgView = getView().findViewById(R.id.imgAlert);
                title.setText(Html.fromHtml(article.getArticleTitle()));

                // Strips the literal "localhost:2623/" and prefixes WEB_URL. For example,
                // "localhost:2623/img/a.png" loads from WEB_URL + "img/a.png". Any other value
                // gets WEB_URL prepended unchanged.
                if (article.getArticleThumbImg().contains("localhost:2623/")) {
                    String thumb = article.getArticleThumbImg().replace("localhost:2623/","");
                    Picasso.with(getActivity()).load(AppConstant.WEB_URL + thumb).fit().tag(getActivity()).into(imgView);
                } else {
                    Picasso.with(getActivity()).load(AppConstant.WEB_URL + article.getArticleThumbImg()).fit().tag(getActivity()).into(imgView);
                }

            }
        } else {
            AppConstant.showNetworkError(getActivity());
        }
    }

    /**
     * Fetches the current comments for this article's sequence number and the saved username. It
     * sets comments and responseCode in the background, then applies them on the UI thread.
     */
    private class GetArticleComments extends AsyncTask<Void, Void, Void> {
        int responseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONParser jsonParser = new JSONParser(getActivity());
                String[] result = jsonParser.sendPostReq(AppConstant.BASE_URL + "GetArticleResult?p_username=" + tinyDb.getString("username") + "&seqNo=" + article.getArticleSeqNo());
                // result[0] is the status code as text and result[1] the body. Anything that
                // throws, such as a non-numeric code or a body without "rows", sets the code to 0
                // below.
                responseCode = Integer.parseInt(result[0]);
                if (responseCode == 200 && result[1] != null) {
                    JSONObject jsonObj = new JSONObject(result[1]);
                    JSONArray rowsArray = jsonObj.getJSONArray("rows");
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // A Comment instance is registered as the Gson type adapter for Comment, so it
                    // controls how each row becomes a Comment.
                    gsonBuilder.registerTypeAdapter(Comment.class, new Comment());
                    Gson gson = gsonBuilder.create();
                    // Replaces the field wholesale. onPostExecute reads it after this completes,
                    // and AsyncTask makes the write visible to the UI thread.
                    comments = gson.fromJson(rowsArray.toString(), new TypeToken<List<Comment>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseCode = 0;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Any other code, including the 0 set on an exception, leaves the count label and the
            // list as they were.
            if (responseCode == 200) {
                // With 3 comments the label reads "(3)".
                commentCountText.setText("(" + comments.size() + ")");
                // The flag is only set from the dialog's send button, so when it is true the
                // dialog's list views have already been looked up.
                if (pendingCommentRefresh) {
                    if (comments.size() <= 0) {
                        noCommentsText.setVisibility(View.VISIBLE);
                        commentListView.setVisibility(View.GONE);
                    } else {
                        noCommentsText.setVisibility(View.GONE);
                        commentListView.setVisibility(View.VISIBLE);
                        commentAdapter = new CommentAdapter(getActivity(), comments);
                        commentListView.setAdapter(commentAdapter);
                        commentAdapter.notifyDataSetChanged();
                        commentListView.setSelection(commentAdapter.getCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * Sends commentText for this article. On success it triggers a reload of comments; on failure
     * it shows the server's message as a toast.
     */
    private class PostComment extends AsyncTask<Void, Void, Void> {
        int responseCode;
        String responseMessage;
        boolean commentPosted;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONParser jsonParser = new JSONParser(getActivity());
                String[] result = jsonParser.sendPostReq(AppConstant.BASE_URL + "PostCommentToArticle?p_username=" + tinyDb.getString("username") + "&seqNo="
                        + article.getArticleSeqNo() + "&comment=" + URLEncoder.encode(commentText,"UTF-8"));
                // If anything throws before this assignment, responseCode keeps its default 0 and
                // onPostExecute does nothing.
                responseCode = Integer.parseInt(result[0]);
                Log.e("username", tinyDb.getString("username"));
                if (responseCode == 200 && result[1] != null) {
                    JSONObject jsonObj = new JSONObject(result[1]);
                    // Value holds the server's message, which is shown as a toast when the post is
                    // not accepted.
                    responseMessage = jsonObj.getString("Value").trim();
                    // The post counts as accepted only when Key is present and equals "true",
                    // ignoring case.
                    if (jsonObj.has("Key") && jsonObj.getString("Key").equalsIgnoreCase("true")) {
                        commentPosted = true;
                    } else {
                        commentPosted = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (responseCode == 200) {
                if (commentPosted) {
                    // The reload runs with pendingCommentRefresh already true, so the open
                    // dialog's list refreshes and scrolls to the last comment.
                    new GetArticleComments().execute();
                } else {
                    Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
