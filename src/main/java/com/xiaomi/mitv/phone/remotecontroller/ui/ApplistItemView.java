/*
 * Builds one app row by inflating a list-item layout into itself and caching its name, version,
 * frequency, icon, rating and control-button views. Image options for Universal Image Loader are
 * set up once per row. They use in-sample scaling, a default square icon for an empty URI or a
 * failed load, and caching in memory and on disk.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.assistantcommon.R;

public class ApplistItemView extends RelativeLayout {
    private TextView nameText;
    private TextView versionText;
    private TextView frequencyText;
    private ImageView iconImage;
    private RatingBar scoreBar;
    private ProgressTextView controlButton;

    private View commonGroup;
    private RelativeLayout itemLayout;
    private DisplayImageOptions imageOptions;

    /**
     * Only the XML-inflation constructor exists, so the row comes from a layout file.
     */
    public ApplistItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.app_default_square_icon)
                .showImageOnFail(R.drawable.app_default_square_icon).cacheInMemory(true).cacheOnDisk(true).build();

        findViews();
    }

    private void findViews() {
        // Inflating with this as root and attaching returns this view itself, so itemLayout is
        // this row and the cast holds.
        itemLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.app_result_listview_item, this);
        nameText = (TextView) itemLayout.findViewById(R.id.app_name_text);
        versionText = (TextView) itemLayout.findViewById(R.id.app_version_text);
        frequencyText = (TextView) itemLayout.findViewById(R.id.app_frequency_text);
        iconImage = (ImageView) itemLayout.findViewById(R.id.app_icon_image);
        scoreBar = (RatingBar) itemLayout.findViewById(R.id.app_score_star);
        controlButton = (ProgressTextView) itemLayout.findViewById(R.id.app_control_button);
        commonGroup = itemLayout.findViewById(R.id.app_item_common_group);
        // Since itemLayout is this view, the background covers the whole row.
        itemLayout.setBackgroundResource(R.color.page_background);
    }

}
