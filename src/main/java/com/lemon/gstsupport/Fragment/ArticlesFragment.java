package com.lemon.gstsupport.Fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Adapter.ArticlesAdapter;
import com.lemon.gstsupport.Model.Articles;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.lemon.gstsupport.Utils.DividerItemDecoration;
import com.lemon.gstsupport.Utils.JSONParser;

import org.json.JSONObject;

import java.util.List;

/**
 * The service's articles and alerts; a row opens ArticlesDisplayFragment.
 */
public class ArticlesFragment extends Fragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    List<Articles> articlesList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppConstant.isNetworkAvailable(getActivity())) {
            MainActivity.navigationView.getMenu().getItem(1).setChecked(true);
            ((MainActivity) getActivity()).setActionBarTitle("Articles & Alerts");
            recyclerView = getView().findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_divider));
            refreshLayout = getView().findViewById(R.id.swiperefresh);
            refreshLayout.setRefreshing(true);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new GetArticles().execute();
                }
            });
            new GetArticles().execute();
        } else {
            AppConstant.showNetworkError(getActivity());
        }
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
            if (responseCode == 200 && articlesList != null) {
                ArticlesAdapter adapter = new ArticlesAdapter(getActivity(), articlesList);
                adapter.setOnClickListener(new ArticlesAdapter.OnClickListener() {
                    @Override
                    public void onClick(String url, String thumbImg, String title) {
                        try {
                            getActivity().getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                            Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                            facebookIntent.putExtra(Intent.EXTRA_TEXT, "GSTsupport\n" + url);
                            facebookIntent.setType("text/plain");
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
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, articleTitle);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, articleTitle + "\n" + url);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    }
                });
                recyclerView.setAdapter(adapter);
            }
            refreshLayout.setRefreshing(false);
        }
    }
}
