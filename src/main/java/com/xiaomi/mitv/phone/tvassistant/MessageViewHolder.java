/*
 * Holds the icon and label views of one chat row; MessageAdapter.getView fills both right after
 * inflating the row.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    final MessageAdapter adapter;
    public ImageView icon;
    public TextView label;

    MessageViewHolder(MessageAdapter adapter) {
        super();
        this.adapter = adapter;
        this.icon = null;
        this.label = null;
    }
}
