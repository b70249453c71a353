/*
 * Holds the views of one channel section. ChannelSectionBuilder.createView fills it, and bindView
 * reads it back from the section's tag.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class ChannelViewHolder {
    final ChannelSectionBuilder builder;
    LinearLayout mediaContainer;
    TextView titleView;
    TextView button;

    ChannelViewHolder(ChannelSectionBuilder channelSectionBuilder) {
        builder = channelSectionBuilder;
    }
    ArrayList<View> contentViews;

}
