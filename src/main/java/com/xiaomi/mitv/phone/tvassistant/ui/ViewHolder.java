/*
 * Holds the title, list and button found in one channel section view, plus the ChannelItemView
 * that built it. createView stores it as that view's tag.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {

    TextView titleView;
    LinearLayout listView;
    Button button;
    final ChannelItemView owner;

    public ViewHolder(ChannelItemView owner) {
        this.owner = owner;
    }
}
