/*
 * Blank feed row used only for vertical spacing: its height comes from the SpaceItem, or is 16 dp
 * when the item gives none.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.view.ViewGroup;

import app.homepage.feed.SpaceItem;

import app.util2.ScreenUtils;

public class SpacerLineView extends BaseLineView<SpaceItem> {

    /**
     * Converted to pixels once at construction; used for the initial height and again whenever an
     * item's space is zero.
     */
    private final int mDefaultHeight = ScreenUtils.dp2px(getContext(), 16 /* dp */);
    public SpacerLineView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDefaultHeight));
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    public void setData(SpaceItem line) {
        // A non-zero getSpace() is used as a pixel height as it is, so 40 gives a 40-pixel row;
        // zero falls back to mDefaultHeight.
        if (line.getSpace() != 0) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, line.getSpace()));
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDefaultHeight));
        }
    }
}
