package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public final class RCSetItemContainer extends RelativeLayout {
    final RCSetView parentView;

    public RCSetItemContainer(RCSetView parentView, Context context) {
        super(context);
        this.parentView = parentView;
    }

    public void setContentBottomPadding(int bottomPadding) {
        // Children added to this RelativeLayout carry RelativeLayout.LayoutParams, which the cast
        // relies on.
        if (getChildCount() > 0) {
            View bottom = getChildAt(0);
            LayoutParams params = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
            params.bottomMargin = bottomPadding;
            bottom.setLayoutParams(params);
        }
    }

    public void setContentLeftPadding(int leftPadding) {
        if (getChildCount() > 0) {
            View bottom = getChildAt(0);
            LayoutParams params = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
            params.leftMargin = leftPadding;
            bottom.setLayoutParams(params);
        }
    }

    /**
     * Arguments run left, right, top, bottom, not Android's usual left, top, right, bottom order;
     * all four margins are replaced.
     */
    public void setContentPadding(int left, int right, int top, int bottom) {
        if (getChildCount() > 0) {
            View bottomView = getChildAt(0);
            LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            params.topMargin = top;
            params.bottomMargin = bottom;
            bottomView.setLayoutParams(params);
        }
    }

    /**
     * Only the right margin changes; the left, top and bottom arguments are not read.
     */
    public void setContentRightPadding(int left, int right, int top, int bottom) {
        if (getChildCount() > 0) {
            View bottomView = getChildAt(0);
            LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            params.rightMargin = right;
            bottomView.setLayoutParams(params);
        }
    }

    public void setContentTopPadding(int topPadding) {
        if (getChildCount() > 0) {
            View bottom = getChildAt(0);
            LayoutParams params = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
            params.topMargin = topPadding;
            bottom.setLayoutParams(params);
        }
    }
}
