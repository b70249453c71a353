/*
 * Caches the poster, name and second text view of one media cell, each found by id on first
 * request, and exposes the cell's root view. FavorGridAdapter uses it for a single cell, and
 * HotWatchItemsHolder uses it three times per row.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MediaItemViewHolder {

    private View view;
    private ImageView poster;
    private TextView mediaName;
    private TextView mediaCi;

    public MediaItemViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public ImageView getPoster() {
        if (poster == null) {
            // Only a non-null result is kept; if the id is not found, the lookup runs again on the
            // next call.
            poster = (ImageView) view.findViewById(R.id.gridview_item_favor_poster_imageview);
        }
        return poster;
    }

    public TextView getMediaName() {
        if (mediaName == null) {
            mediaName = (TextView) view.findViewById(R.id.gridview_item_favor_media_name_textview);
        }
        return mediaName;
    }

    public TextView getMediaCi() {
        if (mediaCi == null) {
            mediaCi = (TextView) view.findViewById(R.id.gridview_item_favor_media_ci_textview);
        }
        return mediaCi;
    }
}
