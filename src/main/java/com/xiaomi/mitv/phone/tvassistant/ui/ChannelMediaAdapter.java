/*
 * Lays out a channel's videos as rows of three posters. getCount turns the video list into a row
 * count, and getView fills the three slots of one row, on either a fresh view from MediaItemViews
 * or a reused one, and loads each poster through the shared ImageLoader. The click listener handed
 * to MediaItemViews.createView is a ChannelMediaClickListener built on this adapter.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrerex.assistant.video.favorhistory.MediaItemHolder;
import com.fenrerex.assistant.video.favorhistory.MediaItemViews;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.List;

class ChannelMediaAdapter extends BaseAdapter{
    final VideoHomePage page;
    Context context;
    private DisplayImageOptions imageOptions;

    private List<VideoInfo> items;
    private final int horizontalMargin;
    private final int verticalPadding;

    public ChannelMediaAdapter(VideoHomePage page,Context context, List<VideoInfo> videos) {
        super();
        this.page = page;
        this.context = context;
        this.items = videos;
        imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .c(R.drawable.cover_loading)
                .b(R.drawable.cover_loading)
                .d(R.drawable.cover_loading)
                .b(true).d(true).build();
        // The dimensions are read once as pixel values and applied as padding to each newly
        // created row view.
        horizontalMargin = (int) context.getResources().getDimension(R.dimen.video_channel_header_underline_view_left_right_margin);
        verticalPadding = (int) context.getResources().getDimension(R.dimen.video_channel_medias_top_bottom_padding);
    }

    @Override
    public int getCount() {
        // This is ceiling division: 7 videos give (7 + 2) / 3 = 3 rows, 6 videos give 2, and an
        // empty list gives 0.
        return (items.size() + 2)
                / 3;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        View cover;
        MediaItemHolder[] holders;
        if (convertview == null) {
            cover = MediaItemViews.createView(context,
                    clickListener, 1);
            cover.setPadding(horizontalMargin, verticalPadding, horizontalMargin, verticalPadding);
            // The row view's tag is read as an array of holders, one per column, whether the view
            // is new or reused.
            holders = (MediaItemHolder[]) cover.getTag();
        } else {
            cover = convertview;
            holders = (MediaItemHolder[]) cover.getTag();
        }
        int size = items.size();
        // three items per row
        for (int c = 0; c < 3; c++) {
            // Row i covers items 3i to 3i+2. For row 2 of 7 videos only index 6 exists, so columns
            // 1 and 2 take the else branch.
            int itemIndex = i * 3 + c;
            if (itemIndex < size) {
                VideoInfo video = items.get(itemIndex);
                // The video is kept on the holder so that ChannelMediaClickListener can read it
                // back from the clicked view's holder.
                holders[c].video = video;
                MediaItemViews.bindView(false, holders[c], video);
                ImageLoader.getInstance().displayImage(video.getPoster(), holders[c].poster, imageOptions, MediaItemViews.displayListener);
                holders[c].title.setText(video.getName());
                holders[c].container.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining
                // posters stay in their columns.
                holders[c].container.setVisibility(View.INVISIBLE);
            }

        }
        return cover;

    }

    private View.OnClickListener clickListener = new ChannelMediaClickListener(this);
}
