/*
 * Section header text for the settings list. It takes the RCSetView's group style and gets top and
 * bottom padding from two dimension resources, with no horizontal padding.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.widget.TextView;

import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;

class GroupTitleView extends TextView {

    final RCSetView rcSetView;

    public GroupTitleView(RCSetView rcSetView, Context context) {
        super(context);
        this.rcSetView = rcSetView;
        setTextAppearance(getContext(), rcSetView.groupStyle);
        setPadding(0, getResources().getDimensionPixelSize(DimensionIds.setting_group_simple_topmargin),
                0, getResources().getDimensionPixelSize(DimensionIds.setting_group_simple_bottommargin));
    }
}
