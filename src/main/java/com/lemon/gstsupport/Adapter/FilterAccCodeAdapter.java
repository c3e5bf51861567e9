/*
 * Supplies HsnAccountCode suggestions to a widget that filters through getFilter. Each entry whose
 * account code name contains the typed text, ignoring case, is a match. The search always runs
 * over itemsAll, a copy of the starting list. The adapter's own list, which items also points to,
 * is cleared and refilled with each pass's matches. Choosing a suggestion puts its trimmed name
 * into the input.
 */
package com.lemon.gstsupport.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lemon.gstsupport.Model.HsnAccountCode;
import com.lemon.gstsupport.R;
import com.lemon.gstsupport.Utils.AppConstant;

import java.util.ArrayList;

public class FilterAccCodeAdapter  extends ArrayAdapter<HsnAccountCode> {

	Context context;

	/**
	 * items is the same list handed to the superclass, so clear() and add() in publishResults
	 * change it too, and getView reads rows from it.
	 */
	private ArrayList<HsnAccountCode> items;
	private ArrayList<HsnAccountCode> itemsAll;
	private ArrayList<HsnAccountCode> suggestions;
	private int viewResourceId;

	public FilterAccCodeAdapter(Context context, int viewResourceId,ArrayList<HsnAccountCode> items) {

		super(context, viewResourceId, items);
		this.items = items;
		// This shallow copy is never cleared, so every search covers all codes and not only the
		// last pass's matches.
		this.itemsAll = (ArrayList<HsnAccountCode>) items.clone();
		this.suggestions = new ArrayList<HsnAccountCode>();
		this.viewResourceId = viewResourceId;
		this.context = context;
	}

	@Override
	public Filter getFilter() {
		return codeFilter;
	}

	Filter codeFilter = new Filter() {

		@Override
		public String convertResultToString(Object obj) {
			// This is the text the input receives when a suggestion is picked.
			return ((HsnAccountCode) obj).getAccountCodeName().trim();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			if (constraint != null) {
				// Each pass fills a list of its own, since publishResults may still be reading the
				// last one.
				suggestions = new ArrayList<HsnAccountCode>();
				for (HsnAccountCode code : itemsAll) {
					// This is a substring match ignoring case, so "ser" matches "Legal Services".
					if (code.getAccountCodeName().toLowerCase().contains(constraint.toString().toLowerCase())) {
						suggestions.add(code);
					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				// A null constraint gives empty results with count 0, so publishResults leaves the
				// list unchanged.
				return new FilterResults();
			}
		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			ArrayList<HsnAccountCode> filteredList = (ArrayList<HsnAccountCode>) results.values;
			// The list is replaced only when the count is positive, so after a search with no
			// matches the previous suggestions stay shown.
			if(results != null && results.count > 0) {
				clear();
				for (HsnAccountCode code : filteredList) {
					add(code);
				}
				notifyDataSetChanged();
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(viewResourceId, null);
			// The font is applied to the whole row view once, when the row is inflated.
			AppConstant.applyFont(context, view, "TitilliumWeb-Bold");
		}

		HsnAccountCode code = items.get(position);
		if (code != null) {
			TextView codeLabel = view.findViewById(R.id.txtFilter);
			if (codeLabel != null) {


				// Every entry shows its trimmed name: "Record not Found" in red, the rest in
				// black.
				if (code.getAccountCodeName().equalsIgnoreCase("Record not Found")) {

					codeLabel.setTextColor(Color.RED);
					codeLabel.setText(code.getAccountCodeName().trim());

				} else {
					codeLabel.setTextColor(Color.BLACK);
					codeLabel.setText(code.getAccountCodeName().trim());
				}
			}
		}
		return view;
	}
}
