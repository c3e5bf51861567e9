/*
 * Extends AutoCompleteTextView to show a progress bar while the dropdown filters.
 * setLoadingIndicator must be called before the first filtering, since both overrides use the
 * indicator directly.
 */
package com.lemon.gstsupport.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

/**
 * AutoCompleteTextView that shows its loading indicator while the adapter filters.
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    private ProgressBar loadingIndicator;

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        loadingIndicator = progressBar;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        loadingIndicator.setVisibility(View.VISIBLE);
        super.performFiltering(text, keyCode);
    }

    @Override
    public void onFilterComplete(int count) {
        loadingIndicator.setVisibility(View.GONE);
        super.onFilterComplete(count);
    }
}
