/*
 * Adds paged loading to the topic list: the adapter's load-more callback advances a page counter
 * and starts a request, and subclasses report each result through appendPage or onLoadError. A
 * request counts as a refresh whenever the counter is on its first page. loadPage resets the
 * counter, so pull-to-refresh and reload start over from page one.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaomi.mitv.phone.assistant.homepage.PageCounter;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.TypedItem;

import java.util.List;

import com.evlerio.quasanix.common.Logger;

/**
 * 支持分页加载/分页刷新.
 * <p>
 * <ul>
 * <li>增加底部加载更多功能（通过{@code setEnableLoadMore(boolean)}启用）.</li>
 * <li>支持下拉刷新/加载更多的分页控制.</li>
 * </ul>
 */
public abstract class AbsMultiPageTopicView extends AbsTopicView {
    private PageCounter pageState;

    public AbsMultiPageTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setEnableLoadMore(boolean enable) {
        BaseQuickAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setEnableLoadMore(enable);
            if (enable) {
                // Registered only when enabling. The callback runs loadMore, which turns
                // pull-to-refresh off until the load-more request returns a page or fails.
                adapter.setOnLoadMoreListener(this::loadMore, mRvList);
            }
        }
    }

    public AbsMultiPageTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPageState();
    }

    protected void initPageState() {
        pageState = new PageCounter();
    }

    /**
     * True when the cursor equals the counter's page count; appendPage then ends load-more instead
     * of leaving the footer open for another page.
     */
    protected final boolean isCurrentPage(int cursor) {
        return pageState.getPageCount() == cursor;
    }

    protected final boolean isRefreshing() {
        return pageState.isFirstPage();
    }

    /**
     * The counter is advanced before the request starts; onLoadError undoes this with
     * decrementPage if the load-more fails.
     */
    private void loadCurrentPage() {
        pageState.incrementPage();
        startPageRequest(getCid());
    }

    private void loadMore() {
        disableRefresh();
        loadCurrentPage();
    }

    protected void disableRefresh() {
        setRefreshEnabled(false);
    }

    protected void enableRefresh() {
        setRefreshEnabled(true);
    }

    /**
     * Refresh results replace the list and load-more results are appended. An empty load-more page
     * that is not the last one is treated as a failure through onLoadError(null). A null or empty
     * list on refresh also reaches onLoadError, through showData, and that call dispatches to this
     * class's override.
     */
    protected void appendPage(List<TypedItem> data, int cursor) {
        if (isRefreshing()) {
            showData(data);
            if (!isCurrentPage(cursor)) {
                getAdapter().loadMoreComplete();
            } else {
                getAdapter().loadMoreEnd();
            }
        } else {
            if (!isCurrentPage(cursor)) {
                if (data != null && !data.isEmpty()) {
                    getAdapter().addData(data);
                    getAdapter().loadMoreComplete();
                } else {
                    onLoadError(null);
                }
            } else {
                if (data != null) {
                    getAdapter().addData(data);
                }
                getAdapter().loadMoreEnd();
            }
            // Pull-to-refresh was turned off in loadMore, and it is turned back on here or in onLoadError.
            enableRefresh();
        }
    }

    /**
     * On a refresh, the base class shows the failure and the counter is restored. On a load-more,
     * the footer shows a failure, the increment from loadCurrentPage is undone so a retry asks for
     * the same page, and refresh is allowed again.
     */
    @Override
    protected void onLoadError(Throwable t) {
        if (isRefreshing()) {
            super.onLoadError(t);
            pageState.restorePage();
        } else {
            Logger.d("ChannelPageView", "Load more data error:" + t);
            getAdapter().loadMoreFail();
            pageState.decrementPage();
            enableRefresh();
        }
    }

    @Deprecated
    @Override
    protected void showData(List<TypedItem> data) {
        super.showData(data);
    }

    public final int getCurPageCursor() {
        return pageState.getCurrentPage();
    }

    @Override
    public void loadPage(int channelId, boolean silent) {
        pageState.resetPage();
        super.loadPage(channelId, silent);
    }
}
