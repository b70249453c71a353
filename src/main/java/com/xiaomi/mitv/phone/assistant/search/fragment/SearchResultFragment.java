/*
 * Shows search results for a key taken from the fragment arguments in a three-column grid. On view
 * init it reads "intent_search_key", asks SearchViewModel for results and turns each Resource
 * status into a loading state code. On success it flattens every group's items into one list for
 * the adapter, then attaches an ExposureTracker whose listener sends one analytics event per
 * exposed item. The layout manager, adapter and decoration come from the base fragment's factory
 * hooks, and showResults relies on createAdapter having already stored the adapter in
 * resultAdapter.
 */
package com.xiaomi.mitv.phone.assistant.search.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welritro.event.AnalyticsEvent;
import app.util2.ScreenUtils;
import app.data2.Resource;
import com.xiaomi.mitv.phone.assistant.base.AbsRecyclerFragment;
import com.xiaomi.mitv.phone.assistant.search.SearchViewModel;
import com.xiaomi.mitv.phone.assistant.search.adapter.SearchResultAdapter;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchResult;
import com.xiaomi.mitv.phone.assistant.video.util.ExposureTracker;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends AbsRecyclerFragment {
    private SearchViewModel viewModel;
    private SearchResultAdapter resultAdapter;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(){
        // Three columns per row; SpacingDecoration's "< 3" test depends on this span count to find
        // the first row.
        return new GridLayoutManager(context,3);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Kept in a field so showResults can hand new data to the same adapter the base class
        // installed.
        resultAdapter = new SearchResultAdapter(context);
        return resultAdapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingDecoration();
    }

    @Override
    public void onAfterViewInit() {
        super.onAfterViewInit();
        Bundle bundle = getArguments();
        if(bundle!=null){
            // A missing key becomes an empty string and is still searched, but with no arguments
            // at all no search runs.
            search(bundle.getString("intent_search_key",""));
        }
    }

    @Override
    public void initListeners(){
        super.initListeners();
        // The cast assumes the recycler's parent gives it margin layout params; the 7.5dp side
        // margins narrow the whole grid.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRvCommonRecycler.getLayoutParams();
        params.leftMargin = ScreenUtils.dp2px(7.5f);
        params.rightMargin = ScreenUtils.dp2px(7.5f);
        mRvCommonRecycler.setLayoutParams(params);
        mRvCommonRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchResult.SearchVideoInfo searchVideoInfo = (SearchResult.SearchVideoInfo) adapter.getItem(position);
            }
        });
    }
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // Adapter positions 0, 1 and 2 form the first row of the three-column grid, so only
            // that row gets a 12dp top gap and every other offset stays zero.
            if(itemPosition < 3){
                outRect.top = ScreenUtils.dp2px(12);
            }
        }
    }

    private void search(String key){
        if(viewModel == null){
            // Created lazily once, so repeated searches reuse the same view model instance.
            viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        }
        // Each call observes a newly returned LiveData, bound to this fragment's lifecycle so
        // updates stop when it is destroyed.
        viewModel.search(key).observe(this, new Observer<Resource<List<SearchResult>>>() {
            @Override
            public void onChanged(Resource<List<SearchResult>> resource) {
                // The status checks are separate ifs, each setting its own state code.
                if(resource.isLoading()){
                    setLoadingState(2);
                }
                if(resource.isError()){
                    setLoadingState(1);
                }
                if(resource.isSuccess()){
                    List<SearchResult> data = resource.data;
                    // A successful but null or empty result gets its own state rather than an
                    // empty grid.
                    if(data==null || data.isEmpty()){
                        setLoadingState(3);
                    }else{
                        setLoadingState(4);
                        showResults(data);
                    }
                }
            }
        });
    }

    private void showResults(List<SearchResult> groups) {
        int groupCount = groups.size();
        if(groupCount>0){
            List<SearchResult.SearchVideoInfo> searchVideoInfos = new ArrayList<>();
            for(int i=0; i<groupCount; i++){
                SearchResult searchResult = groups.get(i);
                // Groups whose item list is null are skipped; for example, groups holding 2, null
                // and 3 items give a flat list of 5.
                List<SearchResult.SearchVideoInfo> items = searchResult.items;
                if(items!=null){
                    searchVideoInfos.addAll(items);
                }
            }
            resultAdapter.setNewData(searchVideoInfos);

            // A new tracker is attached every time results are shown.
            ExposureTracker exposureTracker = new ExposureTracker();
            exposureTracker.attachRecyclerView(mRvCommonRecycler);
            exposureTracker.setListener(exposureListener);
        }
    }

    private ExposureTracker.ExposureListener exposureListener = new ExposureTracker.ExposureListener() {
        @Override
        public void onExposed(SparseArray<Integer> positions) {
            if(positions==null){
                return;
            }
            SearchResultAdapter adapter = (SearchResultAdapter) mRvCommonRecycler.getAdapter();
            if(adapter==null || adapter.getData()==null){
                return;
            }
            List<SearchResult.SearchVideoInfo> videoInfoList = adapter.getData();
            int headerCount = adapter.getHeaderLayoutCount();
            // The loop covers only the first (size minus header count) entries; with 5 exposed
            // entries and 1 header it reads the first 4 values.
            int exposedCount = positions.size() - headerCount;
            for(int i=0; i<exposedCount; i++){
                int pos = positions.valueAt(i);
                // Values outside the adapter's data list are skipped instead of throwing.
                if(pos<0 || pos >= videoInfoList.size()){
                    continue;
                }
                SearchResult.SearchVideoInfo videoInfo = videoInfoList.get(pos);
                // The list position is sent as a string, which trackExposure places in the event's
                // page field.
                trackExposure(videoInfo.id,videoInfo.title,String.valueOf(pos));
            }
        }
    };


    private void trackExposure(String id,String title,String position){
        // Each exposed item builds and flushes its own event straight away.
        new AnalyticsEvent.AnalyticsEventBuilder()
                .setEventId("search")
                .setEventType("EXPOSE") // 事件类型
                .setAction(id) // 内容实体ID
                .setSource(title)
                .setTarget("video") // 内容实体类型
                .setLabel("searchResult") // 标签
                .setPage(position) // 在列表中的位置
                .build()
                .flush();

    }
}
