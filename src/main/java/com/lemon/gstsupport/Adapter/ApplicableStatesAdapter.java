/*
 * Backs a list view of states paired with dates. Each row shows a one-based serial number, the
 * state name and the date found at the same index of the two arrays. A row view is inflated once,
 * and its text views are then kept in a ViewHolder stored in the view's tag so that a recycled row
 * skips the lookups.
 */
package com.lemon.gstsupport.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;

public class ApplicableStatesAdapter extends BaseAdapter {

    Context context;

    /**
     * Parallel arrays: dates[i] belongs to stateNames[i]. The row count comes from stateNames
     * alone, so dates must be at least as long, or getView throws ArrayIndexOutOfBoundsException.
     */
    String[] stateNames;
    String[] dates;

    public ApplicableStatesAdapter(Context context, String[] stateNames, String[] dates) {
        this.context = context;
        this.stateNames = stateNames;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return stateNames.length;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a new row is inflated, given its font and has its views looked up. A recycled row
        // gets its holder back from the tag set below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.applicable_states_row, null);
            AppConstant.applyFont(context, convertView.findViewById(R.id.line), "TitilliumWeb-Regular");
            holder = new ViewHolder();

            holder.srNo  = convertView.findViewById(R.id.sr_no);
            holder.stateName = convertView.findViewById(R.id.state_name);
            holder.date = convertView.findViewById(R.id.date);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The serial number is the position plus one, so position 0 shows "1".
        holder.srNo.setText(""+ (i+1));

        holder.stateName.setText(stateNames[i]);

        holder.date.setText(dates[i]);
        return convertView;

    }

    @Override
    public String getItem(int i) {
        return stateNames[i];
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    private class ViewHolder {
        TextView srNo;
        TextView stateName;
        TextView date;
    }
}
