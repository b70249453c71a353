/*
 * Caches lookups for one favorite or history row: the title TextView and a HotWatchItemsHolder
 * over the content group. Each is found on first request and reused while the row is recycled.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.TextView;

class FavorListViewHolder {

    private final View itemView;
    private TextView titleView;
    private HotWatchItemsHolder contentGroup;

    public FavorListViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) itemView.findViewById(R.id.favor_history_title);
        }
        return titleView;
    }

    public HotWatchItemsHolder getContentGroup() {
        if (contentGroup == null) {
            View contentGroupView = itemView.findViewById(R.id.favor_history_content_group);
            // The same three-slot holder that HotWatchAdapter uses, so this row's content group
            // must contain the slot ids it looks up.
            contentGroup = new HotWatchItemsHolder(contentGroupView);
        }
        return contentGroup;
    }

}
