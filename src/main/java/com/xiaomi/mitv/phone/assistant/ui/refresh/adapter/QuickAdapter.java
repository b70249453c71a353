/*
 * List adapter that installs LoadMoreFooterView as its load-more view in both constructors. On
 * each view-holder creation it turns off haptic feedback on a newly seen header layout. It also
 * inflates an unattached copy of the load-more layout to keep a reference to its text view, then
 * delegates holder creation to the base adapter.
 */
package com.xiaomi.mitv.phone.assistant.ui.refresh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.xiaomi.mitv.phone.assistant.R;

import app.loadmore.LoadMoreFooterView;

import java.util.List;

public abstract class QuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Replaced on every onCreateViewHolder with the text view of a freshly inflated, unattached
     * footer layout.
     */
    private TextView loadMoreText;
    private LoadMoreView loadMoreView;
    /**
     * Last header instance handled, compared by reference so each new header is touched once.
     */
    private View headerView = null;

    public QuickAdapter(List<T> data) {
        super(data);
        initLoadMoreView();
    }

    public QuickAdapter(int layoutResId) {
        super(layoutResId);
        initLoadMoreView();
    }

    /**
     * Both constructors call this, so every instance starts with the same footer type.
     */
    private void initLoadMoreView(){
        loadMoreView = new LoadMoreFooterView();
        setLoadMoreView(loadMoreView);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.headerView != getHeaderLayout()) {
            this.headerView = getHeaderLayout();
            if (this.headerView != null) {
                this.headerView.setHapticFeedbackEnabled(false);
            }
        }

        // Inflating with a null parent leaves the copy outside the list.
        this.loadMoreText = (TextView) LayoutInflater.from(parent.getContext()).inflate(this.loadMoreView.getLayoutId(), null).findViewById(R.id.loadMoreText);
        return super.onCreateViewHolder(parent, viewType);
    }
}
