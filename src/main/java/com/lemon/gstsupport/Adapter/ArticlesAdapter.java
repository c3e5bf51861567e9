/*
 * Binds a list of Articles to RecyclerView rows showing the title, the HTML-rendered description,
 * the type, a formatted date and a thumbnail loaded by Picasso. Tapping a row turns the article
 * into JSON with Gson and asks the hosting MainActivity to switch to an ArticlesDisplayFragment
 * built from that JSON. The three icons each build a link from AppConstant.SHARE_ARTICLE_URL plus
 * the article's sequence number. The share icon sends the link straight to one app's package. The
 * other two icons hand it to listeners, which must be set with setOnClickListener and
 * setOnOptionClickListener before those icons are tapped.
 */
package com.lemon.gstsupport.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Fragment.ArticlesDisplayFragment;
import com.lemon.gstsupport.Model.Articles;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.ArticleViewHolder> {
    Context context;

    private List<Articles> articlesList;
    /**
     * Both listeners start null and are assigned only through their setters.
     */
    OnClickListener facebookShareListener;
    OnOptionClickListener optionClickListener;

    public ArticlesAdapter(Context context, List<Articles> articlesList) {
        this.context = context;
        this.articlesList = articlesList;
    }
    /**
     * Tells whether a package is installed by asking PackageManager for its info. A
     * NameNotFoundException means it is absent.
     */
    private boolean whatsappInstalledOrNot(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDes, tvDate, tvType;
        public ImageView imgNews, imgShare, imgShareFacebook, imgOption;
         RelativeLayout rowLayout;

        public ArticleViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDes = view.findViewById(R.id.tvDescription);
            tvType = view.findViewById(R.id.tvType);
            imgNews = view.findViewById(R.id.imgNews);
            imgShare = view.findViewById(R.id.imgShare);
            imgShareFacebook = view.findViewById(R.id.imgShareFacebook);
            rowLayout = view.findViewById(R.id.rel);
            tvDate = view.findViewById(R.id.tvDate);
            imgOption = view.findViewById(R.id.imgOption);
        }
    }

    @Override
    public int getItemCount() {
        return articlesList.size();
    }

    public void setOnItemClickListener(final ArticlesAdapter.OnItemClickListener listener) {

    }

    public void setOnClickListener(OnClickListener facebookShareListener) {
        this.facebookShareListener = facebookShareListener;
    }
    public void setOnOptionClickListener(OnOptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, final int position) {
        final Articles articles = articlesList.get(position);
        holder.tvTitle.setText(articles.getArticleTitle());
        holder.tvDes.setText(Html.fromHtml(articles.getArticleDescription()));
        holder.tvType.setText(articles.getArticleType());

        // The date arrives as "/Date(millis+offset)/": take the millis part
        String articleDate = articles.getArticleDate();
        // For "/Date(1500000000000+0530)/" the split on "(" puts "1500000000000+0530)/" at index
        // 1, and the split on "+" leaves "1500000000000" for parseLong. A value with no "(" throws
        // ArrayIndexOutOfBoundsException here. A value with no "+" leaves ")/" on the digits, so
        // parseLong throws NumberFormatException.
        String[] onlyDate = articleDate.split("\\(");
        String[] onlyMillis = onlyDate[1].split("\\+");
        Date date = new Date(Long.parseLong(onlyMillis[0]));

        // SimpleDateFormat built this way uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
        String formattedDate = sdf.format(date);
        Log.e("tvDate1",formattedDate);

        holder.tvDate.setText(formattedDate);
        Log.e("Image URL",""+articles.getArticleThumbImg());
        String img = articles.getArticleThumbImg();
        // If the thumbnail fails to load, the error drawable is shown in its place.
        Picasso.with(context)
                .load(img)
                .error(R.drawable.ic_gst_first)
                .into(holder.imgNews);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                Gson gson = new Gson();
                // The TypeToken fixes the type Gson serializes with, and the resulting JSON string
                // is what ArticlesDisplayFragment.newInstance receives. The cast requires the
                // adapter's context to be a MainActivity. Any exception here, including a
                // ClassCastException, is caught and only printed.
                JsonElement element = gson.toJsonTree(articles, new TypeToken<Articles>() {}.getType());

                MainActivity activity = (MainActivity) context;
                activity.changeFragment(ArticlesDisplayFragment.newInstance(element.getAsJsonObject().toString()));

            }catch (Exception e){
                e.printStackTrace();
            }
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (whatsappInstalledOrNot("com.whatsapp")) {
                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    // The message is a fixed first line followed by the share link, e.g.
                    // SHARE_ARTICLE_URL + "42". setPackage limits the send to that one installed
                    // app.
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "GSTsupport\n" + AppConstant.SHARE_ARTICLE_URL + articlesList.get(position).getArticleSeqNo());
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setPackage("com.whatsapp");
                    context.startActivity(whatsappIntent);
                } else {
                    Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.imgShareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the link, the thumbnail URL and the title to the registered listener. If
                // none was set, this throws NullPointerException.
                facebookShareListener.onClick(AppConstant.SHARE_ARTICLE_URL + articles.getArticleSeqNo(),articles.getArticleThumbImg(),articles.getArticleTitle());
            }
        });
        holder.imgOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The sequence number both ends the link and is parsed as an int here, so a
                    // non-numeric value throws NumberFormatException.
                    optionClickListener.onOptionClick(AppConstant.SHARE_ARTICLE_URL + articlesList.get(position).getArticleSeqNo(),Integer.parseInt(articlesList.get(position).getArticleSeqNo()),articlesList.get(position).getArticleTitle(),articlesList.get(position).getArticleDescription(),articlesList.get(position).getArticleType());
            }
        });
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against its parent without attaching it, so it gets the parent's
        // layout params while RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.articles_row, parent, false);

        // Fonts are set once per created holder, not on every bind.
        AppConstant.applyFont(context,itemView.findViewById(R.id.tvTitle),"TitilliumWeb-Bold");
        AppConstant.applyFont(context,itemView.findViewById(R.id.tvDescription),"TitilliumWeb-Regular");

        return new ArticleViewHolder(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(Articles item);
    }
    public interface OnClickListener {
        void onClick(String url , String thumbImg, String title);
    }
    public interface OnOptionClickListener {
        void onOptionClick(String url ,int seqNo,String articleTitle,String articleDesc,String articleType);
    }
}
