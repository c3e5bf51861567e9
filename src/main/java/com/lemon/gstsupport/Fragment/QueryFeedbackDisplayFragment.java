/*
 * Shows one query or feedback item passed in as JSON, loads its comments from the server, and lets
 * the user read and post comments in a dialog. newInstance stores the JSON in the arguments.
 * onActivityCreated decodes it with Gson, fills the title and description, wires the comment
 * dialog and starts the first GetQueryFeedbackComments fetch. Posting runs PostComment, whose
 * success starts another fetch; that fetch refreshes the count and, once a post has been made, the
 * dialog's list. The fetched list, the dialog's views and the pending comment text live in fields
 * shared by the click handlers and both tasks.
 */
package com.lemon.gstsupport.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lemon.gstsupport.Adapter.CommentAdapter;
import com.lemon.gstsupport.Model.Comment;
import com.lemon.gstsupport.Model.QueryFeedback;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.JSONParser;
import com.lemon.gstsupport.Utils.TinyDB;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryFeedbackDisplayFragment extends Fragment {

    QueryFeedback queryFeedback;
    TinyDB tinyDb;
    TextView commentCountView;
    ListView commentListView;
    LinearLayout commentLayout;
    CommentAdapter commentAdapter;
    /**
     * Replaced wholesale by each successful fetch; the dialog shows whatever list is here when it
     * opens.
     */
    List<Comment> comments;
    /**
     * Set by the send handler just before PostComment starts, and read by that task on its worker
     * thread.
     */
    String commentText = "";
    /**
     * Set when a comment is sent from the dialog. It lets the fetch touch commentListView and
     * noCommentsView, which are assigned only after the dialog has been opened, while the startup
     * fetch updates only the count.
     */
    boolean commentPosted = false;
    TextView noCommentsView;

    /**
     * The empty public constructor lets the framework recreate the fragment, which then restores
     * its data from the arguments.
     */
    public QueryFeedbackDisplayFragment() {
    }

    /**
     * Callers pass the item already serialized as JSON; it travels in the arguments under
     * "QueryFeedback" and is decoded in onActivityCreated.
     */
    public static QueryFeedbackDisplayFragment newInstance(String queryfeedbackJson) {

        QueryFeedbackDisplayFragment fragment = new QueryFeedbackDisplayFragment();
        Bundle b = new Bundle();
        b.putString("QueryFeedback", queryfeedbackJson);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppConstant
                .isNetworkAvailable(getActivity())) {

            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tvTitle), "TitilliumWeb-Bold");
            AppConstant.applyFont(getActivity(), getView().findViewById(R.id.tvDescription), "TitilliumWeb-Regular");

            Gson gson = new Gson();
            Type type = new TypeToken<QueryFeedback>() {
            }.getType();
            // Decodes the argument back into a QueryFeedback. The title, the description and the
            // sequence number used by both tasks all come from this object.
            queryFeedback = gson.fromJson(getArguments().getString("QueryFeedback"), type);

            TextView titleView = getView().findViewById(R.id.tvTitle);
            TextView descriptionView = getView().findViewById(R.id.tvDescription);
            commentCountView = getView().findViewById(R.id.txtCount);

            // Text is treated as HTML, so markup such as <b> renders as formatting instead of
            // showing literally.
            titleView.setText(Html.fromHtml(queryFeedback.getFeedbackName()));
            descriptionView.setText(Html.fromHtml(queryFeedback.getFeedbackDescription()));

            tinyDb = new TinyDB(getActivity());

            // Each tap builds a fresh dialog and rebinds commentListView and noCommentsView to
            // that dialog's views, so later refreshes draw into the most recently opened one.
            commentLayout = getView().findViewById(R.id.llComment);
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.comment_dialog, null);
                    dialogBuilder.setView(dialogView);

                    AppConstant.applyFont(getActivity(), dialogView.findViewById(R.id.rel), "TitilliumWeb-Bold");

                    final EditText commentInput = dialogView.findViewById(R.id.etComment);
                    ImageView commentSend = dialogView.findViewById(R.id.imgSend);
                    commentListView = dialogView.findViewById(R.id.lvComment);
                    noCommentsView = dialogView.findViewById(R.id.tvNoComments);

                    // comments stay null until the first fetch succeeds
                    if (comments == null || comments.size() <= 0) {
                        noCommentsView.setVisibility(View.VISIBLE);
                        commentListView.setVisibility(View.GONE);
                    } else {
                        noCommentsView.setVisibility(View.GONE);
                        commentListView.setVisibility(View.VISIBLE);
                        commentAdapter = new CommentAdapter(getActivity(), comments);
                        commentListView.setAdapter(commentAdapter);
                        commentAdapter.notifyDataSetChanged();
                        // Scrolls to the newest entry; with 3 comments it selects index 2. This
                        // branch runs only when the list is non-empty, so the index is never
                        // negative.
                        commentListView.setSelection(commentAdapter.getCount() - 1);
                    }

                    final Dialog dialog = dialogBuilder.create();
                    dialog.setCancelable(true);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }

                    commentSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The text is trimmed, so a comment made only of spaces is rejected as
                            // empty.
                            commentText = commentInput.getText().toString().trim();
                            if (commentText.equals(""))
                                Toast.makeText(getActivity(), "Please enter text to post", Toast.LENGTH_SHORT).show();
                            else {
                                if (AppConstant
                                        .isNetworkAvailable(getActivity())) {
                                    // The box is cleared and the flag set before the task starts,
                                    // so the follow-up fetch refreshes the open dialog.
                                    commentInput.setText("");
                                    commentPosted = true;
                                    new PostComment().execute();
                                } else
                                    AppConstant.showNetworkError(getActivity());
                            }
                        }
                    });
                }
            });

            // Loads comments up front so the count is filled in before the dialog is ever opened.
            if (AppConstant
                    .isNetworkAvailable(getActivity())) {
                new GetQueryFeedbackComments().execute();
            } else
                AppConstant.showNetworkError(getActivity());
        } else
            AppConstant.showNetworkError(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.query_feedback_display_fragment, null);
    }

    /**
     * Sends commentText for the current item. On a positive reply it starts a new fetch instead of
     * adding the comment locally, so the list is reloaded from the server.
     */
    private class PostComment extends AsyncTask<Void, Void, Void> {

        private int responseCode;

        boolean success;
        String message;

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONParser jsonParser = new JSONParser(getActivity());

                // Every parameter travels in the URL; the comment is URL-encoded as UTF-8, so
                // "good job" becomes "good+job".
                String[] response = jsonParser.sendPostReq(AppConstant.
                        BASE_URL + "PostCommentToFeedback?p_username=" + tinyDb.getString("username") + "&seqNo=" + queryFeedback.getFeedbackSeqNo()
                        + "&comment=" + URLEncoder.encode(commentText, "UTF-8"));

                responseCode = Integer.parseInt(response[0]);

                if (responseCode == 200) {
                    if (response[1] != null) {
                        JSONObject responseObject = new JSONObject(response[1]);
                        // Value holds the text shown when the post is refused; Key decides success
                        // and is compared case-insensitively.
                        message = responseObject.getString("Value").trim();
                        if (responseObject.has("Key") && responseObject.getString("Key").equalsIgnoreCase("true")) {
                            success = true;
                        } else {
                            success = false;
                        }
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
            // Non-200 replies produce no message; a refused post shows the server's text as a
            // Toast.
            if (responseCode == 200) {
                if (success) {
                    new GetQueryFeedbackComments().execute();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Fetches the item's comment rows into comments; onPostExecute then updates the count and,
     * after a post, the dialog list.
     */
    private class GetQueryFeedbackComments extends AsyncTask<Void, Void, Void> {

        private int responseCode;


        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONParser jsonParser = new JSONParser(getActivity());
                String[] response = jsonParser.sendPostReq(AppConstant.
                        BASE_URL + "GetFeedbackResult?p_username=" + tinyDb.getString("username") + "&seqNo=" + queryFeedback.getFeedbackSeqNo());

                responseCode = Integer.parseInt(response[0]);

                if (responseCode == 200) {
                    if (response[1] != null) {
                        JSONObject responseObject = new JSONObject(response[1]);
                        // Each element of the reply's rows array is turned into one Comment.
                        JSONArray dataresult = responseObject.getJSONArray("rows");

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // A Comment instance is registered as the Gson type adapter for Comment,
                        // so Comment's own code decides how each row maps to its fields.
                        gsonBuilder.registerTypeAdapter(Comment.class, new Comment());
                        Gson gson = gsonBuilder.create();
                        comments = gson.fromJson(dataresult.toString(), new TypeToken<List<Comment>>() {
                        }.getType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A body that can't be read counts as a failed fetch.
                responseCode = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (responseCode == 200) {
                // Shows the count in parentheses, e.g. "(4)" for four comments.
                commentCountView.setText("(" + comments.size() + ")");
                // The dialog's views are assigned only once a dialog has been opened, and
                // commentPosted is set only from inside one. So the startup fetch stops at the
                // count.
                if (commentPosted) {
                    if (comments.size() <= 0) {
                        noCommentsView.setVisibility(View.VISIBLE);
                        commentListView.setVisibility(View.GONE);
                    } else {
                        noCommentsView.setVisibility(View.GONE);
                        commentListView.setVisibility(View.VISIBLE);
                        commentAdapter = new CommentAdapter(getActivity(), comments);
                        commentListView.setAdapter(commentAdapter);
                        commentAdapter.notifyDataSetChanged();
                        commentListView.setSelection(commentAdapter.getCount() - 1);
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
