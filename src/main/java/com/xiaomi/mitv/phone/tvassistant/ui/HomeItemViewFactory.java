/*
 * Produces views for home page list items according to their type. Type 2 items carry a
 * VideoChannel and get a channel section from ChannelSectionBuilder, which reuses the given view
 * when it already holds a tag. Type 1 and any other type return the given view unchanged, possibly
 * null.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrerex.assistant.video.model.VideoChannel;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.HashMap;
import java.util.Map;

class HomeItemViewFactory implements ItemViewFactory {
    final VideoHomePage page;
    Map<ListItem, View> viewCache;
    final int verticalInterval;
    final int horizontalPadding;

    public HomeItemViewFactory(VideoHomePage page) {
        this.page = page;
        viewCache = new HashMap<>();
        verticalInterval = (int) page.activity.getResources().getDimension(R.dimen.video_home_page_channel_view_interval);
        horizontalPadding = (int) page.activity.getResources().getDimension(R.dimen.video_home_page_left_right_padding);
    }

    @Override
    public View createItemView(Context context, ListItem item, View convertView, ViewGroup parentGroup) {
        int type = item.getType();
        if (type == 1) {
        } else if (type == 2) {

            VideoChannel channel = (VideoChannel) item.getData();
            // bindView needs the ChannelViewHolder tag that createView sets, so a view without a
            // tag is replaced by a new section.
            if (convertView != null && convertView.getTag() != null) {
                new ChannelSectionBuilder(page).bindView(page.activity, convertView, channel);
            } else {
                convertView = new ChannelSectionBuilder(page).createView(page.activity, channel,parentGroup);
            }
        }
        return convertView;
    }
}
