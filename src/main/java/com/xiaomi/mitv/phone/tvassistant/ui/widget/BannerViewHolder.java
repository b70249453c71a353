/*
 * Finds a banner's extra-text, name and poster child views inside one root view the first time
 * each is asked for, then keeps it for later calls.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.ViewIds;

class BannerViewHolder {

    private View rootView;
    private TextView extraView;
    private ImageView posterView;
    private TextView titleView;

    /**
     * Only the root is stored here; child lookups wait until a getter first runs.
     */
    public BannerViewHolder(View view) {
        rootView = view;
    }

    public TextView getExtraText() {
        // If the id is not found, findViewById returns null, so the field stays null and each
        // later call searches again.
        if (extraView == null) {
            extraView = (TextView) rootView.findViewById(ViewIds.banner_extra);
        }
        return extraView;
    }

    public TextView getNameText() {
        if (titleView == null) {
            titleView = (TextView) rootView.findViewById(ViewIds.banner_name);
        }
        return titleView;
    }

    public ImageView getPosterView() {
        if (posterView == null) {
            posterView = (ImageView) rootView.findViewById(ViewIds.banner_poster);
        }
        return posterView;
    }
}
