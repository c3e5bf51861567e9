/*
 * Binds a list of QueryFeedback entries into RecyclerView rows that show the description, the name
 * (parsed as HTML) and the email. Tapping a row turns its entry into a JSON string with Gson and
 * opens a QueryFeedbackDisplayFragment with it through MainActivity.changeFragment. Because of
 * that cast, the context passed in must be a MainActivity. The list is held by reference and read
 * on every bind and count.
 */
package com.lemon.gstsupport.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lemon.gstsupport.Activity.MainActivity;
import com.lemon.gstsupport.Fragment.QueryFeedbackDisplayFragment;
import com.lemon.gstsupport.Model.QueryFeedback;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;

import java.util.List;

public class QueryFeedbackAdapter extends RecyclerView.Adapter<QueryFeedbackAdapter.QueryFeedbackViewHolder>{

    /**
     * Kept exactly as passed. A null list fails on the first getItemCount call, and later changes
     * to the list are only shown once the adapter is notified.
     */
    private List<QueryFeedback> queryFeedbackList;
    Context context;

    public class QueryFeedbackViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvName,tvEmail;

        /**
         * The row container with id rel is the click target for the whole row.
         */
        RelativeLayout rowLayout;

        public QueryFeedbackViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvName = view.findViewById(R.id.tvName);
            tvEmail = view.findViewById(R.id.tvEmail);

            rowLayout = view.findViewById(R.id.rel);
        }
    }


    public QueryFeedbackAdapter(Context context,List<QueryFeedback> queryFeedbackList) {
        this.context = context;
        this.queryFeedbackList = queryFeedbackList;
    }

    @Override
    public QueryFeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView can attach the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.query_feedback_row, parent, false);
        // Fonts are applied once per inflated row, not on each bind. tvDescription gets a font
        // here even though the holder keeps no reference to it.
        AppConstant.applyFont(context,itemView.findViewById(R.id.tvTitle),"TitilliumWeb-Bold");
        AppConstant.applyFont(context,itemView.findViewById(R.id.tvDescription),"TitilliumWeb-Regular");
        return new QueryFeedbackViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QueryFeedbackViewHolder holder, int position) {

       final QueryFeedback queryFeedback = queryFeedbackList.get(position);
        // The tvTitle view shows the feedback description, not a separate title field.
        holder.tvTitle.setText(queryFeedback.getFeedbackDescription());
        holder.tvName.setText(Html.fromHtml(queryFeedback.getFeedbackName()));
        holder.tvEmail.setText(queryFeedback.getFeedbackEmailId());

        holder.rowLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Gson gson = new Gson();
                // The TypeToken makes Gson serialize the entry as a QueryFeedback. The resulting
                // object's string is the only data the display fragment receives.
                java.lang.reflect.Type elementType = new TypeToken<QueryFeedback>() {
                }.getType();
                JsonElement json = gson.toJsonTree(queryFeedback, elementType);
                ((MainActivity)context).changeFragment(QueryFeedbackDisplayFragment.newInstance(json.getAsJsonObject().toString()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return queryFeedbackList.size();
    }
}
