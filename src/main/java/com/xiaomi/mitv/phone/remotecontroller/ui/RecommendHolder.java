/*
 * Caches the poster view of one recommendation row, finding it on first request and reusing it
 * afterwards.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.remotecontroller.common.IdResources;

class RecommendHolder {

    private ImageView poster;
    private final View itemView;

    public RecommendHolder(View itemView) {
        this.itemView = itemView;
    }

    public ImageView getPoster() {
        if (poster == null) {
            poster = (ImageView) itemView.findViewById(IdResources.recommend_poster);
        }
        return poster;
    }

}
