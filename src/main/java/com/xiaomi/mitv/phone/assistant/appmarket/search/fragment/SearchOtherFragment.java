/*
 * Shows results from a second search source, using the base class's paging and loading states.
 * startSearch resets to page 1, clears the rows, shows the loading state and calls
 * searchByKeyword. searchByKeyword observes SearchOtherViewModel.searchByKey, and
 * handleSearchResponse passes each finished response to onLoadFailed or onDataLoaded in the base
 * class. Load-more requests repeat the search with the stored keyword and the base class's current
 * page. A header from dp_empty_result_other sits above the rows.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.search.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean.InstallAppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.SearchAdapter;
import com.xiaomi.mitv.phone.assistant.appmarket.search.data.SearchResponse;
import com.xiaomi.mitv.phone.assistant.appmarket.search.model.SearchOtherViewModel;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.Map;

import app.data2.Resource;

public class SearchOtherFragment extends BaseAppSearchFragment {
    private static final String TAG = SearchOtherFragment.class.getSimpleName();

    private SearchAdapter searchAdapter;
    private String keyword = "";
    private SearchOtherViewModel viewModel;

    @Override
    public void initTracker() {
        super.initTracker();
        setLoadMoreEnabled(true);
        setLoadingBackground(context.getResources().getColor(R.color.white));
    }
    public void clearResults(){
        // BaseQuickAdapter keeps headers apart from the data, so the header stays while the rows
        // are removed.
        adapter.setNewData(null);
    }
    public void searchByKeyword(String keyword){
       // A null or empty keyword sends no request, so requestData with the initial empty keyword
       // only clears the list and shows the loading state.
       if(TextUtils.isEmpty(keyword)){
           return;
       }
       if(viewModel == null){
           viewModel= ViewModelProviders.of(this).get(SearchOtherViewModel.class);
       }
       // The observer is owned by the fragment, so it stays registered until the fragment is
       // destroyed.
       viewModel.searchByKey(keyword,getCurrentPage()).observe(this, response -> handleSearchResponse(response));
    }

    public void startSearch(String keyword) {
        this.keyword = keyword;
        // loading state
        setViewState(2);
        setCurrentPage(1);
        adapter.setNewData(null);
        searchByKeyword(keyword);
    }

    private  void handleSearchResponse(Resource<SearchResponse> response){
        // Loading updates are skipped, and a successful response with null data changes nothing.
        if(!response.isLoading()){
               if(response.isError()){
                   onLoadFailed();
               }else {
                   SearchResponse data = response.data;
                   if (data != null) {
                       onDataLoaded(data.getApps());
                   }
               }
       }
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
    }

    @Override
    protected void onNoInstalledApps() {

    }

    @Override
    protected void applyInstalledApps(Map<String, InstallAppInfoV2> installedApps) {
        // searchAdapter is null until createAdapter has run.
        searchAdapter.setInstalledApps(installedApps);
        searchAdapter.notifyDataSetChanged();
    }

    public void setViewState(int state) {
        showLoadingState(state);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        searchAdapter = new SearchAdapter(null, new SearchAdapter.SearchParams("3rdSearchResult"));
        // The header is added only when the fragment is attached to an activity; otherwise the
        // adapter has no header.
        if(getActivity() != null) {
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.dp_empty_result_other, null);
            searchAdapter.addHeaderView(footerView);
        }
        return searchAdapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        if (getActivity() == null) return null;
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        searchByKeyword(keyword);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While AppOperationManager is busy, the rows are rebound on resume so they show the
        // current operation state.
        if (!AppOperationManager.getInstance().isIdle()) {
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void requestData() {
        // Restarts from page 1 with the stored keyword, clearing the current rows first.
        startSearch(keyword);

    }
}
