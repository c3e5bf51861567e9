/*
 * Fills the shared ServiceListFragment list with news from the service's getnews call, newest
 * first. GetNews parses the "Entries" array and turns each entry's publish-date text into a date.
 * It then sorts the entries in reverse natural order and copies each one into an RssFeedModel for
 * NewsUpdatesAdapter. The finished list reaches the main thread through newsList, and the spinner
 * stops whatever happened.
 */
package com.lemon.gstsupport.Fragment;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Adapter.NewsUpdatesAdapter;
import com.lemon.gstsupport.Model.Entries;
import com.lemon.gstsupport.Model.RssFeedModel;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.JSONParser;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The home screen: the service's news entries, newest first.
 */
public class HomeFragment extends ServiceListFragment {

    List<RssFeedModel> newsList;

    @Override
    int menuIndex() {
        // Position 0 in the drawer menu, which is its first item.
        return 0;
    }

    @Override
    String title() {
        return "News Updates";
    }

    @Override
    void load() {
        new GetNews().execute();
    }

    private class GetNews extends AsyncTask<Void, Void, Void> {
        private int responseCode;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String[] outcome = new JSONParser(getActivity()).sendPostReq(AppConstant.BASE_URL + "getnews");
                responseCode = Integer.parseInt(outcome[0]);
                if (responseCode == 200 && outcome[1] != null) {
                    String entriesJson = new JSONObject(outcome[1]).getJSONArray("Entries").toString();
                    Gson gson = new GsonBuilder().registerTypeAdapter(Entries.class, new Entries()).create();
                    List<Entries> entries = gson.fromJson(entriesJson, new TypeToken<List<Entries>>() {
                    }.getType());
                    // Publish dates must be a day name, day, month name, year, time and zone. The
                    // English locale keeps day and month names parseable whatever the device
                    // language is. If one entry fails to parse, the exception ends the whole load.
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
                    for (Entries entry : entries) {
                        entry.setDateTime(format.parse(entry.getDatePublished()));
                    }
                    // Entries must be Comparable for this call; reversing its natural order gives
                    // the order the list is shown in.
                    Collections.sort(entries, Collections.<Entries>reverseOrder());
                    List<RssFeedModel> feeds = new ArrayList<>();
                    for (Entries entry : entries) {
                        // The model receives both the original date text and the parsed date.
                        RssFeedModel feed = new RssFeedModel(entry.getDescription(), entry.getName(), entry.getImage(),
                                entry.getDatePublished(), entry.getUrl(), entry.getDateTime());
                        feed.setCategory(entry.getCategory());
                        feeds.add(feed);
                    }
                    // Assigned only after the whole list is built, so a failure partway through
                    // leaves the previous list in place.
                    newsList = feeds;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (responseCode == 200 && newsList != null) {
                recyclerView.setAdapter(new NewsUpdatesAdapter(getActivity(), newsList));
            }
            refreshLayout.setRefreshing(false);
        }
    }
}
