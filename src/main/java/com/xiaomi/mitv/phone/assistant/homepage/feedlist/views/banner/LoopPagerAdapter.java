/*
 * Base adapter for an endlessly swiping banner: with two or more items it reports
 * Integer.MAX_VALUE positions and maps each back onto the real list with a modulo, so the list
 * repeats as the user swipes. setNewData scrolls the RecyclerView near the middle of that range,
 * aligned so the first real item shows. With one item or none, positions are real and nothing
 * loops.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class LoopPagerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private RecyclerView mRecyclerView;

    public LoopPagerAdapter(RecyclerView recyclerView) {
        super(null);
        mRecyclerView = recyclerView;
    }

    private boolean isSingleItem() {
        return mData.size() <= 1;
    }

    private void resetPosition() {

        if (isSingleItem()) return;

        // Start near the middle of the virtual range, aligned to the first item
        int initialPosition = Integer.MAX_VALUE / 2;
        // With 4 items, 1073741823 % 4 = 3, so the destination is 1073741820, a multiple of 4 that
        // maps to item 0.
        int remainder = initialPosition % mData.size();
        int destination = initialPosition - remainder;

        mRecyclerView.scrollToPosition(destination);
    }

    public int getRealPosition(int position) {
        if (isSingleItem()) {
            return position;
        }

        return position % mData.size();
    }

    public int getRealCount() {
        return mData.size();
    }

    @Override
    public final T getItem(int position) {
        int realPosition = position;
        int size = mData.size();
        // Wraps each virtual position onto the list; 1073741825 with 4 items gives item 1.
        realPosition %= size;
        return super.getItem(realPosition);
    }

    @Override
    public int getItemCount() {
        if (isSingleItem()) return mData.size();
        return Integer.MAX_VALUE;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(createItemView(parent.getContext(), viewType));
    }

    protected abstract View createItemView(Context context, int viewType);

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        // The reset runs after the new data is in place, because the alignment depends on the new
        // size.
        resetPosition();
    }
}
