/*
 * Feed row that shows a DiamondGridItem's entries as a RecyclerView grid of DiamondGridItemView
 * cells through a DiamondGridAdapter. setData rebuilds the layout manager with the view model's
 * column count, makes the view model the adapter's listener and loads the items. refreshItems
 * reports the visible positions and then turns on exposure in the adapter, so cells bound later
 * report themselves. On the home page the grid gets equal side margins.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;

import app.homepage.feed.DiamondGridItem;

import app.util2.ScreenUtils;

public class DiamondGridView extends BaseLineView<DiamondGridItem> {

    private DiamondGridAdapter adapter = new DiamondGridAdapter();
    private GridLayoutManager layoutManager;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    public DiamondGridView(Context context) {
        super(context);
        // A four-column layout so the list can lay out before data arrives; setData swaps in one
        // with the real column count.
        layoutManager = new GridLayoutManager(getContext(), 4);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setAdapter(adapter);
        // Nested scrolling is off, so the grid does not take part in nested scrolling with the
        // enclosing list.
        mRvList.setNestedScrollingEnabled(false);
    }

    @Override
    protected boolean hasLeftPadding() {
        return false;
    }

    @Override
    protected boolean hasRightPadding() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 2131427813;
    }

    @Override
    protected void refreshItems() {
        if (viewModel == null || viewModel.getItems() == null || viewModel.getItems().isEmpty()) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            viewModel.expose(i);
        }
        // Exposure is enabled only after this pass, so binds made earlier are not counted; the
        // positions on screen right now were just reported by the loop above.
        adapter.setExposureEnabled(true);
    }

    @Override
    public void setData(DiamondGridItem data) {
        super.setData(data);
        layoutManager = new GridLayoutManager(getContext(), viewModel.getColumns());
        mRvList.setLayoutManager(layoutManager);
        adapter.setListener(viewModel);
        adapter.setNewData(data.getItems());
        setGridViewMargin(data);
    }

    private void setGridViewMargin(DiamondGridItem data) {
        if (data != null && "home".equals(data.getPage())) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRvList.getLayoutParams();
            int margin = ScreenUtils.dp2px(7.0F);
            // The params are reapplied only when a side margin differs, so repeated setData calls
            // do not request a needless relayout.
            if (layoutParams.leftMargin != margin || layoutParams.rightMargin != margin) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                mRvList.setLayoutParams(layoutParams);
            }
        }
    }
}
