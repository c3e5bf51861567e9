/*
 * Measures the list normally until setExpanded(true) is called. After that it measures against an
 * effectively unbounded AT_MOST height, so every row is laid out. It then writes the measured
 * height back into its layout params so the parent keeps that height.
 */
package com.lemon.gstsupport.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that, once expanded, measures to the full height of its rows so that it can sit inside
 * a ScrollView.
 */
public class ExpandableHeightListView extends ListView {

    boolean expanded = false;

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top
            // two bits carry the mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
