/*
 * RelativeLayout whose three setters change the bottom, left or top margin of its first child, so
 * the margin stands in for padding around that content.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public final class ContentPaddingLayout extends RelativeLayout {

    final RCSetView rcSetView;

    public ContentPaddingLayout(RCSetView rcSetView, Context context) {
        super(context);
        this.rcSetView = rcSetView;
    }

    public void setContentBottomPadding(int padding) {
        // With no children the call is a no-op. Otherwise the first child's params must be
        // RelativeLayout.LayoutParams, or the cast throws ClassCastException.
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) content.getLayoutParams();
            params.bottomMargin = padding;
            // Setting the params again makes the child request a new layout, so the changed margin
            // takes effect.
            content.setLayoutParams(params);
        }
    }

    public void setContentLeftPadding(int padding) {
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) content.getLayoutParams();
            params.leftMargin = padding;
            content.setLayoutParams(params);
        }
    }

    public void setContentTopPadding(int padding) {
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) content.getLayoutParams();
            params.topMargin = padding;
            content.setLayoutParams(params);
        }
    }
}
