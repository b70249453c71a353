/*
 * Stacks the headers, one view per adapter item, then the footers, in a vertical LinearLayout with
 * no scrolling or view recycling. Headers and footers added later appear only when setAdapter next
 * rebuilds the children.
 */
package com.fenrerex.assistant.video.widget;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public final class HeaderFooterLayout extends LinearLayout {

    private BaseAdapter adapter;
    private List<View> headerViews = new ArrayList<View>();
    private List<View> footerViews = new ArrayList<View>();

    public HeaderFooterLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public final void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        removeAllViews();

        int i = 0;
        for (View v : headerViews) {
            addView(v, i++);
        }

        int count = this.adapter.getCount();
        for (int j = 0; j < count; j++) {
            // Each item view is created fresh with no convertView or parent, and no observer is
            // registered, so adapter changes appear only after setAdapter is called again.
            addView(this.adapter.getView(j, null, null), i++);
        }

        for (View v : footerViews) {
            addView(v, i++);
        }
    }

    public final void addHeaderView(View header) {
        // Removing first moves a repeated view to the end rather than listing it twice, which
        // would make setAdapter add the same child twice.
        headerViews.remove(header);
        headerViews.add(header);
    }

    public final void addFooterView(View header) {
        footerViews.remove(header);
        footerViews.add(header);
    }
}
