/*
 * Binds a list of VideoGroup objects to list rows, each showing the group title, up to six posters
 * in two rows of three, and a more button. The poster grid is built and bound only when a row view
 * is inflated for a group; afterwards only the title and the more button are rebound. Clicks go to
 * the OnGroupActionListener passed to the constructor: the more button reports the row position
 * and a poster reports the VideoInfo stored on its item holder. setGroups replaces the data and
 * refreshes the list.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty;

import android.content.Context;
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

public class GroupedVideoAdapter extends BaseAdapter {
    /**
     * Internal copy filled by setGroups; the caller's list itself is not kept.
     */
    private ArrayList<VideoGroup> groups = new ArrayList<VideoGroup>();
    
    private Context context;
    private DisplayImageOptions displayOptions;
    private OnGroupActionListener listener;
    
    public GroupedVideoAdapter(Context context, OnGroupActionListener l) {
        this.context = context;
        this.listener = l;
        
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY);
        int loadingdrawable = R.drawable.cover_loading;
        // One placeholder covers empty URLs, loading and failed loads; images are scaled to the
        // exact target size and cached both in memory and on disk.
        displayOptions = builder.showImageForEmptyUri(loadingdrawable).showImageOnLoading(loadingdrawable).showImageOnFail(loadingdrawable).cacheInMemory(true).cacheOnDisk(true).build();
    }
    
    public void setGroups(ArrayList<VideoGroup> list) {
        // Entries are copied rather than the list kept, so later changes to the caller's list do
        // not reach the adapter; the argument must not be null.
        groups.clear();
        groups.addAll(list);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        VideoGroup group = (VideoGroup) getItem(position);
        
        ViewHolder vh;
        View row;
        
        // Poster rows are built and bound only in this branch, when a row is inflated. A view is
        // reused only for the group it was built for, and then only the title and the more button
        // are rebound.
        if (converView == null || ((ViewHolder) converView.getTag()).group != group) {
            vh = new ViewHolder();
            vh.group = group;
            
            ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.grouped_video_list_cell, null);
            row = container;
            vh.titleView = (TextView) row.findViewById(R.id.title_textview);
            vh.moreButton = (Button) row.findViewById(R.id.bottom_button);
            vh.moreButton.setText(String.format("更多"));
            
            int videoInfoListSize = group.getVideoInfoCount();
            new StringBuilder().append("videoInfoListSize = ").append(videoInfoListSize);
            // A group with no videos gets no grid rows, while a group with any videos always gets
            // both rows, even when the second has nothing to show.
            if (videoInfoListSize > 0) {
                
                // two rows of three posters, inserted after the title
                for (int i = 0; i < 2; ++i) {
                    View gridRow = VideoItemViews.createView(context, itemClickListener);
                    
                    int leftrightpadding = (int) context.getResources().getDimension(
                            R.dimen.video_channel_header_underline_view_left_right_margin);
                    int topbottompadding = (int) context.getResources().getDimension(R.dimen.video_channel_medias_top_bottom_padding);
                    gridRow.setPadding(leftrightpadding, topbottompadding, leftrightpadding, topbottompadding);
                    
                    VideoItemViews.ItemViewHolder[] ivh = (VideoItemViews.ItemViewHolder[]) gridRow.getTag();
                    for (int j = 0; j < 3; ++j) {
                        // count runs over indices 0 to 5 across both rows; with four videos, row 0
                        // shows indices 0 to 2, row 1 shows index 3, and slots 4 and 5 are made
                        // INVISIBLE, which keeps their space so the shown posters stay in their
                        // columns.
                        int count = i * 3 + j;
                        if (count < videoInfoListSize) {
                            VideoInfo info = group.getVideoInfos().get(count);
                            
                            // The item click listener reads this tag to find out which video was
                            // tapped.
                            ivh[j].tag = info;
                            VideoItemViews.bindSourceText(false, ivh[j], info);
                            ImageLoader.getInstance().displayImage(info.getPosterUrl(), ivh[j].posterImage, displayOptions,
                                    VideoItemViews.imageLoadListener);
                            
                            ivh[j].nameText.setText(info.getFullName());
                            
                            ivh[j].root.setVisibility(View.VISIBLE);
                            // The subscript badge starts hidden and is shown only for a
                            // TVMoreVideoInfo whose sub URL is non-empty.
                            ivh[j].subscriptIcon.setVisibility(View.GONE);
                            
                            if (info instanceof TVMoreVideoInfo && ((TVMoreVideoInfo) info).getSubUrl() != null
                                    && ((TVMoreVideoInfo) info).getSubUrl().length() > 0) {
                                TVMoreVideoInfo subScriptVideoInfo = (TVMoreVideoInfo) info;
                                ImageLoader.getInstance().displayImage(subScriptVideoInfo.getSubUrl(), ivh[j].subscriptIcon, displayOptions, null);
                                ivh[j].subscriptIcon.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ivh[j].root.setVisibility(View.INVISIBLE);
                        }
                    }
                    container.addView(gridRow, i + 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            
            row.setTag(vh);
            row.setTag(vh);
        } else {
            row = converView;
            vh = (ViewHolder) row.getTag();
        }
        
        vh.titleView.setText(group.getTitle());
        // A new listener is attached on every call so that a recycled row reports its current
        // position, not the one it was built at.
        vh.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClicked(position);
                }
            }
        });
        
        return row;
    }
    
    
    /**
     * Shared by every poster: it reads the ItemViewHolder from the clicked view's tag, then the
     * VideoInfo placed in that holder's tag during binding.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VideoItemViews.ItemViewHolder holder = (VideoItemViews.ItemViewHolder) v.getTag();
            VideoInfo info = (VideoInfo) holder.tag;
            
            if (GroupedVideoAdapter.this.listener != null) {
                GroupedVideoAdapter.this.listener.onVideoClicked(info);
            }
        }
    };
    
    
    /**
     * Kept as the row's tag; group records which VideoGroup the poster grid was built for, and
     * getView compares it to decide on reuse.
     */
    private static class ViewHolder {
        public TextView titleView;
        public Button moreButton;
        public VideoGroup group;
    }
    
    
    /**
     * Both callbacks are skipped when the adapter was given a null listener.
     */
    public interface OnGroupActionListener {
        void onMoreClicked(int pos);
        void onVideoClicked(VideoInfo info);
    }
}
