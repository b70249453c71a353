/*
 * Shows a loading panel: a light background with an animated spinner centred horizontally near the
 * top and a caption text view centred below it. The constructor builds and adds both children
 * once. Afterwards, setTextColor only recolours the caption.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.ColorResources;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.StyleResIds;

public class RCLoadingView extends RelativeLayout {
    private RCProgressImageView2 progressView;
    private TextView textView;

    public RCLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(context.getResources().getColor(ColorResources.main_frame_light));
        progressView = new RCProgressImageView2(context);
        // The id 2 lets the caption's BELOW rule find the spinner; change both places together or
        // the caption loses its anchor and sits at the top.
        progressView.setId(2);
        textView = new TextView(context);
        textView.setTextAppearance(context, StyleResIds.common_des_textview_textstyle);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float, and the cast truncates it, so 12.7 px becomes a
        // 12 px margin.
        layoutParams.topMargin = (int) getResources().getDimension(DimensionIds.loading_view_imageview_margin_top);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(progressView, layoutParams);
        // A fresh params object is needed here; reusing the spinner's would carry its margin into
        // the caption and tie both children to one object.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) getResources().getDimension(DimensionIds.loading_view_textview_margin_top);
        // BELOW is anchored to the spinner's id 2.
        layoutParams.addRule(RelativeLayout.BELOW, 2);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(textView, layoutParams);
    }

    public void setTextColor(int color) {
        // textView is assigned in the constructor, so the guard only matters if this is reached
        // before initViews has run.
        if (this.textView != null) {
            this.textView.setTextColor(color);
        }
    }
}
