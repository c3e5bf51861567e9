/*
 * Binds RSS feed items to RecyclerView rows showing the title, category, publish time and an image
 * loaded by Picasso. Tapping a row opens WebViewActivity with the item's link half a second later.
 * Every row is inflated from one layout, and its fonts are set when its holder is created.
 */
package com.lemon.gstsupport.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.lemon.gstsupport.Activity.WebViewActivity;
import com.lemon.gstsupport.Model.RssFeedModel;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsUpdatesAdapter extends RecyclerView.Adapter<NewsUpdatesAdapter.MyViewHolder> {
    Context context;

    private List<RssFeedModel> newsUpdatesList;

    public NewsUpdatesAdapter(Context context, List<RssFeedModel> newsUpdatesList) {
        this.context = context;
        this.newsUpdatesList = newsUpdatesList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSite, tvDateTime;
        public ImageView imgNews;
        RelativeLayout rowLayout;

        public MyViewHolder(View view) {
            super(view);
            // The view lookups run only when the item view is not an AdView. Otherwise every field
            // stays null.
            if (!(itemView instanceof AdView)) {
                tvTitle = view.findViewById(R.id.tvTitle);
                tvSite = view.findViewById(R.id.tvSite);
                tvDateTime = view.findViewById(R.id.tvDateTime);
                imgNews = view.findViewById(R.id.imgNews);
                rowLayout = view.findViewById(R.id.rel);
            }
        }
    }

    @Override
    public int getItemCount() {
        return newsUpdatesList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final RssFeedModel feed = newsUpdatesList.get(position);
        // Only the "GMT" text is removed, so "10:30:00 GMT" becomes "10:30:00 " and keeps its
        // trailing space.
        holder.tvDateTime.setText(feed.datePublished.replace("GMT", ""));
        holder.tvTitle.setText(feed.title);
        holder.tvSite.setText(feed.Category);

        // fit() scales the image to the ImageView's measured size, and the placeholder shows until
        // loading ends. Tagging the request with the context lets Picasso pause or cancel all
        // requests under that tag together.
        Picasso.with(context)
                .load(feed.url)
                .fit()
                .placeholder(R.drawable.ic_gst_first)
                .tag(context)
                .into(holder.imgNews);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A Handler made with no arguments posts to the looper of the thread running
                // onClick, so the activity starts 500 ms after the tap.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, WebViewActivity.class);

                        // Concatenating with "" turns a null link into the string "null" instead
                        // of a null extra.
                        intent.putExtra("url", "" + feed.link);

                        context.startActivity(intent);
                    }
                }, 500);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_updates_row, parent, false);
        // Fonts are set once per created holder, not on every bind.
        AppConstant.applyFont(context, itemView.findViewById(R.id.tvTitle), "TitilliumWeb-Bold");
        AppConstant.applyFont(context, itemView.findViewById(R.id.tvSite), "TitilliumWeb-Regular");
        AppConstant.applyFont(context, itemView.findViewById(R.id.tvDateTime), "TitilliumWeb-Regular");

        return new MyViewHolder(itemView);
    }

}
