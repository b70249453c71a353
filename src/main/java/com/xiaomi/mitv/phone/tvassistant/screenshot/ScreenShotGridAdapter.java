/*
 * Feeds the screenshot grid, packing fileInfoList two entries to a row. getView reuses a row's
 * views through a ScreenShotItemHolder kept in the view tag, resets both slots to invisible and
 * disabled, then fills the slot for index 2i and, if it exists, 2i+1. Each image and checkbox is
 * tagged with its list index. Checkbox art follows selected, and overlay and checkbox visibility
 * follow selectMode. Images load through ImageLoader from file URIs, and the last row gets its own
 * background and bottom padding.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.tvassistant.R;

public class ScreenShotGridAdapter extends BaseAdapter {
    /**
     * Shared display settings for every ImageLoader call, built once in the constructor.
     */
    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    final ScreenShotListActivity activity;

    public ScreenShotGridAdapter(ScreenShotListActivity screenshotlistactivity, Context context) {
        super();
        activity = screenshotlistactivity;
        inflater = LayoutInflater.from(context);
        // Uses loading_normal as the placeholder while an image loads, and decodes with the
        // IN_SAMPLE_INT scale type.
        displayOptions = (new DisplayImageOptions.Builder()).a(false).a(R.drawable.loading_normal).imageScaleType(ImageScaleType.IN_SAMPLE_INT).b(true).d(true).build();
    }

    // Each row holds two screenshots.
    @Override
    public int getCount() {
        // Rounds up: 5 files give (1+5)/2 = 3 rows, 4 files give 2, and an empty list gives 0.
        int i = (1 + activity.fileInfoList.size()) / 2;
        Log.i("ScreenShotListActivity", (new StringBuilder()).append("getCount mFileInfoList.size:").append(activity.fileInfoList.size()).append(" itemCnt:").append(i).toString());
        return i;
    }

    @Override
    public Object getItem(int i) {
        // Returns only the first entry of row i, at index 2i; with 5 files, row 2 returns index 4.
        return activity.fileInfoList.get(i * 2);
    }

    @Override
    public long getItemId(int i) {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        Log.i("ScreenShotListActivity", (new StringBuilder()).append("getView position:").append(i).append(" ").append(view).toString());
        try {
            ScreenShotItemHolder screenshotitemholder;
            // A recycled row carries its holder in the tag, so the lookups and listener wiring
            // below run only for a newly inflated row.
            if (view != null)
            {
                screenshotitemholder = (ScreenShotItemHolder)view.getTag();
            } else
            {
                view = inflater.inflate(R.layout.list_item_screen_shot, null);
                screenshotitemholder = new ScreenShotItemHolder(activity);
                screenshotitemholder.shot1Image = (ImageView)view.findViewById(R.id.scree_shot_1);
                screenshotitemholder.checkbox1 = (ImageView)view.findViewById(R.id.scree_shot_1_checkbox);
                screenshotitemholder.overlay1 = (ImageView)view.findViewById(R.id.scree_shot_overwrap_1);
                screenshotitemholder.shot2Image = (ImageView)view.findViewById(R.id.scree_shot_2);
                screenshotitemholder.checkbox2 = (ImageView)view.findViewById(R.id.scree_shot_2_checkbox);
                screenshotitemholder.overlay2 = (ImageView)view.findViewById(R.id.scree_shot_overwrap_2);
                // Listeners are bound once per inflated view; the item index for each bind is held
                // in the tags set further down.
                screenshotitemholder.checkbox1.setOnClickListener(new CheckBoxClickListener(activity));
                screenshotitemholder.checkbox2.setOnClickListener(new CheckBoxClickListener(activity));
                screenshotitemholder.shot1Image.setOnClickListener(new PictureClickListener(activity));
                screenshotitemholder.shot2Image.setOnClickListener(new PictureClickListener(activity));
                view.setTag(screenshotitemholder);
            }
            // Every slot starts invisible (4) and disabled, so a recycled row that once showed two
            // items shows nothing stale in a slot this position lacks.
            screenshotitemholder.shot1Image.setVisibility(4);
            screenshotitemholder.shot2Image.setVisibility(4);
            screenshotitemholder.checkbox1.setVisibility(4);
            screenshotitemholder.checkbox2.setVisibility(4);
            screenshotitemholder.overlay1.setVisibility(4);
            screenshotitemholder.overlay2.setVisibility(4);
            screenshotitemholder.shot1Image.setEnabled(false);
            screenshotitemholder.shot2Image.setEnabled(false);
            screenshotitemholder.checkbox1.setEnabled(false);
            screenshotitemholder.checkbox2.setEnabled(false);
            // The left slot holds index 2i, which exists for every row below getCount.
            if (i * 2 < activity.fileInfoList.size())
            {
                screenshotitemholder.shot1Image.setEnabled(true);
                screenshotitemholder.checkbox1.setEnabled(true);
                Log.i("ScreenShotListActivity", (new StringBuilder()).append("getView set item:").append(i * 2).append(" tag:").append(i * 2).toString());
                // The tag is the item's index in fileInfoList, rewritten on each bind so a
                // recycled view never keeps its old index.
                screenshotitemholder.checkbox1.setTag(Integer.valueOf(i * 2));
                screenshotitemholder.shot1Image.setTag(Integer.valueOf(i * 2));
                if (((ScreenShotFileInfo)activity.fileInfoList.get(i * 2)).selected == 1)
                    screenshotitemholder.checkbox1.setImageResource(R.drawable.check_box_focus);
                else
                    screenshotitemholder.checkbox1.setImageResource(R.drawable.check_box);
                // The overlay and checkbox are visible (0) only in select mode; outside it they
                // stay invisible even for an existing item.
                if (activity.selectMode)
                {
                    screenshotitemholder.overlay1.setVisibility(0);
                    screenshotitemholder.checkbox1.setVisibility(0);
                } else
                {
                    screenshotitemholder.overlay1.setVisibility(4);
                    screenshotitemholder.checkbox1.setVisibility(4);
                }
                screenshotitemholder.shot1Image.setVisibility(0);
                ImageLoader.getInstance().displayImage((new StringBuilder()).append("file://").append(((ScreenShotFileInfo)activity.fileInfoList.get(i * 2)).filePath).toString(), screenshotitemholder.shot1Image, displayOptions);
            }
            // The right slot holds index 2i+1; with 5 files, row 2 fails 5 < 5, so its right slot
            // stays hidden and disabled.
            if (i * 2 + 1 < activity.fileInfoList.size())
            {
                screenshotitemholder.shot2Image.setEnabled(true);
                screenshotitemholder.checkbox2.setEnabled(true);
                Log.i("ScreenShotListActivity", (new StringBuilder()).append("getView set item:").append(i * 2 + 1).append(" tag:").append(i * 2 + 1).toString());
                screenshotitemholder.checkbox2.setTag(Integer.valueOf(i * 2 + 1));
                screenshotitemholder.shot2Image.setTag(Integer.valueOf(i * 2 + 1));
                if (((ScreenShotFileInfo)activity.fileInfoList.get(i * 2 + 1)).selected == 1)
                    screenshotitemholder.checkbox2.setImageResource(R.drawable.check_box_focus);
                else
                    screenshotitemholder.checkbox2.setImageResource(R.drawable.check_box);
                if (activity.selectMode)
                {
                    screenshotitemholder.overlay2.setVisibility(0);
                    screenshotitemholder.checkbox2.setVisibility(0);
                } else
                {
                    screenshotitemholder.overlay2.setVisibility(4);
                    screenshotitemholder.checkbox2.setVisibility(4);
                }
                screenshotitemholder.shot2Image.setVisibility(0);
                ImageLoader.getInstance().displayImage((new StringBuilder()).append("file://").append(((ScreenShotFileInfo)activity.fileInfoList.get(i * 2 + 1)).filePath).toString(), screenshotitemholder.shot2Image, displayOptions);
            } else
            {
                screenshotitemholder.shot2Image.setEnabled(false);
                screenshotitemholder.checkbox2.setEnabled(false);
                screenshotitemholder.overlay2.setEnabled(false);
            }
            // Inner layout whose bottom padding depends on the row's position.
            View view1 = view.findViewById(R.id.scree_shot_list_item_layout);
            // The last row is where i equals getCount() minus 1; with 5 files that is row 2, which
            // gets the closing card background and the bottom margin as padding.
            if (i == (1 + activity.fileInfoList.size()) / 2 - 1)
            {
                view.setBackgroundResource(R.drawable.card_break_3);
                view1.setPadding(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.common_bottom_margin));
            } else
            if (i < (1 + activity.fileInfoList.size()) / 2 - 1)
            {
                view1.setPadding(0, 0, 0, 0);
                view.setBackgroundResource(R.drawable.card_break_2);
            }
            return view;
        }
        catch (Exception exception)
        {
            // A failure while binding is logged and the view is returned as it is, which is null
            // if inflation itself threw.
            Log.i("ScreenShotListActivity", (new StringBuilder()).append("getView meet Exception:").append(exception).toString());
            return view;
        }
    }
}
