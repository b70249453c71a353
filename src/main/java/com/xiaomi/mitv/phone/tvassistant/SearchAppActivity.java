/*
 * Runs app-store searches for a query and shows the paged results in an AppListViewV2, and can
 * also show a short hot-search list before any query is made. showSearchAppResult clears the list,
 * mListAppMap and mAppList, then asks for page 1. requestNextPageResult calls the store client,
 * and its callback updates the request-page manager's pending flag, total and current page, then
 * decides whether the list may load more. setShowSize can cap the rows shown for one page. The
 * apps from that page go into mAppList, and showAllResult later refills the list from mAppList.
 * Failure codes pass through handleResult, and results reach the onAppSearchResultChanged hook.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.text.TextUtils;

import app.entry.AppEntry;
import app.entry.AppEntryItem;
import app.store.AppStoreClient;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppPage;
import com.evlerio.quasanix.common.Logger;
import app.io.AppJsonParser;

import java.util.ArrayList;
import java.util.List;

public class SearchAppActivity extends AppListBaseActivity {

    private static final String TAG = "SearchAppActivity";
    /**
     * Cap on the hot-search entries that fillHotSearch shows; with 10 parsed entries only the
     * first 6 reach the list.
     */
    private static final int MAX_SHOW_RECOMMENT_APP = 6;

    private AppListViewV2 mListView;

    public interface SearchResultCallback{
        public void onResult(List<AppEntryItem> apps);
    }

    /** limit on the number of apps shown in the list, negative for no limit */
    private int mShowSize = -1;
    /**
     * Current query; when it is null or empty, requestNextPageResult returns before sending any
     * request.
     */
    private String mSearchKey;
    /**
     * Collects the pages received while a cap was set; showAllResult shows these, and a new search
     * clears them.
     */
    protected List<AppOverview> mAppList;
    /**
     * True until the first showSearchAppResult, which sets it to false; nothing in this class sets
     * it back.
     */
    private boolean mIsHot = true;
    /**
     * When false, handleResult drops failure codes instead of passing them to handleFailedResult.
     */
    private boolean mHandleResult = true;

    public void setHandleResult(boolean handle) {
        mHandleResult = handle;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public AppBaseActivity.AppChild getAppChild() {
        return AppBaseActivity.AppChild.SEARCH;
    }

    public boolean isInhotMode() {
        return mIsHot;
    }

    @Override
    public AppListViewV2 getAppListView() {
        return mListView;
    }

    @Override
    public void requestNextPageResult(final int requestedPage) {
        Logger.d(TAG, "requestAppResult for page : " + requestedPage + ",search key:"+mSearchKey);
        // Marked pending before the request goes out; the success and error callbacks each clear
        // the flag first.
        getRequestPageManager().setPending(true);
        if(TextUtils.isEmpty(mSearchKey)){
        	return ;
        }
        // Asks for page requestedPage with the manager's page size; the second argument is passed
        // as null.
        AppStoreClient.create(this, getAppIdentity()).requestSearch(mSearchKey, null, requestedPage, getRequestPageManager().getPageSize(), new AppStoreClient.Callback() {
            @Override
            public void onSuccess(Bundle data) {
                Logger.d(TAG, "requestAppResult onSuccess.");
                getRequestPageManager().setPending(false);
                AppPage appPage = AppJsonParser.parsePage(data.getString("result"));
                if(appPage != null){
                    // Only page 1 hides the loader and sets the total. A total of 0 reports code 1
                    // and a total of -1 to the hook.
                    if(requestedPage == 1){
                        hideLoadView();
                        getRequestPageManager().setTotal(appPage.getCount());
                        Logger.d(TAG, "total : " + appPage.getCount());
                        if(appPage.getCount() == 0){
                        	handleResult(1);
                            onAppSearchResultChanged(mSearchKey, -1, requestedPage, null);
                            return;
                        }
                    }

                    List<AppOverview> apps = appPage.getApps();
                    // A page with no app list gives code 3 on page 1; on later pages it ends
                    // silently, with no hook call.
                    if(apps == null) {
                        if(requestedPage == 1){
                        	handleResult(3);
                            onAppSearchResultChanged(mSearchKey, -1, requestedPage, null);
                        }
                        return;
                    }

                    boolean filled = true;
                    // Rows already in the list decide how much room the cap still leaves.
                    int currentShowSize = mListView.getDataList() != null ? mListView.getDataList().size() : 0;
                    Logger.d(TAG, "current show size:"+currentShowSize+",limit size :"+mShowSize+",data size:"+apps.size());
                    if(mShowSize >= 0) {
                        // For example, cap 6 with 4 rows shown and a page of 20 apps gives size 2,
                        // so 2 apps are shown and all 20 go to mAppList; with 8 rows already
                        // shown, -2 is clamped to 0 and none are shown.
                        int size = mShowSize - currentShowSize;
                        if (size < 0) {
                            size = 0;
                        }
                        List<AppOverview> fillList = new ArrayList<AppInfo.AppOverview>();
                        for (int index = 0; index < size && index < apps.size(); index++) {
                            fillList.add(apps.get(index));
                        }

                        for (int index = 0; index < apps.size(); index++) {
                            mAppList.add(apps.get(index));
                        }
                        Logger.d(TAG," fill size:"+fillList.size()+",remain list:"+mAppList.size());
                        if (fillList.size() > 0) {
                            fillListView(fillList);
                        }
                        // The cap covers only this page: filled=false keeps load-more off, and
                        // resetting mShowSize to -1 leaves later pages uncapped.
                        filled = false;
                        mShowSize = -1;
                    }else {
                        Logger.d(TAG," fill all size :"+apps.size());
                        fillListView(apps);
                    }


                    getRequestPageManager().setCurrentPage(requestedPage);
                    // Load-more is on only when the manager reports another page and this page was
                    // not capped.
                    if(getRequestPageManager().hasNextPage() && filled){
                        mListView.setCanLoadMore(true);
                        Logger.d(TAG,"in request set can load more true");
                    }else{
                        mListView.setCanLoadMore(false);
                        Logger.d(TAG,"in request set can load more false");
                    }

                    // Reports the manager's total with the page's full app list, including any
                    // apps the cap held back.
                    onAppSearchResultChanged(mSearchKey, getRequestPageManager().getTotal(), requestedPage, appPage.getApps());
                }else{
                	// An unparseable result hides the loader and gives code 3 on page 1; any later
                	// page gives code 2.
                	if(requestedPage == 1){
                    	hideLoadView();
                    	handleResult(3);
                        onAppSearchResultChanged(mSearchKey, -1, requestedPage, null);
                	}else{
                    	handleResult(2);
                        onAppSearchResultChanged(mSearchKey, -1, requestedPage, null);
                	}
                }
            }

            @Override
            public void onError(String error) {
                Logger.d(TAG, "requestAppResult failed : " + error);
                getRequestPageManager().setPending(false);
                // Same code choice as the unparseable case: 3 with the loader hidden on page 1, 2
                // otherwise.
                if(requestedPage == 1){
                    hideLoadView();
                    handleResult(3);
                }else{
                    handleResult(2);

                }

                onAppSearchResultChanged(mSearchKey, -1, requestedPage, null);
            }

        });
    }

    /**
     * Empty hook for subclasses; a total of -1 marks a request that produced no usable result.
     */
    protected void onAppSearchResultChanged(String query, int total, int currentPage, List<AppOverview> result){

    }

    @Override
    protected void setupViews() {
        Logger.d(TAG, "setupViews");
        mListView = new AppListViewV2(SearchAppActivity.this);
        // Must run before the other methods here, since they all use mListView and mAppList.
        mAppList = new ArrayList<AppOverview>();
    }

    @Override
    protected void onQuasanixReady() {
        super.onQuasanixReady();
    }

    private void handleResult(int resultCode) {
        if(mHandleResult){
            handleFailedResult(resultCode);
        }
    }

    /**
     * Shows at most MAX_SHOW_RECOMMENT_APP apps of the hot search list.
     */
    private void fillHotSearch(List<AppEntryItem> apps) {

        List<AppOverview> fillList = new ArrayList<AppOverview>();
        // Only AppEntry items are converted to overviews; other AppEntryItem kinds are skipped.
        for (AppEntryItem item : apps) {
            if (item instanceof AppEntry) {
                AppEntry entry = (AppEntry) item;
                if (entry != null) {
                    fillList.add(entry.getAppOverview());
                }
            }
        }

        if (fillList.size() > 0) {
            if (fillList.size() > MAX_SHOW_RECOMMENT_APP) {
                List<AppOverview> hotAppList = new ArrayList<AppOverview>();
                for (int index = 0; index < MAX_SHOW_RECOMMENT_APP; index++) {
                    hotAppList.add(fillList.get(index));
                }
                fillListView(hotAppList);
            } else {
                fillListView(fillList);
            }
        }

    }


    /**
     * 展示数据
     */
    public void showSearchAppResult(String searchKey) {
        Logger.d(TAG, "showSearchAppResult:"+searchKey);
    	// Stores the key and clears the old results before requesting page 1, so the new page is
    	// never mixed with rows from a previous query.
    	mSearchKey = searchKey;
    	showLoadView();
        mListView.clearData();
        mListAppMap.clear();
        mAppList.clear();
        mListView.hideContent();
        
        requestNextPageResult(1);
        mIsHot = false;
    }
    
    /**
     * Turns load-more off at once. If the list already holds more rows than the cap, it rebuilds
     * with mListAppMap entries for keys 0 to showSize-1. For example, 10 rows and cap 6 keep
     * entries 0 to 5.
     */
    public void setShowSize(int showSize) {
        Logger.d(TAG, "setShowSize:"+showSize);
        mShowSize = showSize;
        mListView.setCanLoadMore(false);

        if (mShowSize >= 0 && mListView.getDataList() != null && mListView.getDataList().size() > mShowSize) {
            mListView.clearData();
            List<AppOverview> showList = new ArrayList<AppOverview>();

            for(int index = 0; index < mShowSize; index++){
                showList.add(mListAppMap.get(index));
            }
            mListView.addOverviews(showList);
        }
    }

    /**
     * Drops the cap, sets load-more from the manager, and redraws the list from mAppList.
     */
    public void showAllResult() {
        mShowSize = -1;
        mListView.clearData();
        if (getRequestPageManager().hasNextPage()) {
            mListView.setCanLoadMore(true);
            Logger.d(TAG,"in showAllResult set can load more");
        } else {
            mListView.setCanLoadMore(false);
            Logger.d(TAG,"in showAllResult  set not can load more");
        }
        fillListView(mAppList);
    }


    public void requestHotSearch(final SearchResultCallback callback) {
        // On success, parses the result pairs and shows up to six of them, then passes the whole
        // parsed list to the callback. A null Bundle skips both steps, and an error passes null to
        // the callback.
        AppStoreClient.create(getApplicationContext(), getAppIdentity()).requestHotSearch(new AppStoreClient.Callback() {
            @Override
            public void onSuccess(Bundle data) {
                Logger.d(TAG, "onSuccess");
                if (data != null) {
                    List<AppEntryItem> apps = AppJsonParser.parseAppPairs(data.getString("result"));
                    fillHotSearch(apps);
                    if (callback != null) {
                        callback.onResult(apps);
                    }
                }
            }

            @Override
            public void onError(String error) {
                Logger.d(TAG, "onfailed:" + error);
                if (callback != null) {
                    callback.onResult(null);
                }
            }

        });
    }
}
