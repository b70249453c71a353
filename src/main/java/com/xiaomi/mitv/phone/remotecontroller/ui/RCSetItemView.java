/*
 * Builds one settings row with a switch: a left-hand block with a title and an optional subtitle
 * stacked under it, and a SwitchView2 on the right. The constructor lays out the views once from
 * the parent RCSetView's styles, and bind then fills them from an RCSetItem and gives the switch
 * that item.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

class RCSetItemView extends RelativeLayout {
    final RCSetView parentView;

    private TextView titleView;
    private TextView contentView;

    private SwitchView2 arrowView;

    public RCSetItemView(RCSetView parentView, Context context) {
        super(context);
        this.parentView = parentView;
        init();
    }

    private void init() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The inner layout keeps title and subtitle together, so the pair as a whole is centred
        // vertically at the left.
        RelativeLayout layout = new RelativeLayout(getContext());
        addView(layout, layoutParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView = new TextView(getContext());
        // The id lets the subtitle's BELOW rule find the title; RelativeLayout resolves it among
        // siblings in the inner layout, so each row can reuse 100.
        titleView.setId(100);

        titleView.setTextAppearance(getContext(), parentView.titleStyle);
        layout.addView(titleView, titleParams);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = getResources().getDimensionPixelSize(
                R.dimen.setting_activity_item_content_top_padding);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentParams.addRule(RelativeLayout.BELOW, 100);
        contentView = new TextView(getContext());
        contentView.setTextAppearance(getContext(), parentView.contentStyle);
        layout.addView(contentView, contentParams);

        arrowView = new SwitchView2(parentView, getContext());
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The switch is sized from its own track and thumb widths; the int casts drop any
        // fraction.
        arrowParams.width = (int)arrowView.trackWidth;
        arrowParams.height = (int)arrowView.thumbWidth;
        arrowView.setFocusable(true);
        arrowView.setFocusableInTouchMode(true);
        addView(arrowView, arrowParams);
    }

    void bind(RCSetItem item) {
        titleView.setText(item.title);
        // A null or empty subtitle hides the content line with GONE, so it takes no space and the
        // title alone is centred.
        if (TextUtils.isEmpty(item.subtitle)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(item.subtitle);
        }

        arrowView.setChecked(item.selected);
        arrowView.item = item;
    }
}
