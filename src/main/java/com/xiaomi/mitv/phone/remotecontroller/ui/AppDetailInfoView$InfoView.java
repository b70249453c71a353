/*
 * Lays out a titled section: a top row holding a title text with a divider line to its right, and
 * a content text below that row. Both texts take their look from styles. One padding dimension
 * gives the gap after the title and the gap above the content.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

/**
 * This class is a customized view, with title and content.
 */

class AppDetailInfoView$InfoView extends RelativeLayout {
    private TextView titleText;
    private TextView contentText;

    public AppDetailInfoView$InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppDetailInfoView$InfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        int padding = (int) getResources().getDimension(R.dimen.app_detail_padding);
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        // titleLayout and titleText both get id 100. RelativeLayout rules resolve ids among
        // siblings, so inside the row 100 means titleText, and in this view it means titleLayout.
        titleLayout.setId(100);
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(titleLayout, titleLayoutParams);

        titleText = new TextView(getContext());
        titleText.setTextAppearance(getContext(), R.style.app_detail_info_title_textstyle);
        // Right padding keeps the divider off the title.
        titleText.setPadding(0, 0, padding, 0);
        titleText.setId(100);
        LayoutParams titleTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(titleText, titleTextParams);

        TextView hrText = new TextView(getContext());
        hrText.setBackgroundResource(R.color.divider_color_black);
        int hrHeight = (int) getResources().getDimension(R.dimen.divider_height);
        // Full width but placed right of the title, so the line fills the rest of the row at the
        // divider height.
        LayoutParams hrParams = new LayoutParams(LayoutParams.MATCH_PARENT, hrHeight);
        hrParams.addRule(RelativeLayout.CENTER_VERTICAL);
        hrParams.addRule(RelativeLayout.RIGHT_OF, 100);
        titleLayout.addView(hrText, hrParams);

        contentText = new TextView(getContext());
        contentText.setTextAppearance(getContext(), R.style.app_detail_info_content_textstyle);
        // Top padding sets the gap between the title row and the content.
        contentText.setPadding(0, padding, 0, 0);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Refers to titleLayout, the only child of this view with id 100.
        contentParams.addRule(RelativeLayout.BELOW, 100);
        addView(contentText, contentParams);
    }
}
