/*
 * Base fragment for a paged list inside a swipe-to-load layout, with a LoadingBigLayout overlay
 * and impression tracking on the list. onViewCreated builds the RecyclerView from subclass
 * factories, wires the refresh and reload listeners, and attaches an ImpressionTracker. Paging is
 * one IntPair of current page and page size: a load start resets it to startPage, a load-more
 * request bumps it, and a failed later page rolls it back. Subclasses implement requestData and
 * report back through onDataLoaded or onLoadFailed. Those choose either the overlay state or the
 * adapter's load-more status, depending on whether the current page is the first.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaomi.mitv.phone.assistant.ui.refresh.RefreshHeaderView;
import com.xiaomi.mitv.phone.assistant.ui.refresh.SwipeToLoadLayout;
import com.xiaomi.mitv.phone.assistant.video.view.LoadingBigLayout;
import com.xiaomi.mitv.phone.tvassistant.R;

import exposure.ImpressionTracker;
import app.loadmore.LoadMoreStateCallback;
import geom.IntPair;

import java.util.List;

public abstract class AbsRefreshRecyclerFragment extends BaseConnectFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, LoadMoreStateCallback, LoadingBigLayout.OnReloadClickListener {


    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView mSwipeRefreshHeader;
    @BindView(R.id.swipe_target)
    RecyclerView mSwipeTarget;
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.ll_loading_layout)
    LoadingBigLayout mLlLoadingLayout;


    protected Context context;
    private Unbinder unbinder;
    protected BaseQuickAdapter adapter;
    private final String tag = getClass().getSimpleName();
    /**
     * Holds the current page in first and the page size in second. It is null before
     * initRecyclerView and after onDestroy, and the getters then fall back to startPage and
     * pageSize.
     */
    private IntPair paging;
    private int startPage = 1;
    private int pageSize = 20;


    public void initRecyclerView() {
        if (createLayoutManager() != null) {
            mSwipeTarget.setLayoutManager(createLayoutManager());
        }
        BaseQuickAdapter adapter = createAdapter();
        if (adapter != null) {
            this.adapter = adapter;
            adapter.bindToRecyclerView(mSwipeTarget);
            mSwipeTarget.setAdapter(adapter);
        }
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            mSwipeTarget.addItemDecoration(decoration);
        }
        // Paging is recreated with each new view, so a recreated view restarts at page 1 with 20
        // per page and drops any earlier setPageSize value.
        paging = new IntPair(startPage, pageSize);
    }

    /**
     * Both setters do nothing while paging is null, which is before the view is set up or after
     * onDestroy.
     */
    protected void setCurrentPage(int i) {
        if (paging != null) {
            paging.first = i;
        }
    }

    protected void setPageSize(int pageSize) {
        if (paging != null) {
            paging.second = pageSize;
        }
    }

    public void initTracker() {
        createImpressionTracker();
    }

    public void initSwipeLayout() {
        mSwipeToLoadLayout.setLoadingMore(false);
        // Pull-to-refresh is wired to this fragment but starts disabled; setRefreshEnabled(true)
        // turns it on.
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mLlLoadingLayout.setOnReloadClickListener(this);
        setRefreshEnabled(false);
    }

    protected void setRefreshEnabled(boolean enabled) {
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshEnabled(enabled);
        }
    }

    protected void setLoadingBackground(int res) {
        if (mLlLoadingLayout != null) {
            mLlLoadingLayout.setBackgroundColor(res);
        }
    }

    /**
     * The load-more listener is registered only when enabling. Disabling switches load-more off
     * and leaves the listener registered.
     */
    protected void setLoadMoreEnabled(boolean enabled) {
        if (adapter != null) {
            if (enabled) {
                adapter.setOnLoadMoreListener(this, mSwipeTarget);
            }
            adapter.setEnableLoadMore(enabled);
        }
    }

    protected void showLoadingState(int state) {
        if (mLlLoadingLayout != null) {
            mLlLoadingLayout.setState(state);
        }
    }

    protected abstract void requestData();

    protected abstract RecyclerView.ItemDecoration createItemDecoration();

    protected abstract BaseQuickAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131427551, null, false);
        context = getContext();
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
        if (paging != null) {
            paging = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onLoadStart() {
        setCurrentPage(startPage);
    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onReload() {
        // Called from the overlay's reload action; it sets overlay state 2 and requests data again
        // without changing the page.
        mLlLoadingLayout.setState(2);
        requestData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Only advances the page number; no request is issued from here.
        setCurrentPage(getCurrentPage() + 1);
    }

    protected int getPageSize() {
        return paging != null ? paging.second : pageSize;
    }

    protected int getCurrentPage() {
        return paging != null ? paging.first : startPage;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initSwipeLayout();
        initTracker();
    }

    @Override
    public void onClick(View v) {

    }

    protected RecyclerView getSwipeTarget() {
        return mSwipeTarget;
    }

    protected void onLoadFailed() {
        // A failure on the first page is shown on the overlay. On a later page the counter steps
        // back, for example from 3 to 2, so the next load-more asks for page 3 again, and the
        // adapter shows its load-more failure.
        if (getCurrentPage() == startPage) {
            showLoadingState(1);
        } else {
            setCurrentPage(getCurrentPage() - 1);
            adapter.loadMoreFail();
        }
    }

    protected void onDataLoaded(Object data) {
        // For the first page, the refresh spinner stops. A null or empty list sets overlay state
        // 3. A non-empty list sets state 4 and replaces the adapter's data. A non-list result sets
        // state 4 and leaves the adapter untouched.
        if (getCurrentPage() == startPage) {
            if (mSwipeToLoadLayout != null) {
                mSwipeToLoadLayout.setRefreshing(false);
            }
            if (data != null) {
                if (data instanceof List) {
                    List apps = (List) data;
                    if (apps.size() == 0) {
                        showLoadingState(3);
                    } else {
                        showLoadingState(4);
                        adapter.setNewData(apps);
                    }
                } else {
                    showLoadingState(4);
                }
            } else {

                showLoadingState(3);
            }
        } else {
            if (data != null) {
                if (data instanceof List) {
                    List apps = (List) data;
                    //不返回可是下一页直接end
                    if (apps.isEmpty() || apps.size() < getPageSize()) {
                        adapter.addData(apps);
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        adapter.addData(apps);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // A null later page ends load-more without adding any data.
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Created once and reused across view recreations; its listener forwards each exposure change
     * to onExposureChanged.
     */
    private ImpressionTracker impressionTracker;
    private ImpressionTracker.ExposureListener exposureListener = new ImpressionTracker.ExposureListener() {
        @Override
        public void onExposureChanged(SparseArray<Integer> exposureList) {
            AbsRefreshRecyclerFragment.this.onExposureChanged(exposureList);
        }
    };

    /**
     * Empty hook that receives the tracker's exposure data.
     */
    protected void onExposureChanged(SparseArray<Integer> exposureList) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible schedules a fresh exposure check, and becoming hidden pauses the
        // tracker.
        if (isVisibleToUser) {
            scheduleImpressionCheck();
        } else {
            if (null != impressionTracker) {
                impressionTracker.pause();
            }
        }
    }


    private void createImpressionTracker() {
        // The tracker is created once per fragment instance and attached to each new list.
        if (null == impressionTracker) {
            impressionTracker = new ImpressionTracker();
            impressionTracker.setExposureListener(exposureListener);
        }
        impressionTracker.attachTo(getSwipeTarget());
    }


    private void scheduleImpressionCheck() {
        // Skipped before the tracker exists or while the list is unbound. The check is posted on
        // the list 200 ms later, and the runnable reads getSwipeTarget again when it runs.
        if (null != impressionTracker && null != getSwipeTarget()) {
            getSwipeTarget().postDelayed(new Runnable() {
                @Override
                public void run() {
                    impressionTracker.checkExposure(getSwipeTarget());
                }
            }, 200);
        }

    }
}
