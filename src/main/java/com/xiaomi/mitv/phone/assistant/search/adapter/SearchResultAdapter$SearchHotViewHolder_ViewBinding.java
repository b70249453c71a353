/*
 * Binds a search result row's poster image view and title text view from the given root into the
 * holder's fields, and unbind releases them. A second unbind throws IllegalStateException because
 * target is already null.
 */
package com.xiaomi.mitv.phone.assistant.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.ui.NetRoundImageView;

import butterknife.internal.Utils;

public class SearchResultAdapter$SearchHotViewHolder_ViewBinding implements Unbinder {
    private SearchResultAdapter.SearchHotViewHolder target;

    public SearchResultAdapter$SearchHotViewHolder_ViewBinding(SearchResultAdapter
            .SearchHotViewHolder target, View source) {

        this.target = target;


        // The poster must be a NetRoundImageView; a missing view or one of another type makes this
        // lookup throw.
        target.mNivVideoPoster = Utils.findRequiredViewAsType(source,
                R.id.niv_video_poster,
                "field 'mNivVideoPoster'", NetRoundImageView.class);


        target.mTvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name,
                "field 'mTvVideoName'", TextView.class);
    }


    @Override
    public void unbind() {

        SearchResultAdapter.SearchHotViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mNivVideoPoster = null;
        target.mTvVideoName = null;
    }
}
