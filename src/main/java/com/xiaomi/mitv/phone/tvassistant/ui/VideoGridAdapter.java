/*
 * Adapts a flat list of VideoInfo into grid rows of three for a list view. Row count and row
 * slices are derived from the flat list. getView fills each cell's holder, starts the poster load,
 * and hides cells past the end. Each cell gets a VideoItemClickListener that reads the bound
 * VideoInfo back from the holder. Row padding, and the card background outside plain mode, depend
 * on whether the row is the last one.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.util.VideoItemHolder;
import com.fenrerex.assistant.video.util.VideoItemViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;
import java.util.Collection;

public class VideoGridAdapter extends BaseAdapter {
    private ArrayList<VideoInfo> items;

    /**
     * Kept for package access; the shown code never reads it.
     */
    final SearchResultLayout owner;
    private DisplayImageOptions imageOptions;
    Context context;
    
    private final int sidePadding;
    private final int rowSpacing;
    private boolean plainRows;
    private final int bottomPadding;
    private View.OnClickListener clickListener = new VideoItemClickListener(this);

    public VideoGridAdapter(SearchResultLayout owner, Context context, ArrayList items, boolean plainList) {
        this.owner = owner;
        this.context = context;
        // Stores the caller's list itself, so addItems also grows the caller's list.
        this.items = items;
        plainRows = plainList;
        // Built once and shared by every poster load in getView.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().a(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).c(R.drawable.cover_loading).b(R.drawable.cover_loading).d(R.drawable.cover_loading).b(true).d(true);
        imageOptions = builder.a();
        // Dimensions are read once here; getView reuses them for every row's padding.
        sidePadding = (int) this.context.getResources().getDimension(R.dimen.listview_video_item_left_right_padding);
        rowSpacing = (int) this.context.getResources().getDimension(R.dimen.listview_video_item_vertical_space);
        bottomPadding = (int) this.context.getResources().getDimension(R.dimen.listview_video_item_last_bottom_padding);
    }

    public void addItems(Collection<VideoInfo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 7 items give (7+2)/3 = 3 rows, and 0 items give 0.
        return (items.size()+2)/3;
    }

    @Override
    public Object getItem(int i) {
        // Returns a new list holding row i's slice; for 7 items, row 2 is subList(6, 7), a single
        // video.
        return new ArrayList<VideoInfo>(items.subList(i*3, Math.min(i*3+3, items.size())));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if(null==convertView) {
            // New row views carry the shared click listener, and their tag holds three
            // VideoItemHolder cells, which the cast below relies on.
            convertView = VideoItemViewHelper.createRowView(context, clickListener);
        }
        VideoItemHolder[] holders = (VideoItemHolder[])convertView.getTag();

        int count = items.size();

        // Each row shows up to three videos
        for(int index=0; index<3; ++index) {
            // Flat index of this cell, for example row 2, cell 1 gives 7.
            int phonePos = i*3+index;
            if(phonePos<count) {
                VideoInfo info = items.get(phonePos);
                VideoItemViewHelper.bindItem(false, holders[index], info);
                holders[index].clickView.setEnabled(true);
                holders[index].nameView.setText(info.getName());

                ImageLoader.a().displayImage(info.getPosterUrl(), holders[index].posterView, imageOptions, VideoItemViewHelper.imageLoadingListener);
                // The click listener reads this back from the view tag to know which video was
                // tapped.
                holders[index].data = info;
                holders[index].rootView.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE keeps the cell's space, so a short last row stays aligned with the
                // rows above.
                holders[index].rootView.setVisibility(View.INVISIBLE);
            }
        }

        // Plain rows change only padding; card rows also swap the background so the last row gets
        // the closing card piece.
        if(plainRows) {
            if(getCount()-1==i) {
                convertView.setPadding(sidePadding, 0, sidePadding, bottomPadding);
            } else {
                convertView.setPadding(sidePadding, 0, sidePadding, rowSpacing);
            }
        } else {
            if (getCount() - 1 == i) {
                convertView.setBackgroundResource(R.drawable.card_break_3);
                convertView.setPadding(sidePadding, 0, sidePadding, bottomPadding);
            } else {
                convertView.setBackgroundResource(R.drawable.card_break_2);
                convertView.setPadding(sidePadding, 0, sidePadding, rowSpacing);
            }
        }

        return convertView;
    }

}
