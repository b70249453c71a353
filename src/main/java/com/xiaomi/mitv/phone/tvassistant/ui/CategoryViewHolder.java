/*
 * Holds a category cell's root view and finds its poster ImageView by id only on the first
 * getPoster call, then reuses the cached reference.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.tvassistant.R;

class CategoryViewHolder {
    private View rootView;

    private ImageView poster;

    public CategoryViewHolder(View view) {
        rootView = view;
    }

    public ImageView getPoster() {
        if (poster == null) {
            poster = (ImageView) rootView.findViewById(R.id.category_poster);
        }
        return poster;
    }
}
