/*
 * Builds a settings row that shows a text value at the left and an arrow drawable at the right,
 * and reports clicks through RCSetLinkClickListener. The row's value doubles as its label:
 * setValue stores it for click reports and shows it as the title.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RCSetLinkItemView extends RelativeLayout {
    String value;

    final RCSetView parentView;

    private TextView titleView;

    public RCSetLinkItemView(RCSetView parentView, Context context) {
        super(context);
        this.parentView = parentView;
        init();
    }

    private void init() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        titleView = new TextView(getContext());
        titleView.setTextAppearance(getContext(), parentView.titleStyle);
        addView(titleView, layoutParams);

        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // An empty TextView serves only to show the parent's arrowResId drawable as its
        // background.
        TextView arrowView = new TextView(getContext());
        arrowView.setBackgroundResource(parentView.arrowResId);
        addView(arrowView, arrowParams);

        // The whole row is clickable; value is read at click time, so it is null until setValue is
        // called.
        setOnClickListener(new RCSetLinkClickListener(this));
    }

    void setValue(String value) {
        this.value = value;
        titleView.setText(value);
    }

}
