/*
 * Backs a list view of Comment entries, showing each commenter's name and the answer with its HTML
 * reduced to plain text by Jsoup. Rows are reused through a ViewHolder kept in the view's tag, and
 * fonts are set only when a row is first inflated.
 */
package com.lemon.gstsupport.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lemon.gstsupport.Model.Comment;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;

import java.util.List;

import org.jsoup.Jsoup;

public class CommentAdapter extends BaseAdapter {

    Context context;
    List<Comment> comments;

    /**
     * Holds the answer of the row bound last and is overwritten on every getView call.
     */
    String answer = "";

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public String getItem(int i) {
        // Returns the Comment's toString text, not the Comment object.
        return comments.get(i).toString();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = mInflater.inflate(R.layout.comment_list_row, null);

           AppConstant.applyFont(context, view.findViewById(R.id.txtCmnt), "TitilliumWeb-Regular");
            AppConstant.applyFont(context, view.findViewById(R.id.txtName), "TitilliumWeb-Bold");

            holder = new ViewHolder();
            holder.name = view.findViewById(R.id.txtName);
            holder.comment = view.findViewById(R.id.txtCmnt);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding reads name and answer straight from the list at this position, so a recycled row
        // shows only the current comment.
        answer = comments.get(i).getAnswer();

        holder.name.setText(comments.get(i).getName());
        holder.comment.setText(html2text(answer));

        return view;
    }

    /**
     * Jsoup.parse builds a document, and text() returns its combined text with tags dropped and
     * whitespace normalised, e.g. "<p>Yes, <b>18%</b></p>" gives "Yes, 18%".
     */
    public static String html2text(String html) {
        return Jsoup.parse(html).text();
    }

    private class ViewHolder {
        TextView name;
        TextView comment;
    }
}
