/*
 * Group heading text for RCSetView: takes its text appearance from the parent's groupStyle and
 * gets top and bottom padding from dimension resources, with zero left and right padding.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

class RCSetGroupTitleView extends TextView {
    final RCSetView parentView;

    @SuppressWarnings("deprecation")
    public RCSetGroupTitleView(RCSetView parentView, Context context) {
        super(context);
        this.parentView = parentView;
        setTextAppearance(getContext(), parentView.groupStyle);
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.setting_group_simple_topmargin),
                0, getResources().getDimensionPixelSize(R.dimen.setting_group_simple_bottommargin));
    }
}
