/*
 * Looks up the hint row's text view and divider view in the given root and stores them in the
 * holder's fields. unbind clears those fields so the holder no longer references the views.
 */
package com.xiaomi.mitv.phone.assistant.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SearchHintAdapter$SearchHintViewHolder_ViewBinding implements Unbinder {
    private SearchHintAdapter.SearchHintViewHolder target;

    public SearchHintAdapter$SearchHintViewHolder_ViewBinding(SearchHintAdapter.SearchHintViewHolder target, View source) {

        this.target = target;


        // Throws if the view is absent or is not a TextView; the quoted field name goes into that
        // exception's message.
        target.mTvSearchHint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint,
                "field 'mTvSearchHint'", TextView.class);


        target.mViewSearchHintDivider = Utils.findRequiredView(source,
                R.id.view_search_hint_divider, "field 'mViewSearchHintDivider'");
    }


    @Override
    public void unbind() {

        SearchHintAdapter.SearchHintViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvSearchHint = null;
        target.mViewSearchHintDivider = null;
    }
}
