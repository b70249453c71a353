/*
 * Looks up the name, extra and poster views of one banner page on first request and caches them,
 * so later calls skip findViewById.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;

class BannerHolder {

    private View itemView;
    private TextView name;
    private TextView extra;
    private ImageView poster;

    public BannerHolder(View itemView) {
        this.itemView = itemView;
    }

    public TextView getExtra() {
        // If the id is not in the layout the field stays null, and each later call searches again.
        if (extra == null) {
            extra = (TextView) itemView.findViewById(IdResources.banner_extra);
        }
        return extra;
    }

    public TextView getName() {
        if (name == null) {
            name = (TextView) itemView.findViewById(IdResources.banner_name);
        }
        return name;
    }

    public ImageView getPoster() {
        if (poster == null) {
            poster = (ImageView) itemView.findViewById(IdResources.banner_poster);
        }
        return poster;
    }

}
