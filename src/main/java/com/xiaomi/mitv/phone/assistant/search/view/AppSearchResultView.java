/*
 * Shows app search results for a keyword inside a frame layout, together with a button that opens
 * a wider app search. setSearchKeyword starts a query through an activity-scoped ViewModel. The
 * LiveData observer then shows up to four apps under a header, records whether the search found
 * nothing and reports that to the registered callback. loadRecommend separately fetches the apps
 * installed on a device and hands them to the same adapter. The hosting context must be a
 * FragmentActivity, because the ViewModel lookups, the observers and the button's navigation all
 * cast it to one.
 */
package com.xiaomi.mitv.phone.assistant.search.view;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.AppRecommendViewModle;
import com.xiaomi.mitv.phone.assistant.appmarket.recommend.bean.InstallAppInfoV2;
import com.xiaomi.mitv.phone.assistant.appmarket.search.AppOtherSearchActivity;
import com.xiaomi.mitv.phone.assistant.appmarket.search.adapter.SearchAdapter;
import com.xiaomi.mitv.phone.assistant.appmarket.search.data.SearchResponse;
import com.xiaomi.mitv.phone.assistant.appmarket.search.model.SearchOtherViewModel;

import java.util.List;
import java.util.Map;

import app.data2.Resource;

import miui.util.ActivityUtils;

import track.TrackEvent;

public class AppSearchResultView
        extends FrameLayout implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView searchMoreButton;
    private SearchResultHeaderView searchHeader;
    private SearchResultHeaderView thirdAppHeader;
    private SearchOtherViewModel searchViewModel;
    private AppRecommendViewModle recommendViewModel;
    private OnSearchResultCallback searchCallback;
    private SearchAdapter adapter;
    private String searchKey;
    private Context context;
    /**
     * Set by the search observer: it becomes true only after a successful response with no apps,
     * and errors and loading reset it to false.
     */
    private boolean noResult;
    /**
     * Read by isLoadFinished and passed with noResult to updateVisibility, where a true value
     * keeps the third-party header hidden.
     */
    private boolean loadFinished;

    /**
     * Called after each error or success response; the first argument carries the noResult flag.
     */
    public interface OnSearchResultCallback {
        void onSearchStateChanged(boolean hasAppResult, boolean isOtherSearchFinish);
    }

    /**
     * Registered on the whole Application while the view is attached, so these callbacks fire for
     * every activity in the app, not only the host. Only onActivityResumed acts: it rebinds every
     * row when AppOperationManager is not idle.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (activity != null) {
                        if (!activity.isDestroyed() && !activity.isFinishing()) {

                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (activity != null && !activity.isDestroyed()) {
                        if (!activity.isFinishing()) {
                            if (!AppOperationManager.getInstance().isIdle()) {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (activity != null && !activity.isDestroyed()) {
                        if (!activity.isFinishing()) {
                        }
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (activity != null && !activity.isDestroyed()) {
                        if (!activity.isFinishing()) {

                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    public AppSearchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * bindListeners needs the views that initViews finds, so initViews must run first.
     * onInitialized is a public no-op hook, called last.
     */
    public AppSearchResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        bindListeners();
        onInitialized();
    }

    public void onInitialized() {
    }

    /**
     * The headers, list and more button all start hidden until the search observer and
     * updateVisibility show them.
     */
    public void initViews() {
        LayoutInflater.from(context).inflate(2131427473, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchHeader = (SearchResultHeaderView) findViewById(R.id.app_search_header);
        searchMoreButton = (TextView) findViewById(R.id.tv_search);
        thirdAppHeader = (SearchResultHeaderView) findViewById(R.id.app_third_header);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with no data and is bound to the RecyclerView before being set as its
        // adapter; rows arrive later through setNewData.
        adapter = new SearchAdapter(null, new SearchAdapter.SearchParams("app_global_search"));
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        searchMoreButton.setVisibility(GONE);
        searchHeader.setVisibility(GONE);
        thirdAppHeader.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    public void bindListeners() {
        searchMoreButton.setOnClickListener(this);
    }

    public void setISearchAppResultCallBack(OnSearchResultCallback callback) {
        this.searchCallback = callback;
    }

    public boolean hasNoResult(){
        return noResult;
    }

    public boolean isLoadFinished(){
        return loadFinished;
    }

    /**
     * Only the sign matters: any positive count passes true to the third-party header, and zero or
     * a negative count passes false.
     */
    public void setMovieCount(int count) {
        if (count > 0) {
            thirdAppHeader.setSearchThirdAppResult(true);
        } else {
            thirdAppHeader.setSearchThirdAppResult(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the other-search screen for the current searchKey and reports the click. themeId
        // is empty and position is -1, so reportSearchClick leaves both out of the event.
        if (v.getId() == R.id.tv_search) {
            AppOtherSearchActivity.startActivityForResult((FragmentActivity) context, searchKey, 1, 1);
            reportSearchClick("search", "null", "搜索互联网应用", "btn", "全局搜索结果", "", -1);
        }
    }

    /**
     * A null or empty keyword hides the whole view and keeps the previous searchKey. Otherwise the
     * key is stored before the search, so the header and the more button use it.
     */
    public void setSearchKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            setVisibility(GONE);
        } else {
            this.searchKey = keyword;
            setVisibility(VISIBLE);
            searchApps(keyword);
        }
    }

    /**
     * The more button becomes visible on every call. The third-party header shows only when the
     * search found nothing and loading is not marked finished. For example, noResult true with
     * loadFinish false shows it, while an error, which sets noResult to false, hides it.
     */
    private void updateVisibility(boolean noResult, boolean loadFinish) {
        searchMoreButton.setVisibility(VISIBLE);
        if (noResult && !loadFinish) {
            thirdAppHeader.setVisibility(VISIBLE);
        } else {
            thirdAppHeader.setVisibility(GONE);
        }

        if (searchCallback != null) {
            searchCallback.onSearchStateChanged(noResult, loadFinish);
        }
    }

    /**
     * Observes the LiveData returned for this keyword with the host activity as lifecycle owner,
     * so delivery follows that activity's lifecycle.
     */
    private void searchApps(String keyword) {
        if (searchViewModel == null) {
            searchViewModel = ViewModelProviders.of((FragmentActivity) context).get(SearchOtherViewModel.class);
        }
        searchViewModel.searchAtOtt(keyword, 1).observe((FragmentActivity) this.context, new Observer<Resource<SearchResponse>>() {
            @Override
            public void onChanged(Resource<SearchResponse> resource) {
                // On error the header and list are hidden but noResult stays false, so a failed
                // request does not show the third-party header.
                if (resource.isError()) {
                    searchHeader.setVisibility(GONE);
                    recyclerView.setVisibility(GONE);
                    noResult = false;
                    updateVisibility(noResult, loadFinished);

                } else if (resource.isLoading()) {
                    // Loading only resets the flag; nothing is shown or reported until an error or
                    // success arrives.
                    noResult = false;
                } else if (resource.isSuccess()) {
                    boolean hasNoResult = false;
                    // A null response, a null app list and an empty list are all treated as no
                    // result.
                    if (resource.data == null || resource.data.getApps() == null
                            || resource.data.getApps().isEmpty()) {
                        hasNoResult = true;
                    }

                    if (hasNoResult) {
                        searchHeader.setVisibility(GONE);
                        recyclerView.setVisibility(GONE);
                    } else {
                        searchHeader.setVisibility(VISIBLE);
                        searchHeader.setSearchKey(searchKey);
                        recyclerView.setVisibility(VISIBLE);
                        List<AppInfoV2> data = resource.data.getApps();
                        // The header gets the full count while the list is capped: for example, 7
                        // apps give the header 7 and the list the first 4.
                        searchHeader.setSearchAppResult(data.size());
                        // Only the first four apps are listed here
                        List<AppInfoV2> result = data.size() > 4 ? data.subList(0, 4) : data;
                        adapter.setNewData(result);
                    }
                    noResult = hasNoResult;
                    updateVisibility(noResult, loadFinished);
                }
            }
        });
    }

    /**
     * A null device does nothing. Otherwise the installed apps for the device's ip are observed
     * with the activity as owner, and every emission goes to handleRecommendData.
     */
    public void loadRecommend(ParcelDeviceData deviceData) {
        if (deviceData == null) {
            return;
        }
        if (recommendViewModel == null) {
            recommendViewModel = ViewModelProviders.of((FragmentActivity) context)
                    .get(AppRecommendViewModle.class);
        }
        recommendViewModel
                .getInstalledApps(deviceData.ip)
                .observe((FragmentActivity) context,
                        map -> handleRecommendData(map));
    }

    /**
     * A null map calls the onRecommendEmpty hook, which does nothing here; any non-null map, even
     * an empty one, goes to refreshInstalledApps.
     */
    private void handleRecommendData(Map map) {
        if (map != null) {
           refreshInstalledApps(map);
        } else {
            onRecommendEmpty();
        }
    }

    protected void onRecommendEmpty() {
    }

    protected void refreshInstalledApps(Map<String, InstallAppInfoV2> appsMap) {
        // A null or empty map leaves the adapter untouched.
        if (adapter != null && appsMap != null && !appsMap.isEmpty()) {
            adapter.setInstalledApps(appsMap);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a CLICK event from the title, scene, section and event type. It adds optional fields
     * only when they are set: themeId and themeName when non-empty, position when not -1.
     */
    private void reportSearchClick(String title, String scene, String section, String eventType,
                                   String themeName, String themeId, int position) {
        TrackEvent.TrackEventBuilder builder = new TrackEvent.TrackEventBuilder()
                .title(title)
                .action("CLICK")
                .scene(scene)
                .section(section)
                .eventType(eventType);
        if (!TextUtils.isEmpty(themeId)) builder.themeId(themeId);
        if (!TextUtils.isEmpty(themeName)) builder.themeName(themeName);
        if (position != -1) builder.position(String.valueOf(position));
        builder.build()
                .report();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = ActivityUtils.getActivity(getContext());
        // If no activity is returned, the callbacks are not registered.
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null) {
            // Unregistering on detach pairs with the registration on attach, so the Application
            // stops calling into this view and its adapter once the view leaves the window.
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
