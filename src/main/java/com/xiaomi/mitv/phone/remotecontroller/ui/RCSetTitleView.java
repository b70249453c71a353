/*
 * Plain TextView that only holds a reference to its owning RCSetView and adds no behaviour.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.widget.TextView;

final class RCSetTitleView extends TextView {

    final RCSetView rcSetView;

    public RCSetTitleView(RCSetView rcSetView, Context context) {
        super(context);
        this.rcSetView = rcSetView;
    }
}
