/*
 * Finds the hot row's rank and description text views in the given root and stores them in the
 * holder. unbind nulls both, and throws if it is called a second time.
 */
package com.xiaomi.mitv.phone.assistant.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SearchHotAdapter$SearchHotViewHolder_ViewBinding implements Unbinder {
    private SearchHotAdapter.SearchHotViewHolder target;

    public SearchHotAdapter$SearchHotViewHolder_ViewBinding(SearchHotAdapter.SearchHotViewHolder target, View source) {

        this.target = target;


        // Each lookup throws when the view is missing or has another type, and names the field in
        // the message.
        target.mTvHotNum = Utils.findRequiredViewAsType(source, R.id.tv_hot_num,
                "field 'mTvHotNum'", TextView.class);


        target.mTvHotDes = Utils.findRequiredViewAsType(source, R.id.tv_hot_des,
                "field 'mTvHotDes'", TextView.class);
    }


    @Override
    public void unbind() {

        SearchHotAdapter.SearchHotViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvHotNum = null;
        target.mTvHotDes = null;
    }
}
