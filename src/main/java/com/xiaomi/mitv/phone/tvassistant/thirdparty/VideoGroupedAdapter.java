/*
 * Adapts a list of video groups to a list view, one cell per group: a title, up to six video
 * posters in two rows of three, and a button. setGroups copies the caller's groups into the
 * adapter's own list and refreshes it, and getView then builds each cell from that list. Poster
 * clicks and button clicks both go back to the one OnVideoClickListener given at construction.
 * Poster clicks pass through a single shared handler that reads the VideoInfo stored on the
 * clicked view's holder, and button clicks pass through a handler that reports the cell's
 * position.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrerex.assistant.video.model.TVMoreVideoInfo;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.utils.VideoItemViews;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;

public class VideoGroupedAdapter extends BaseAdapter {

    /**
     * Shared by every poster and badge image: loading, an empty URI and failure all show the same
     * placeholder drawable, and results are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions;

    private OnVideoClickListener listener;
    private Context context;
    /**
     * The adapter's own list; setGroups replaces its contents rather than keeping the caller's
     * list, so later changes to that list are not seen until setGroups is called again.
     */
    private ArrayList<VideoGroup> groups = new ArrayList<VideoGroup>();
    /**
     * One instance serves every poster cell in every row; it relies on each cell view being tagged
     * with a VideoItemHolder whose data getView has set to a VideoInfo.
     */
    private View.OnClickListener itemClickListener;

    /**
     * onMoreClick receives the adapter position of the group, not an index into that group's
     * videos.
     */
    public interface OnVideoClickListener {
        public void onMoreClick(int index);
        public void onVideoClick(VideoInfo video);
    }

    public VideoGroupedAdapter(Context context, OnVideoClickListener listener) {
        this.context = context;
        this.listener = listener;
        displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.cover_loading)
                .showImageOnLoading(R.drawable.cover_loading)
                .showImageOnFail(R.drawable.cover_loading)
                .cacheInMemory(true).cacheOnDisk(true).build();

        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("VideoGroupedAdapter", "mVideoItem clicked");
                // The cast assumes the clicked view's tag is a VideoItemHolder and that its data
                // holds a VideoInfo.
                VideoInfo info = (VideoInfo) ((VideoItemViews.VideoItemHolder) v.getTag()).data;
                if (VideoGroupedAdapter.this.listener != null) {
                    VideoGroupedAdapter.this.listener.onVideoClick(info);
                }
            }
        };
        
    }

    /**
     * Clearing before adding keeps the same list object; a null argument would throw at addAll
     * after the old groups were already cleared.
     */
    public void setGroups(ArrayList<VideoGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every group reports id 0, so item ids cannot tell groups apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VideoGroup group = (VideoGroup) this.getItem(position);
        View view;
        ViewHolder holder;
        // Poster rows are built and bound only when a cell is inflated. A convertView is reused only
        // for the group it was built for; then only the title and the more button are set again.
        if (convertView == null || ((ViewHolder) convertView.getTag()).group != group) {
            holder = new ViewHolder();
            holder.group = group;
            ViewGroup videoListLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.grouped_video_list_cell, null);
            view = videoListLayout;
            holder.titleView = (TextView) videoListLayout.findViewById(R.id.title_textview);
            holder.moreButton = (Button) videoListLayout.findViewById(R.id.bottom_button);
            holder.moreButton.setText(String.format("更多"));
            // A group with zero videos gets no poster rows, leaving only the title and the button.
            int videoInfoListSize = group.getVideoCount();
            Log.d("VideoGroupedAdapter", "videoInfoListSize = " + videoInfoListSize);
            if (videoInfoListSize > 0) {
                // two rows of three videos each, inserted below the title
                for (int i = 0; i < 2; i++) {
                    View vGroup = VideoItemViews.createVideoRow(context, itemClickListener);
                    int padding = (int) context.getResources().getDimension(R.dimen.video_channel_header_underline_view_left_right_margin);
                    int padding2 = (int) context.getResources().getDimension(R.dimen.video_channel_medias_top_bottom_padding);
                    vGroup.setPadding(padding, padding2, padding, padding2);
                    VideoItemViews.VideoItemHolder[] vGroupHolder = (VideoItemViews.VideoItemHolder[]) vGroup.getTag();
                    for (int j = 0; j < 3; j++) {
                        // Slot index runs from 0 to 5; for example, row 1, column 2 gives 1 * 3 +
                        // 2 = 5, the sixth video. Videos past the sixth are not shown, and slots
                        // past the group's count are hidden but keep their space.
                        int index = i * 3 + j;
                        if (index < videoInfoListSize) {
                            VideoInfo videoInfo = group.getVideos().get(index);
                            vGroupHolder[j].data = videoInfo;
                            VideoItemViews.bindVideoInfo(false, vGroupHolder[j], videoInfo);
                            ImageLoader.getInstance().displayImage(videoInfo.getPosterUrl(), vGroupHolder[j].posterView, displayOptions, VideoItemViews.posterLoadingListener);
                            vGroupHolder[j].nameView.setText(videoInfo.getFullName());
                            vGroupHolder[j].containerView.setVisibility(View.VISIBLE);
                            // The badge is hidden by default and shown only for a TVMoreVideoInfo
                            // whose sub-image URL is non-null and non-empty.
                            vGroupHolder[j].subImageView.setVisibility(View.GONE);
                            if (videoInfo instanceof TVMoreVideoInfo) {
                                TVMoreVideoInfo tvmoreVideoInfo = (TVMoreVideoInfo) videoInfo;
                                if (tvmoreVideoInfo.getSubUrl() != null && tvmoreVideoInfo.getSubUrl().length() > 0) {
                                    ImageLoader.getInstance().displayImage(tvmoreVideoInfo.getSubUrl(), vGroupHolder[j].subImageView, displayOptions, null);
                                    vGroupHolder[j].subImageView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            vGroupHolder[j].containerView.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Inserting at i + 1 puts the first row at child index 1 and the second at
                    // index 2, so the two rows stay in order.
                    videoListLayout.addView(vGroup, i + 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            // This holder tag is what the reuse check reads back from convertView on a later call.
            videoListLayout.setTag(holder);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The title and the button listener are set again on every call, including reuse, and a
        // fresh listener captures this call's position.
        holder.titleView.setText(group.getTitle());
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(position);
                }
            }
        });

        return view;
    }

    /**
     * Caches a cell's views and the group the cell was built for; the reuse check compares that
     * group by reference, not by contents.
     */
    private static class ViewHolder {
        public VideoGroup group;
        public TextView titleView;
        public Button moreButton;
    }

}
