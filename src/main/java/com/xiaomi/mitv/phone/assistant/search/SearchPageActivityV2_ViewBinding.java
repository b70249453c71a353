/*
 * Binds the views of SearchPageActivityV2: the constructor finds each view by id under the given
 * root and assigns it to the matching activity field. Butter Knife's findRequiredViewAsType throws
 * when a view is missing or has the wrong type, and the field description is used in that error
 * message. unbind clears the stored target and then every field the constructor set, so the
 * activity no longer holds those views. Calling unbind a second time throws, because the target is
 * already null.
 */
package com.xiaomi.mitv.phone.assistant.search;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.search.view.AppSearchResultView;
import com.xiaomi.mitv.phone.assistant.video.view.LoadingBigLayout;

import butterknife.internal.Utils;

public class SearchPageActivityV2_ViewBinding implements Unbinder {
    private SearchPageActivityV2 target;

    public SearchPageActivityV2_ViewBinding(SearchPageActivityV2 target, View source) {
        this.target = target;
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mRvDefault = Utils.findRequiredViewAsType(source, R.id.rv_default, "field 'mRvDefault'", RecyclerView.class);
        target.mRvHint = Utils.findRequiredViewAsType(source, R.id.rv_hint, "field 'mRvHint'", RecyclerView.class);
        target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'mRvResult'", RecyclerView.class);
        target.mTvSearchClose = Utils.findRequiredViewAsType(source, R.id.tv_search_close, "field 'mTvSearchClose'", TextView.class);
        target.mLlLoadingSearchLayout = Utils.findRequiredViewAsType(source, R.id.ll_loading_search_layout, "field 'mLlLoadingSearchLayout'", LoadingBigLayout.class);
        target.mAppSearchResultView = Utils.findRequiredViewAsType(source, R.id.app_search_result_view, "field 'mAppSearchResultView'", AppSearchResultView.class);
        target.mSvSearchResult = Utils.findRequiredViewAsType(source, R.id.sv_search_result, "field 'mSvSearchResult'", NestedScrollView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchPageActivityV2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields are nulled, and that null is what the
        // check above uses to detect a second unbind.
        this.target = null;
        target.mEtSearch = null;
        target.mRvDefault = null;
        target.mRvHint = null;
        target.mRvResult = null;
        target.mTvSearchClose = null;
        target.mLlLoadingSearchLayout = null;
        target.mAppSearchResultView = null;
        target.mSvSearchResult = null;
        target.mTvCancel = null;
    }
}
