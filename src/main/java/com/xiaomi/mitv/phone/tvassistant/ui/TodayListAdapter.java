/*
 * Shows today's recommendations as a list of rows. Each row has a poster, a title, a description,
 * and either a play button for videos or a video count for topics. getView inflates a row once and
 * keeps its views in a TodayViewHolder. On each call it refills those views for the item at that
 * position and loads the poster with the page's image options.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrerex.assistant.video.model.VideoRecommend;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.ListBaseAdapter;
import com.xiaomi.mitv.phone.tvassistant.R;

class TodayListAdapter extends ListBaseAdapter<VideoRecommend> {
    final VideoHomePage page;

    public TodayListAdapter(VideoHomePage page1, Context context) {
        super(context);
        page = page1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TodayViewHolder holder;
        if (convertView == null) {
            holder = new TodayViewHolder(this);
            convertView = View.inflate(getContext(),
                    R.layout.video_home_page_today_item, null);
            holder.posterView = (ImageView) convertView.findViewById(R.id.video_home_today_poster);
            holder.playButton = (ImageView) convertView.findViewById(R.id.video_home_today_play_btn);
            holder.titleView = (TextView) convertView.findViewById(R.id.video_home_today_title);
            holder.descView = (TextView) convertView.findViewById(R.id.video_home_today_desc);
            holder.milistCountView = (TextView) convertView.findViewById(R.id.video_home_today_milist_count);
            holder.dividerView = convertView.findViewById(R.id.video_home_today_seperate_line);
            // The row and the play button get separate listener instances, and the listener tells
            // them apart by view id.
            convertView.setOnClickListener(new TodayItemClickListener(this));
            holder.playButton.setOnClickListener(new TodayItemClickListener(this));
            // The holder is stored under a keyed tag because the plain tag is set to the current
            // item below, and the click listener reads that tag.
            convertView.setTag(R.id.video_home_today_poster, holder);
        } else {
            holder = (TodayViewHolder) convertView.getTag(R.id.video_home_today_poster);
        }
        VideoRecommend item = this.getItem(position);
        holder.titleView.setText(item.title);
        holder.descView.setText(item.desc);
        // Both tags are updated on every call, so a reused row clicks through to its current item.
        convertView.setTag(item);
        holder.playButton.setTag(item);
        // Type 1 items show the play button. All other items are treated as topics and show their
        // video count, so a topic with 12 videos has 12 formatted into the text.
        if (item.type == 1) {
            holder.milistCountView.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            try {
                // Any exception here, such as a null topic, is logged. The count text and the
                // play button are then hidden.
                holder.milistCountView.setText(String.format("共%d部视频", item.topic.getVideos().length));
                holder.milistCountView.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.milistCountView.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
            }
        }
        // The divider is hidden only under the last row. It is set explicitly both ways because
        // rows are reused.
        if (position == this.getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(item.poster, holder.posterView, page.imageOptions);
        return convertView;
    }
}
