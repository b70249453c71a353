/*
 * Settings row with a title and an optional subtitle below it on the left, and a SwitchThumbView
 * on the right. initViews builds the view tree once, using styles from the owning RCSetView. bind
 * then fills the row from a SettingItem and hands that item to the switch, whose touch listener
 * writes checked changes back into it and reports them.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;

class SwitchItemView extends RelativeLayout {

    final RCSetView rcSetView;

    private TextView titleView;
    private TextView subtitleView;
    private SwitchThumbView switchView;

    public SwitchItemView(RCSetView rcSetView, Context context) {
        super(context);
        this.rcSetView = rcSetView;
        initViews();
    }

    private void initViews() {
        LayoutParams params;
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Title and subtitle share one left-aligned container, so the pair is centred vertically
        // as a single block.
        RelativeLayout container = new RelativeLayout(getContext());
        addView(container, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView = new TextView(getContext());
        // The fixed id 100 lets the subtitle's BELOW rule point at the title; it only needs to be
        // unique within the container.
        titleView.setId(100);
        titleView.setTextAppearance(getContext(), rcSetView.titleStyle);
        container.addView(titleView, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(
                DimensionIds.setting_activity_item_content_top_padding);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(BELOW, 100);
        subtitleView = new TextView(getContext());
        subtitleView.setTextAppearance(getContext(), rcSetView.contentStyle);
        container.addView(subtitleView, params);

        switchView = new SwitchThumbView(rcSetView, getContext());
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        // The switch is sized from the bitmaps: width from the track bitmap and height from the
        // off-thumb bitmap's width. The int casts drop any fraction.
        params.width = (int) switchView.trackWidth;
        params.height = (int) switchView.thumbWidth;
        switchView.setFocusable(true);
        switchView.setFocusableInTouchMode(true);
        addView(switchView, params);
    }

    void bind(SettingItem item) {
        titleView.setText(item.title);
        // An empty subtitle hides the view. A non-empty one sets the text and shows the view.
        if (TextUtils.isEmpty(item.subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(item.subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        }
        switchView.setChecked(item.checked);
        // Assigned after setChecked so the switch's touch listener can update this item's checked
        // flag and report its title.
        switchView.item = item;
    }
}
