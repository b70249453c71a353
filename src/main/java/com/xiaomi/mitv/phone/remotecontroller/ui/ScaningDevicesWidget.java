/*
 * Builds the scanning view in code: a centered refresh image, a scanning label near the bottom
 * edge, and a ripple pad centered over the image. Children are added in that order, so the pad,
 * added last, draws on top. The only public hook sets the click listener on the refresh image.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;
import com.xiaomi.mitv.phone.remotecontroller.common.StringResIds;

public class ScaningDevicesWidget extends RelativeLayout {
    private ScaningDevicesWidget$RipplePad ripplePad;
    private Context context;
    private ImageView refreshImageView;
    private TextView scaningTextView;

    public ScaningDevicesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.refreshImageView = new ImageView(this.context);
        this.refreshImageView.setImageResource(DrawableIds.device_refresh);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(13);
        addView(this.refreshImageView, lp);
        this.scaningTextView = new TextView(this.context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -2);
        // 14 is CENTER_HORIZONTAL and 12 is ALIGN_PARENT_BOTTOM, so the label sits centered along
        // the bottom edge.
        params2.addRule(14);
        params2.addRule(12);
        // This margin is in raw pixels, so its visible height changes with screen density.
        params2.bottomMargin = 100;
        this.scaningTextView.setText(StringResIds.scaning);
        addView(this.scaningTextView, params2);
        this.ripplePad = new ScaningDevicesWidget$RipplePad(this.context);
        // The pad is a square of the ripple size dimension. `RipplePad` sizes its circles from the
        // same dimension divided by three, so each circle spans a third of the pad.
        int width = (int) getResources().getDimension(DimensionIds.device_selection_v2_ripple_size);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        layoutParams.addRule(13);
        addView(this.ripplePad, layoutParams);
    }

    public void setRefreshImageViewOnClickListener(View.OnClickListener onClickListener) {
        // Only the refresh image gets the listener; the label and the pad do not.
        this.refreshImageView.setOnClickListener(onClickListener);
    }
}
