/*
 * Shows paged app search results for a keyword, with one inflated footer that acts as the content,
 * loading, error, empty and "load more" panel. setKeyword and requestData reset to page 1 and call
 * loadSearchResults, which observes SearchOtherViewModel's Resource for the current page. A
 * first-page response drives the whole-list state through showLoadingState and replaces the
 * adapter rows. Later pages append rows and change only the footer. updateViewState stores the
 * footer state in loadState, and onClick reads it to choose between retrying and paging.
 * createAdapter must run before initTracker, and initTracker must run before any result arrives.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean.InstallAppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.search.AppOtherSearchActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.search.AppSearchActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.SearchAdapter;
import com.xiaomi.mitv.phone.assistant.appmarket.search.data.SearchResponse;
import com.xiaomi.mitv.phone.assistant.appmarket.search.model.SearchOtherViewModel;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.List;
import java.util.Map;

import app.data2.Resource;

public class AppSearchResultFragment extends BaseAppSearchFragment {

    // states of the result footer, also passed to showLoadingState
    private static final int FOOTER_STATE_ERROR = 1;
    private static final int FOOTER_STATE_LOADING = 2;
    private static final int FOOTER_STATE_EMPTY = 3;
    private static final int FOOTER_STATE_COMPLETE = 4;

    private TextView searchOnlineButton;
    private View contentView;
    private View errorView;
    private View loadingView;
    private View emptyView;
    private TextView emptyText;
    /**
     * Clickable "load more" area found inside the inflated footer layout, not the whole footer
     * that is added to the adapter.
     */
    private View footerView;
    /**
     * Gates footer clicks in onClick: COMPLETE loads the next page and ERROR retries the current one.
     */
    private int loadState = FOOTER_STATE_COMPLETE;

    /**
     * 第一页应用数不超过该值时隐藏分页footer
     */
    private int pageSize2 = 6;

    private SearchAdapter searchAdapter;
    /**
     * Starts empty, so a requestData call before setKeyword searches with an empty keyword.
     */
    private String keyword = "";
    private int pageType = 2;
    private SearchOtherViewModel viewModel;
    private static final String TAG = AppSearchResultFragment.class.getSimpleName();
    SearchResultCallback listener;


    /**
     * 调用模块搜索
     */
    private void loadSearchResults(String keyword) {
        if(viewModel == null){
            viewModel= ViewModelProviders.of(this).get(SearchOtherViewModel.class);
        }
        // Every call registers a new observer on the LiveData that searchAtOtt returns for this
        // keyword and page; the fragment's lifecycle removes it.
        viewModel.searchAtOtt(keyword,getCurrentPage()).observe(this, new Observer<Resource<SearchResponse>>() {
            @Override
            public void onChanged(Resource<SearchResponse> response) {
                if(response.isLoading()){
                    // On page 1 the whole list shows its loading indicator while the footer is set
                    // to COMPLETE, so the footer hides or shows based on the rows still held from
                    // the previous search.
                    if (getCurrentPage() == 1) {
                        showLoadingState(FOOTER_STATE_LOADING);
                        updateViewState(FOOTER_STATE_COMPLETE);
                    } else {
                        updateViewState(FOOTER_STATE_LOADING);
                    }
                }else if(response.isError()){
                    // A page-1 failure replaces the whole list with the error state; a later-page
                    // failure only switches the footer, so loaded rows stay and a footer click
                    // retries the same page.
                    if (getCurrentPage() == 1) {
                        showLoadingState(FOOTER_STATE_ERROR);
                    } else {
                        updateViewState(FOOTER_STATE_ERROR);
                    }
                } else{
                    // Any success first clears the whole-list loading or error state before the
                    // rows are decided.
                    showLoadingState(FOOTER_STATE_COMPLETE);
                    if (getCurrentPage() == 1) {
                        if (response.data != null ) {
                            List<AppInfoV2> datas = response.data.getApps();
                            if (datas == null || datas.isEmpty()) {
                                // Clearing the rows before EMPTY leaves only the page-1 empty text
                                // visible.
                                searchAdapter.setNewData(null);
                                updateViewState(FOOTER_STATE_EMPTY);
                            } else {
                                searchAdapter.setNewData(datas);
                                updateViewState(FOOTER_STATE_COMPLETE);
                            }
                        }else {
                            searchAdapter.setNewData(null);
                            updateViewState(FOOTER_STATE_EMPTY);
                        }
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        if (response.data != null) {
                            List<AppInfoV2> datas = response.data.getApps();
                            if (datas == null || datas.isEmpty()) {
                                // An empty later page sets loadState to EMPTY, so onClick ignores
                                // further footer clicks and paging stops.
                                updateViewState(FOOTER_STATE_EMPTY);
                            } else {
                                // Later pages append with addData, whereas page 1 replaces the
                                // rows with setNewData.
                                searchAdapter.addData(datas);
                                updateViewState(FOOTER_STATE_COMPLETE);
                            }
                        } else {
                            updateViewState(FOOTER_STATE_EMPTY);
                        }
                    }
                }
            }
        });
    }

    /**
     * Advances the counter before the request, for example from page 2 to 3, so the response
     * handler sees the new page.
     */
    private void loadNextPage() {
        setCurrentPage(getCurrentPage() + 1);
        loadSearchResults(keyword);
    }

    private void loadFirstPage() {
        setCurrentPage(1);
        loadSearchResults(keyword);
    }

    /**
     * Exactly one of the four panels is visible for a given state. On page 1, COMPLETE shows the
     * footer only when there are more than pageSize2 rows: 6 rows hide it and 7 show it. EMPTY on
     * page 1 shows the empty text and hides the footer. Every other case leaves the footer
     * visible.
     */
    private void updateViewState(int state) {
        loadState = state;
        contentView.setVisibility(state == FOOTER_STATE_COMPLETE ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == FOOTER_STATE_ERROR ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == FOOTER_STATE_LOADING ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == FOOTER_STATE_EMPTY ? View.VISIBLE : View.GONE);
        if (state == FOOTER_STATE_COMPLETE && getCurrentPage() == 1) {
            // This reads searchAdapter's current data, so callers set the new data before calling
            // with COMPLETE.
            if (searchAdapter.getData().size() <= pageSize2) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
            emptyText.setVisibility(View.GONE);
        } else if (state == FOOTER_STATE_EMPTY) {
            if (getCurrentPage() == 1) {
                emptyText.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNoInstalledApps() {

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected void applyInstalledApps(Map<String, InstallAppInfoV2> installedApps) {
        // Called from the base class only with a non-null map; the full rebind lets every row
        // re-read its install status.
        searchAdapter.setInstalledApps(installedApps);
        searchAdapter.notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // The rows are not cleared here and are replaced only when the page-1 response arrives.
        loadFirstPage();
    }


    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The "searchResult" label matches the page name passed to trackClick in onClick.
        searchAdapter = new SearchAdapter(null, new SearchAdapter.SearchParams("searchResult"));
        return searchAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        Activity activity = getActivity();
        if (activity == null) {
            // The layout manager is null when the fragment is not attached to an activity.
            return null;
        }
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // listener stays null unless the host activity implements SearchResultCallback.
        if (context instanceof SearchResultCallback) {
            listener = (SearchResultCallback) context;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.dp_search_online://搜索互联网应用
                AppSearchActivity.trackClick("app_search"
                        , null, "搜索互联网应用", "btn"
                        , "searchResult", "", -1);
                // Opens the other-source search screen with the current keyword and waits for its
                // result.
                AppOtherSearchActivity.startActivityForResult(getActivity(), keyword, 34);
                break;
            case R.id.common_foot_view://加载更多
                // ERROR retries without changing the page, and COMPLETE advances to the next page.
                // LOADING and EMPTY ignore the click, which blocks a duplicate request during a
                // load and ends paging after an empty page.
                if (loadState == FOOTER_STATE_ERROR) {
                    loadSearchResults(keyword);
                } else if (loadState == FOOTER_STATE_COMPLETE) {
                    loadNextPage();
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Requests whatever page getCurrentPage returns; the counter is not changed here.
        loadSearchResults(keyword);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While AppOperationManager is busy, rows are rebound on resume. searchAdapter is null if
        // createAdapter has not run yet.
        if (!AppOperationManager.getInstance().isIdle()) {
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initTracker() {
        super.initTracker();
        // searchAdapter is used without a null check, so createAdapter must run first. The panels
        // found here must exist before any search result arrives, because updateViewState uses
        // them.
        View footerView = LayoutInflater.from(context).inflate(R.layout.dp_empty_result, null);
        searchAdapter.addFooterView(footerView);
        contentView = footerView.findViewById(R.id.content_view);
        errorView = footerView.findViewById(R.id.error_view);
        loadingView = footerView.findViewById(R.id.loading_view);
        emptyView = footerView.findViewById(R.id.empty_view);
        this.footerView = footerView.findViewById(R.id.common_foot_view);
        emptyText = (TextView) footerView.findViewById(R.id.empty_text);
        searchOnlineButton = (TextView) footerView.findViewById(R.id.dp_search_online);
        searchOnlineButton.setOnClickListener(this);
        this.footerView.setOnClickListener(this);
        // The online-search button has a listener attached but starts hidden.
        setLoadingBackground(context.getResources().getColor(R.color.white));
        searchOnlineButton.setVisibility(View.GONE);
    }

    @Override
    protected void requestData() {
        // A base-driven reload restarts at page 1 with the stored keyword.
        loadFirstPage();
    }

    public interface SearchResultCallback {

    }
}
