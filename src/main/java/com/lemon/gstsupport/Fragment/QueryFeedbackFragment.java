/*
 * Shows a pull-to-refresh list of feedback and query entries fetched from the server, with a
 * floating button that opens PostQueryFeedbackFragment. onActivityCreated wires the views only
 * when the network is available, turns the refresh spinner on and starts a GetQueryFeedback task,
 * and each swipe starts another one. The task posts to the getfeedback endpoint on a background
 * thread and uses Gson to parse the "Feedback" array into the shared feedbackList field. Back on
 * the main thread it builds a fresh adapter when the status was 200, and in every case it stops
 * the spinner 300 ms later.
 */
package com.lemon.gstsupport.Fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Adapter.QueryFeedbackAdapter;
import com.lemon.gstsupport.Model.QueryFeedback;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.DividerItemDecoration;
import com.lemon.gstsupport.Utils.JSONParser;
import com.melnykov.fab.FloatingActionButton;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryFeedbackFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Written by the background task and read in onPostExecute; it stays null until the first
     * successful fetch and is replaced wholesale by each later one.
     */
    List<QueryFeedback> feedbackList;
    QueryFeedbackAdapter feedbackAdapter;
    SwipeRefreshLayout refreshLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a network none of the views below are set up, so the list, the button and the
        // swipe listener stay inert and only the error is shown.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            // Marks the drawer entry at index 9 as checked so that the navigation menu reflects
            // this screen.
            MainActivity.navigationView.getMenu().getItem(9).setChecked(true);

            ((MainActivity) getActivity()).getSupportActionBar().show();
            ((MainActivity) getActivity()).setActionBarTitle("Feedback / Query");

            // Initialize list view
            recyclerView = getView().findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Tells RecyclerView that item changes never resize the view itself, so it can skip a
            // full relayout on each change.
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_divider));

            //Add FloatingActionButton
            final FloatingActionButton fab = getView().findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            // Ties the button's visibility to scrolling of this list.
            fab.attachToRecyclerView(recyclerView);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).changeFragment(new PostQueryFeedbackFragment());
                }
            });

            // SwipeContainer
            refreshLayout = getView().findViewById(R.id.swiperefresh);
            refreshLayout.setColorSchemeColors(Color.parseColor("#0000FF"), Color.parseColor("#DAA520"), Color.parseColor("#8B0000"), Color.parseColor("#006400"));
            // The spinner is started by hand because the first load below is not triggered by a
            // swipe gesture.
            refreshLayout.setRefreshing(true);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Each swipe starts a new task instance, since an AsyncTask can run only once.
                    new GetQueryFeedback().execute();
                }
            });
            new GetQueryFeedback().execute();
        } else {
            AppConstant.showNetworkError(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain recycler_view, fab and swiperefresh, because
        // onActivityCreated looks up all three.
        return inflater.inflate(R.layout.home_fragment, null);
    }

    private class GetQueryFeedback extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the HTTP status parsed from the reply, or 0 after any exception; onPostExecute
         * reads it on the main thread.
         */
        private int responseCode;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // outcome[0] holds the status as text and outcome[1] holds the body, which may be
                // null.
                String outcome[] = new JSONParser(getActivity()).sendPostReq(AppConstant.BASE_URL + "getfeedback");
                // Anything that throws, such as a non-numeric code or a body without "Feedback",
                // is caught below and sets the code to 0, so onPostExecute only stops the spinner.
                responseCode = Integer.parseInt(outcome[0]);
                if (responseCode == 200 && outcome[1] != null) {
                    JSONObject jsonObj = new JSONObject(outcome[1]);
                    JSONArray jsonArray = jsonObj.getJSONArray("Feedback");
                    GsonBuilder builder = new GsonBuilder();
                    // Each list element is built through whichever Gson adapter interface
                    // QueryFeedback itself implements.
                    builder = builder.registerTypeAdapter(QueryFeedback.class, new QueryFeedback());
                    Gson gson = builder.create();
                    // The anonymous TypeToken subclass keeps the generic List<QueryFeedback> type
                    // at runtime, so Gson builds QueryFeedback elements rather than generic maps.
                    Type type = new TypeToken<List<QueryFeedback>>() {
                    }.getType();
                    feedbackList = gson.fromJson(jsonArray.toString(), type);
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseCode = 0;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The adapter is replaced only on a 200 reply. On a failure the rows already shown
            // stay in place. On a 200 reply with a null body, feedbackList still holds the
            // previous list, and that list is shown again.
            if (responseCode == 200) {
                // initialize the Adapter by passing the Lists as constructor to it.
                feedbackAdapter = new QueryFeedbackAdapter(getActivity(), feedbackList);

                // Create Layout Manager
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                // Set Layout Manager to the RecyclerView
                recyclerView.setLayoutManager(manager);
                // Set ItemAnimator to the RecyclerView
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // Set Adapter to the RecyclerView
                recyclerView.setAdapter(feedbackAdapter);
            }

            // Runs on every outcome and waits 300 ms before hiding the spinner on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 300);
        }
    }
}
