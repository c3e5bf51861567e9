/*
 * Fills the shared ServiceListFragment list with articles from the service's getarticles call.
 * load() starts GetArticles, which parses the "Articles" array into articlesList on a background
 * thread. On the main thread it then builds an ArticlesAdapter with two row actions: one sends the
 * article link to one particular installed app, and the other opens the system share chooser.
 * Either way, the task ends by stopping the pull-to-refresh spinner.
 */
package com.lemon.gstsupport.Fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Adapter.ArticlesAdapter;
import com.lemon.gstsupport.Model.Articles;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.JSONParser;

import org.json.JSONObject;

import java.util.List;

/**
 * The service's articles and alerts; a row opens ArticlesDisplayFragment.
 */
public class ArticlesFragment extends ServiceListFragment {

    /**
     * Replaced only by a load that succeeds; a failed refresh leaves the earlier list and adapter
     * on screen.
     */
    List<Articles> articlesList;

    @Override
    int menuIndex() {
        // Position 1 in the drawer menu; ServiceListFragment checks this item when the screen
        // opens.
        return 1;
    }

    @Override
    String title() {
        return "Articles & Alerts";
    }

    @Override
    void load() {
        new GetArticles().execute();
    }

    private class GetArticles extends AsyncTask<Void, Void, Void> {
        private int responseCode;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String[] outcome = new JSONParser(getActivity()).sendPostReq(AppConstant.BASE_URL + "getarticles");
                responseCode = Integer.parseInt(outcome[0]);
                if (responseCode == 200 && outcome[1] != null) {
                    String articlesJson = new JSONObject(outcome[1]).getJSONArray("Articles").toString();
                    // An Articles instance is registered as Gson's type adapter for Articles, so
                    // that class's own code converts each array element.
                    Gson gson = new GsonBuilder().registerTypeAdapter(Articles.class, new Articles()).create();
                    articlesList = gson.fromJson(articlesJson, new TypeToken<List<Articles>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Both checks are needed: a 200 response whose body failed to parse leaves
            // articlesList unchanged, which is still null on the first load.
            if (responseCode == 200 && articlesList != null) {
                ArticlesAdapter adapter = new ArticlesAdapter(getActivity(), articlesList);
                adapter.setOnClickListener(new ArticlesAdapter.OnClickListener() {
                    @Override
                    public void onClick(String url, String thumbImg, String title) {
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is not
                            // installed, and that exception is the installed check; the catch
                            // shows a toast instead of launching.
                            getActivity().getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                            Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                            facebookIntent.putExtra(Intent.EXTRA_TEXT, "GSTsupport\n" + url);
                            facebookIntent.setType("text/plain");
                            // setPackage limits the send to that one app, so no chooser appears.
                            facebookIntent.setPackage("com.facebook.katana");
                            startActivity(facebookIntent);
                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(getActivity(), "Facebook not Installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                adapter.setOnOptionClickListener(new ArticlesAdapter.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(String url, int seqNo, String articleTitle, String articleDesc, String articleType) {
                        // Sends the article title as the subject and the title plus the link, on
                        // separate lines, as the text, through the system chooser.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, articleTitle);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, articleTitle + "\n" + url);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    }
                });
                recyclerView.setAdapter(adapter);
            }
            // Runs whatever the outcome, so a failed load still stops the spinner that
            // ServiceListFragment or a pull started.
            refreshLayout.setRefreshing(false);
        }
    }
}
