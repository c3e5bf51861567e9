/*
 * Supplies HSNCodeExcise suggestions to a widget that filters through getFilter. Each entry whose
 * head description contains the typed text, ignoring case, is a match. The search always runs over
 * itemsAll, a copy of the starting list. The adapter's own list, shared with items, is cleared and
 * refilled with each pass's matches. Choosing a suggestion puts its trimmed head description into
 * the input.
 */
package com.lemon.gstsupport.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lemon.gstsupport.Model.HSNCodeExcise;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;

import java.util.ArrayList;

public class FilterAdapter  extends ArrayAdapter<HSNCodeExcise> {

	Context context;

	/**
	 * items is the list given to the superclass, so clear() and add() change it and getView reads
	 * from it.
	 */
	private ArrayList<HSNCodeExcise> items;
	private ArrayList<HSNCodeExcise> itemsAll;
	private ArrayList<HSNCodeExcise> suggestions;
	private int viewResourceId;

	public FilterAdapter(Context context, int viewResourceId,ArrayList<HSNCodeExcise> items) {

		super(context, viewResourceId, items);
		this.items = items;
		// This shallow copy keeps every entry, untouched by clear(), so each search covers the
		// full set.
		this.itemsAll = (ArrayList<HSNCodeExcise>) items.clone();
		this.suggestions = new ArrayList<HSNCodeExcise>();
		this.viewResourceId = viewResourceId;
		this.context = context;
	}

	@Override
	public Filter getFilter() {
		return descFilter;
	}

	Filter descFilter = new Filter() {

		@Override
		public String convertResultToString(Object obj) {
			// This is the text the input receives when a suggestion is picked.
			return ((HSNCodeExcise) obj).getHeadDesc().trim();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			if (constraint != null) {
				// Each pass fills a list of its own, since publishResults may still be reading the
				// last one.
				suggestions = new ArrayList<HSNCodeExcise>();
				for (HSNCodeExcise code : itemsAll) {
					// This is a substring match ignoring case, so "dairy" matches "Dairy produce".
					if (code.getHeadDesc().toLowerCase().contains(constraint.toString().toLowerCase())) {
						suggestions.add(code);
					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				// A null constraint gives empty results with count 0, which publishResults handles
				// in its else branch.
				return new FilterResults();
			}
		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			ArrayList<HSNCodeExcise> filteredList = (ArrayList<HSNCodeExcise>) results.values;
			if(results != null && results.count > 0) {
				clear();
				for (HSNCodeExcise code : filteredList) {
					add(code);
				}
				notifyDataSetChanged();
			} else {
				// When nothing matches, the list keeps its previous entries, but observers are
				// told the data set is invalid instead of changed.
				notifyDataSetInvalidated();
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(viewResourceId, null);
			AppConstant.applyFont(context, view, "TitilliumWeb-Bold");
		}

		HSNCodeExcise code = items.get(position);
		if (code != null) {
			TextView codeLabel = view.findViewById(R.id.txtFilter);
			if (codeLabel != null) {


				// An entry named "Record not Found", in any case, is wrapped in an HTML font tag
				// so it shows red. Other entries get plain text, which also clears that styling
				// when a row view is reused.
				if (code.getHeadDesc().equalsIgnoreCase("Record not Found")) {

					codeLabel.setText(Html.fromHtml("<font color='#FF0000'>" + code.getHeadDesc().trim() + "</font>"));

				} else {
					codeLabel.setText(code.getHeadDesc().trim());
				}
			}
		}
		return view;
	}
}
