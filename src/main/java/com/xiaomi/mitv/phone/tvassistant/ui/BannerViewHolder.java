/*
 * Holds a banner row's root view and looks up its name, extra text and poster views by id on first
 * request, caching each so later calls skip findViewById.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

class BannerViewHolder {
    private View rootView;

    private TextView name;
    private TextView extra;
    private ImageView poster;

    /**
     * Only the root is stored here; child lookups wait until a getter is called.
     */
    public BannerViewHolder(View view) {
        rootView = view;
    }

    public TextView getExtra() {
        if (extra == null) {
            extra = (TextView) rootView.findViewById(R.id.banner_extra);
        }
        return extra;
    }

    public TextView getName() {
        if (name == null) {
            name = (TextView) rootView.findViewById(R.id.banner_name);
        }
        return name;
    }

    public ImageView getPoster() {
        if (poster == null) {
            poster = (ImageView) rootView.findViewById(R.id.banner_poster);
        }
        return poster;
    }
}
