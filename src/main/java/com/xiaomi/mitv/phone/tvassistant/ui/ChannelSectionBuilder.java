/*
 * Builds and rebinds the home page section for one video channel: a title, rows of video posters,
 * rows of topic pairs, and a button that opens the channel. createView inflates a new section and
 * records its views in a ChannelViewHolder stored as the view's tag. bindView reads that holder
 * back and refills it for another channel. Video rows come from a throwaway ChannelMediaAdapter
 * and topic rows from VideoItemViews, and both click listeners are created once per builder.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrerex.assistant.video.favorhistory.VideoItemHolder;
import com.fenrerex.assistant.video.favorhistory.VideoItemViews;
import com.fenrerex.assistant.video.model.VideoChannel;
import com.fenrerex.assistant.video.model.VideoTopic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;

class ChannelSectionBuilder {
    final VideoHomePage page;
    private View.OnClickListener topicClickListener;
    View.OnClickListener categoryClickListener;
    private DisplayImageOptions imageOptions;
    public ChannelSectionBuilder(VideoHomePage page) {
        this.page = page;
        topicClickListener = new TopicClickListener(this);
        categoryClickListener = new CategoryClickListener(this);
        imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).c(R.drawable.cover_loading).b(R.drawable.cover_loading).d(R.drawable.cover_loading).b(true).d(true).build();
    }
    public View createView(Context context, VideoChannel videoChannel,ViewGroup parent){
        ChannelViewHolder holder = new ChannelViewHolder(this);
        holder.contentViews = new ArrayList<>();
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.video_home_page_channel_item, null);
        holder.titleView = (TextView) view.findViewById(R.id.title_textview);
        holder.titleView.setText("热播"+videoChannel.name);
        holder.mediaContainer = (LinearLayout) view.findViewById(R.id.milist_view);
        // The adapter is used only to produce and fill row views; it is not attached to any list.
        ChannelMediaAdapter mediaAdapter = new ChannelMediaAdapter(page,context,videoChannel.videos);
        for (int i=0;i<mediaAdapter.getCount();i++){
            View mediaView = mediaAdapter.getView(i,null,null);
            // Video rows are inserted as direct children of the inflated section from child index
            // 2 onward, so row 0 goes to index 2 and row 1 to index 3, each at full width.
            view.addView(mediaView,i+2,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.contentViews.add(mediaView);
        }
        Log.i("VideoCategoryPageV2", "contentViewList " + holder.contentViews.size());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The topic container starts hidden and is shown only once a topic row is added, so a
        // channel without topics shows no empty block.
        holder.mediaContainer.setVisibility(View.GONE);
        // Topics are laid out two per row. With 5 topics, rows start at i = 0, 2 and 4, and the
        // last row binds only holder 0 because index 5 fails the inner bound.
        for (int i = 0; i < videoChannel.topics.size(); i += 2) {
            View convertView = VideoItemViews.createView(context, topicClickListener);
            holder.mediaContainer.addView(convertView, lp);
            holder.mediaContainer.setVisibility(View.VISIBLE);
            VideoItemHolder[] holders = (VideoItemHolder[]) convertView.getTag();
            for (int row = 0; row < 2 && (row + i) < videoChannel.topics.size(); row++) {
                final VideoTopic item = videoChannel.topics.get(i + row);
                VideoItemViews.bindView(false, holders[row], item);
                ImageLoader.getInstance().displayImage(item.getPoster(), holders[row].posterView, imageOptions);
            }
        }
        holder.button = (Button) view.findViewById(R.id.button);
        holder.button.setText(String.format("进入%s频道",videoChannel.name));
        // CategoryClickListener reads the channel stored as this tag when the button is clicked.
        holder.button.setTag(videoChannel);
        holder.button.setOnClickListener(categoryClickListener);
        view.setTag(holder);
        return view;
    }

    public void bindView(Context context, View convertView, VideoChannel videoChannel) {
        ChannelViewHolder holder = (ChannelViewHolder) convertView.getTag();
        holder.titleView.setText("热播"+videoChannel.name);
        ChannelMediaAdapter mediaAdapter = new ChannelMediaAdapter(page,context,videoChannel.videos);
        // Only rows present in both the new adapter and the stored list are refilled. With 7
        // videos (3 rows) and 2 stored rows, only rows 0 and 1 are refreshed.
        for (int i=0;i<mediaAdapter.getCount() && i<holder.contentViews.size();i++){
            mediaAdapter.getView(i,holder.contentViews.get(i),null);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.mediaContainer.setVisibility(View.GONE);
        // Topic rows are discarded and rebuilt on every bind, because the new channel may have a
        // different number of topics.
        holder.mediaContainer.removeAllViews();
        for (int i = 0; i < videoChannel.topics.size(); i += 2) {
            View milistView = VideoItemViews.createView(context, topicClickListener);
            holder.mediaContainer.addView(milistView, lp);
            holder.mediaContainer.setVisibility(View.VISIBLE);
            VideoItemHolder[] holders = (VideoItemHolder[]) milistView.getTag();
            for (int row = 0; row < 2 && (row + i) < videoChannel.topics.size(); row++) {
                final VideoTopic item = videoChannel.topics.get(i + row);
                VideoItemViews.bindView(false, holders[row], item);
                ImageLoader.getInstance().displayImage(item.getPoster(), holders[row].posterView, imageOptions);
            }
        }
        holder.button.setText(String.format("进入%s频道", videoChannel.name));
        // The listener set in createView stays in place; updating the tag alone makes the button
        // open the new channel.
        holder.button.setTag(videoChannel);
    }
}
