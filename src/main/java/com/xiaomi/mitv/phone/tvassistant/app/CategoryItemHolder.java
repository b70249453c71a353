/*
 * Caches a grid cell's icon and title views, filled once at inflation and reused on recycle.
 */
package com.xiaomi.mitv.phone.tvassistant.app;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryItemHolder {
    final CategoryGridAdapter adapter;

    ImageView icon;
    TextView title;

    CategoryItemHolder(CategoryGridAdapter adapter) {
        this.adapter = adapter;
    }
}
