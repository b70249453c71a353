/*
 * Feed row for BottomItem data that inflates line_generic and adds nothing to the base line view;
 * setData only forwards to the superclass.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;

import app.homepage.feed.BottomItem;

public class GenericLineView extends BaseLineView<BottomItem> {
    public GenericLineView(Context context) {
        super(context);
    }

    @Override
    public void setData(BottomItem line) {
        super.setData(line);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.line_generic;
    }
}
