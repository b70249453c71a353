/*
 * Shows a paged list of apps and keeps each row's install status in step with local package
 * changes. onCreate sets up paging state and a map keyed by package name, lets the subclass build
 * its views, wires the list listeners, and registers a local broadcast receiver that onDestroy
 * removes. fillListView posts work to a static handler that sets each incoming overview's status,
 * records it in mListAppMap and appends the batch. Later LOCAL_APP_CHANGED broadcasts look entries
 * up in that map, rewrite their status and refresh the list. Subclasses supply the list view,
 * setupViews and requestNextPageResult, which the load-more listener calls with the next page
 * number.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import android.support.v4.content.LocalBroadcastManager;
import com.evlerio.phone.remotecontroller.widget.ListViewEx;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.assistant.app.manager.AppOperationManager.LocalChangeApp;
import com.xiaomi.mitv.phone.remotecontroller.ui.AppBaseView;
import com.xiaomi.mitv.phone.remotecontroller.ui.LoadingBaseView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AssistantLoadingView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultView;
import com.xiaomi.mitv.phone.tvassistant.util.AppInstallManager;
import com.xiaomi.mitv.phone.tvassistant.util.ConnectingListener;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.evlerio.quasanix.common.Logger;
import app.util2.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AppListBaseActivity extends AppBaseActivity {
    /**
     * Static, and rewritten in every onCreate from getAppChild().name(), so all instances log
     * under the tag of the most recently created one.
     */
    private static String TAG;
    /**
     * One handler is shared by every instance of every subclass, and onDestroy clears all of its
     * pending callbacks and messages.
     */
    private static Handler mHandler = new Handler();
    private AppBaseActivity.Pagination mRequestManager;
    /**
     * Filled only by fillListView and keyed by package name. It holds the same objects passed to
     * addOverviews, and checkListApps edits those objects in place before calling refresh.
     */
    protected ConcurrentHashMap<String, AppInfo.AppOverview> mListAppMap;
    /**
     * These codes select a branch in handleFailedResult, and any other value is ignored there.
     */
    public static final int RESULT_FOR_NO_DATA = 1;
    public static final int RESULT_FOR_GET_MORE_DATA_FAILED = 2;
    public static final int RESULT_FOR_GET_DATA_FAILED = 3;

    private LoadResultView mLoadResultView;
    private LoadResultView.ButtonClickListener mResultButtonClickListener;

    /**
     * Runs checkListApps on each LOCAL_APP_CHANGED broadcast and refreshes the list only when some
     * row's status actually changed.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.xiaomi.assistant.LOCAL_APP_CHANGED".equals(intent.getAction())) {
                ArrayList<LocalChangeApp> changes = intent.getParcelableArrayListExtra("apps");
                if (checkListApps(changes)) {
                    getAppListView().refresh();
                }
                // The subclass hook runs for every matching broadcast, even when the list was not
                // refreshed or the "apps" extra was null.
                onLocalAppChanged(changes);
            }

        }
    };


    /**
     * Returns true only if at least one listed app's status was rewritten. A null or empty change
     * list, or packages missing from mListAppMap, leave it false.
     */
    private boolean checkListApps(List<LocalChangeApp> changes) {
        boolean updated = false;
        AppInfo.AppOverview overview;
        int curStatus = -1;
        if (changes != null && changes.size() > 0) {
            for (LocalChangeApp changeapp : changes) {
                String pkgname = changeapp.getAppPkgName();
                overview = mListAppMap.get(pkgname);
                if (overview != null) {
                    curStatus = overview.getStatus();
                    switch (changeapp.getChangeType()) {
                        case ADD:
                        case UPDATE:
                            // The version from the list is compared with the locally reported one.
                            // For example, list version 5 against local 3 gives 5 > 3, so status 3
                            // and display status 11, which the log calls update. Local 5 or higher
                            // gives status 2 and display status 12.
                            if (overview.getVersionCode() > changeapp.getAppVerCode()) {
                                // The status is rewritten only when it differs, so repeated
                                // broadcasts for the same state do not trigger a refresh.
                                if (curStatus != 3) {
                                    overview.setStatus(3);
                                    overview.setDisplayStatus(11);
                                    Logger.d(TAG, "change app(" + overview.getAppName() + ") status to update");
                                    updated = true;
                                } else {
                                    Logger.log(TAG, "need not update app to install or update");
                                }

                            } else {
                                if (curStatus != 2) {
                                    overview.setStatus(2);
                                    overview.setDisplayStatus(12);
                                    Logger.d(TAG, "change app(" + overview.getAppName() + ") status to install");
                                    updated = true;
                                } else {
                                    Logger.log(TAG, "need not update app to install or update");
                                }
                            }
                            break;
                        case DELETE:
                            // A deleted package goes back to status 0 with display status 9, the
                            // same pair fillListView gives to packages that are not installed
                            // locally.
                            if (curStatus != 0) {
                                overview.setStatus(0);
                                overview.setDisplayStatus(9);
                                Logger.d(TAG, "change app(" + overview.getAppName() + ") status to uninstall");
                                updated = true;
                            } else {
                                Logger.log(TAG, "need not update app to uninstall");
                            }
                            break;
                    }
                } else {
                    // Changes for packages that are not in the shown list are logged and skipped.
                    Logger.log(TAG, "not find :" + changeapp.getAppName() + " in  list ");
                }
            }
        } else {
            Logger.log(TAG, "no update app ");
        }

        return updated;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag depends on getAppChild(), so that call must already return non-null here.
        // getTAG, by contrast, checks for null.
        TAG = "AppListBaseActivity :" + getAppChild().name();
        mRequestManager = new AppBaseActivity.Pagination();
        mListAppMap =   new ConcurrentHashMap<String, AppInfo.AppOverview>();
        // setupViews runs before initListView, which wires listeners only if getAppListView
        // returns non-null at that point. Later, the receiver is registered last.
        setupViews();
        initListView();
        registerChangeReceiver();
    }

    protected abstract void setupViews();

    private void initListView() {
        AppListViewV2 appListView = getAppListView();
        if (appListView != null) {
            appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked overview goes through handleAppItemAction, then the finish hook,
                    // then the subclass click hook, in that order.
                    AppInfo.AppOverview data = (AppInfo.AppOverview) parent.getItemAtPosition(position);
                    handleAppItemAction(data);
                    startActicityForFinish();
                    onAppItemClick(data);
                }
            });

            appListView.setOnAppCtrlBtnClickListener(new AppListItemView.OnAppCtrlBtnClickListener() {
                @Override
                public void onCtrlButtonClick(AppListItemView btn, AppInfo.AppOverview data, int status, boolean installSuccess) {
                    handleAppButtonAction(btn, data, null, status, installSuccess);
                }
            });
            appListView.setOnAppListItemChangeListener(new AppListViewV2.OnAppListItemChangeListener() {
                @Override
                public void onItemBound(AppListItemView view) {

                    // Each row bound to the list is handed to the install manager when one exists,
                    // then passed to the subclass hook.
                    AppInstallManager mAppInstallManager = getAppInstallManager();
                    if (mAppInstallManager != null) {
                        mAppInstallManager.enqueueFromView(view);
                    }
                    onAppItemChange(view.getData());
                }
            });
            appListView.setShowDivider(true);
            appListView.setSearchListener(new ListViewEx.OnLoadMoreListener() {
                @Override
                public boolean onLoadMore(ListView listView) {
                    Logger.d(TAG, "onLoadMore called,can:" + mRequestManager.isPending() + ",hasmore:" + mRequestManager.hasNextPage());
                    // A page is requested only when the pagination object reports both a next page
                    // and pending, and it is requested with the number returned by nextPage().
                    if (mRequestManager.hasNextPage() && mRequestManager.isPending()) {
                        requestNextPageResult(mRequestManager.nextPage());
                        Logger.d(TAG, "loading more valid");
                    }
                    return false;
                }
            });
            appListView.getListView().setOnSwipeScrollListener(new ConnectingListener(this));
            // mLoadResultView is created only here. If getAppListView returned null, it stays
            // null, getLoadingView returns null, and handleFailedResult exits early on the null
            // list view.
            mLoadResultView = new LoadResultView(this);
            appListView.setLoadingView(mLoadResultView);

            appListView.setDefaultLoadingView(new AssistantLoadingView(this));

            // Applies a listener that setOnResultButtonClickListener stored before the result view
            // existed.
            if (mResultButtonClickListener != null) {
                mLoadResultView.setOnButtonClickListener(mResultButtonClickListener);
            }
        }
    }

    /**
     * Works in either order relative to onCreate: it stores the listener and applies it now only
     * if the result view already exists.
     */
    public void setOnResultButtonClickListener(LoadResultView.ButtonClickListener listener) {
        mResultButtonClickListener = listener;
        if (mResultButtonClickListener != null &&
                mLoadResultView != null) {
            mLoadResultView.setOnButtonClickListener(mResultButtonClickListener);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears posted fill runnables so none runs after destruction, then unregisters the
        // receiver.
        mHandler.removeCallbacksAndMessages(null);
        unRegisterChangeReceiver();
    }

    @Override
    protected String getTAG() {
        // Returns null when getAppChild() gives null.
        if (getAppChild() != null) {
            return getAppChild().name();
        }
        return null;
    }

    @Override
    protected void onQuasanixReady() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.d(TAG, "onrestart");
        // On restart, every visible row that is an AppItemView is handed to the install manager
        // again, the same step done in onItemBound. Rows scrolled off screen are handled when they
        // are bound again.
        AppBaseView appListView = getAppListView();
        AppInstallManager mAppInstallManager = getAppInstallManager();
        if (appListView != null && mAppInstallManager != null) {
            ViewGroup viewGroup = appListView.getListView();
            if (viewGroup == null) {
                return;
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view != null && view instanceof AppItemView) {
                    mAppInstallManager.enqueueFromView((AppItemView) view);
                }
            }
        }
    }

    protected void startActicityForFinish() {

    }

    /**
     * 当list item 绑定到listview 上调用 可以在此方法中做一些滚动时候改变item 的操作
     */
    protected void onAppItemChange(AppInfo.AppOverview data) {
    }

    @Override
    public LoadingBaseView getLoadingView() {
        return mLoadResultView;
    }

    public abstract AppListViewV2 getAppListView();

    public AppBaseActivity.Pagination getRequestPageManager() {
        return mRequestManager;
    }

    /**
     * Same as calling the two-argument form with a null subtitle, so a failed next page shows the
     * list view's default failure hint.
     */
    public void handleFailedResult(int resultType) {
        handleFailedResult(resultType, null);
    }

    public void handleFailedResult(int resultType, String subTitle) {
        AppBaseView appListView = getAppListView();
        // Does nothing when there is no list view, which also covers the case where
        // mLoadResultView was never created.
        if (appListView == null) {
            Logger.d(TAG, "handleFailedResult listview is null");
            return;
        }
        Logger.log(TAG, "handleFailedResult resultCode :" + resultType + ",text:" + subTitle);
        switch (resultType) {
            case RESULT_FOR_NO_DATA:
                mLoadResultView.showType(LoadResultView.ResultType.NOSEARCHCONTENT);
                appListView.showResultView();
                break;
            case RESULT_FOR_GET_MORE_DATA_FAILED:
                // With a subtitle, that text replaces the hint. Without one, the list view's own
                // "load more failed" state is shown.
                if (subTitle != null) {
                    appListView.setHintText(subTitle);
                } else {
                    appListView.showSearchMoreFailed();
                }
                break;
            case RESULT_FOR_GET_DATA_FAILED:
                // A full-load failure is shown as a general failure when the network is up, or as
                // no network otherwise. Either way the result view is then shown.
                if (NetworkUtils.isNetworkAvailable(AppListBaseActivity.this)) {
                    mLoadResultView.showType(LoadResultView.ResultType.FAILED);
                } else {
                    mLoadResultView.showType(LoadResultView.ResultType.NONETWORK);
                }
                appListView.showResultView();
                break;
            default:
                break;

        }

    }

    public void handleFailedResult(int resultType, int resId) {
        // Resolves the string resource and uses it as the subtitle. It throws if resId does not
        // exist.
        handleFailedResult(resultType, getResources().getString(resId));
    }

    public abstract void requestNextPageResult(int page);

    protected void onAppItemClick(AppInfo.AppOverview data) {
    }

    protected void onLocalAppChanged(ArrayList<LocalChangeApp> changes) {
    }

    private void registerChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.assistant.LOCAL_APP_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    private void unRegisterChangeReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        // The field is nulled after unregistering, so this method expects to run only once, from
        // onDestroy.
        mBroadcastReceiver = null;
    }


    public void fillListView(final List<AppInfo.AppOverview> overviews) {
        // The work is posted to the shared handler, so it runs later on that handler's looper, not
        // inside this call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null list is ignored.
                if (overviews == null) {
                    return;
                }
                List<AppInfo.AppOverview> mNewAppDataLists = new ArrayList<AppInfo.AppOverview>();
                for (AppInfo.AppOverview data : overviews) {
                    // Every entry needs a package and an app name. The first entry that fails this
                    // check ends the runnable, so addOverviews is not called for that batch,
                    // although earlier entries are already in mListAppMap.
                    if (data != null && data.getPackageName() != null && data.getAppName() != null) {
                        AppOperationManager appMgr = AppOperationManager.getInstance();
                        // Same three-way status rule as checkListApps. For example, a local
                        // package with a newer listed version gets 3/11, any other local package
                        // gets 2/12, and a package not installed locally gets 0/9.
                        if (appMgr.isLocalApp(data.getPackageName())) {
                            if (appMgr.isOutdated(data.getPackageName(), data.getVersionCode())) {
                                data.setStatus(3);
                                data.setDisplayStatus(11);
                            } else {
                                data.setStatus(2);
                                data.setDisplayStatus(12);
                            }
                        } else {
                            data.setStatus(0);
                            data.setDisplayStatus(9);
                        }
                        // A duplicate package name replaces the earlier map entry, so later
                        // broadcasts update only the newest object.
                        mListAppMap.put(data.getPackageName(), data);
                        mNewAppDataLists.add(data);
                    } else {
                        return;
                    }
                }
                // The original list is appended, and its entries carry the statuses set above.
                getAppListView().addOverviews(overviews);
            }
        });

    }

    /**
     * Array form of the method above, with the same validation, status rule and map update, and
     * the array is passed straight to addOverviews.
     */
    public void fillListView(final AppInfo.AppOverview[] overviews) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (overviews == null) {
                    return;
                }
                List<AppInfo.AppOverview> mNewAppDataLists = new ArrayList<AppInfo.AppOverview>();
                for (AppInfo.AppOverview data : overviews) {
                    if (data != null && data.getPackageName() != null && data.getAppName() != null) {
                        AppOperationManager appMgr = AppOperationManager.getInstance();
                        if (appMgr.isLocalApp(data.getPackageName())) {
                            if (appMgr.isOutdated(data.getPackageName(), data.getVersionCode())) {
                                data.setStatus(3);
                                data.setDisplayStatus(11);
                            } else {
                                data.setStatus(2);
                                data.setDisplayStatus(12);
                            }
                        } else {
                            data.setStatus(0);
                            data.setDisplayStatus(9);
                        }
                        mListAppMap.put(data.getPackageName(), data);
                    } else {
                        return;
                    }
                }
                getAppListView().addOverviews(overviews);
            }
        });

    }


}
