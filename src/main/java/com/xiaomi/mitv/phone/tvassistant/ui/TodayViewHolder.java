/*
 * Caches the views of one today-recommendation row. TodayListAdapter fills it when it inflates a
 * row and reads it back from the row's keyed tag.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TodayViewHolder {
    final TodayListAdapter adapter;

    TodayViewHolder(TodayListAdapter theAdapter) {
        adapter = theAdapter;
    }
    public ImageView posterView;
    public TextView titleView;
    public TextView descView;
    public ImageView playButton;

    public TextView milistCountView;
    public View dividerView;
}
