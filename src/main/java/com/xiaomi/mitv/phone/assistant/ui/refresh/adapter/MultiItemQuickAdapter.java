/*
 * Multi-type list adapter that turns off haptic feedback on the header layout. It checks the
 * header each time a view holder is created and acts only when the header instance differs from
 * the last one seen. Subclasses must call the no-argument constructor, which passes null as the
 * initial data.
 */
package com.xiaomi.mitv.phone.assistant.ui.refresh.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class MultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    /**
     * Last header instance handled, compared by reference so each new header is touched once.
     */
    private View headerView = null;

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.headerView != getHeaderLayout()) {
            this.headerView = getHeaderLayout();
            if (this.headerView != null) {
                this.headerView.setHapticFeedbackEnabled(false);
            }
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    protected MultiItemQuickAdapter() {
        super(null);
    }
}
