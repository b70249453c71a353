/*
 * Lists the apps installed on the connected device and lets the user act on them from swipeable
 * rows. Loading starts in onQuasanixReady, which checks the network and device and then calls
 * requestTVInstallAppData. On success, AppOperationManager's local apps are converted by
 * convertPackageToApp and diffed against mListAppMap in handleUDTPackageInfos.
 * getPackageInfosFromServer then merges server package details into those overviews. Every failure
 * or empty outcome goes through handleFailedResult, which picks the result view to show or sets
 * mShowConnect so the next window focus runs a device check. A button action with id 10 reloads
 * the whole list through mAppResultCallback.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.remotecontroller.ui.LoadingBaseView;
import com.xiaomi.mitv.phone.tvassistant.api.AppPackageInfoBean;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.phone.tvassistant.util.ConnectingListener;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import app.appversion.api.AppVersionApi;
import app.data2.ApiClient;
import app.info.AppBasicInfo;
import app.util2.NetworkUtils;
import app.util2.ThreadPools;
import com.xiaomi.mitv.social.json.JsonBuilder;
import callback.OperationCallback;

import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AppManageActivityV2 extends AppBaseActivity {
    private static final String TAG = "AppManageActivityV2";
    /**
     * Result codes consumed only by handleFailedResult's switch; any other value, such as the 1
     * passed on a server error, matches no case.
     */
    private static final int RESULT_FOR_MANAGER_NO_DATA = 4;
    private static final int RESULT_FOR_GET_MANAGER_DATA_FAILED = 5;
    private static final int RESULT_FOR_GET_MANAGER_DATA_FAILED_NODEVICE = 6;
    private static final int RESULT_FOR_GET_MANAGER_DATA_FAILED_NOWIFI = 7;

    private RCTitleBarV3 mRcTitleBarV2;
    private AppListViewV2 mListView;
    private LoadResultView mLoadResultView;
    private View mListHeadView;

    /**
     * Set by handleFailedResult when no device is connected, and consumed once by
     * onWindowFocusChanged.
     */
    private boolean mShowConnect = false;

    private float mStorageTotal = 0;
    private float mStorageFree = 0;
    /**
     * Packages currently listed, keyed by package name; it survives reloads so each load can be
     * diffed against the previous one.
     */
    private ConcurrentHashMap<String, AppManageActivityV2.AppOverviewHolder> mListAppMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListAppMap = new ConcurrentHashMap<>();
        setContentView(R.layout.activity_app_category_list);
        setupView();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageExpose("app_list", "我的应用");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before the check so the device prompt runs once per failed load, not
        // on every later focus change.
        if (hasFocus && mShowConnect) {
            mShowConnect = false;
            checkConnectedDevice();
        }
    }

    private void setupView() {
        mRcTitleBarV2 = (RCTitleBarV3) findViewById(R.id.app_category_list_title);
        mRcTitleBarV2.setLeftTitle(getResources().getString(R.string.management_app_management));
        mRcTitleBarV2.setLeftTitleTextViewVisible(true);
        mRcTitleBarV2.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManageActivityV2.this.finish();
            }
        });

        mListView = new AppListViewV2(this);
        mListView.setCanLoadMore(false);
        mListView.setShowDivider(true);
        mListView.setOnSwipeItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System apps (isSystem, set from isFlagged in convertPackageToApp) never expand,
                // so their swipe actions stay hidden.
                if (v instanceof AppListItemView) {
                    AppListItemView item = (AppListItemView) v;
                    if (null != item && null != item.getData() && !item.getData().isSystem()) {
                        if (item.isClosed()) {
                            item.collapse();
                        } else {
                            item.expand();
                        }
                    }
                }
            }
        });
        mListView.setCanSwipe(true);
        mListView.setOnAppCtrlBtnClickListener(new AppListItemView.OnAppCtrlBtnClickListener() {
            @Override
            public void onCtrlButtonClick(AppListItemView view, AppInfo.AppOverview appOverview, int btnTxtId, boolean fromUser) {
                // Clicks on overviews with display status 3 or 6 are ignored, and they are not
                // counted.
                if (appOverview == null || appOverview.getDisplayStatus() == 3 || appOverview.getDisplayStatus() == 6) {
                    return;
                }
                AppBaseActivity.IntegerCallback callback = null;
                // Only button id 10 gets a result callback; that callback reloads the whole list
                // once the action reports back.
                if (10 == btnTxtId) {
                    callback = mAppResultCallback;
                }
                handleAppButtonAction(view, appOverview, callback, btnTxtId, fromUser);

                // Read-modify-write of the stored per-package use counts; all three steps are
                // needed for the increment to persist.
                Map<String, Integer> countMap = AppHelper.loadUsedCount(getBaseContext());
                AppHelper.incrementUsedCount(countMap, appOverview.getPackageName());
                AppHelper.saveUsedCount(getBaseContext(), countMap);
            }
        });

        mListView.getListView().setOnSwipeScrollListener(new ConnectingListener(this));

        mLoadResultView = new LoadResultView(this);
        // The result view is the list's content area, shown by showContent for error and empty
        // states and hidden while loading.
        mListView.setContentView(mLoadResultView);

        // Inflated with no parent and kept hidden until adjustListHeadView attaches it as the list
        // header.
        mListHeadView = LayoutInflater.from(this).inflate(R.layout.app_manager_head, null);
        mListHeadView.setVisibility(View.GONE);

        RelativeLayout view = (RelativeLayout) findViewById(R.id.activity_app_category_list_root);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the list under the local APK tip with a negative top margin, so it slightly
        // overlaps the view above it.
        params.addRule(RelativeLayout.BELOW, R.id.tv_local_apk_tip);
        params.topMargin = (int) getResources().getDimension(R.dimen.margin_neg_5);
        mListView.setCanSwipe(true);
        view.addView(mListView, params);

        mLoadResultView.setOnButtonClickListener(new LoadResultView.ButtonClickListener() {
            @Override
            public void onButtonClick(LoadResultView.ResultType type) {
                // Retry: FAILED and NONETWORK hide the result view and start a fresh load.
                if (type == LoadResultView.ResultType.FAILED || type == LoadResultView.ResultType.NONETWORK) {
                    mListView.hideContent();
                    requestTVInstallAppData();
                } else if (type == LoadResultView.ResultType.NOINTSALLDATA) {
                    Intent intent = new Intent(AppManageActivityV2.this, MainActivity.class);
                    // Empty install list: opens MainActivity on page 2 and closes this screen.
                    intent.putExtra("intent_showpage", 2);
                    startActivity(intent);
                    AppManageActivityV2.this.finish();
                } else if (type == LoadResultView.ResultType.NODEVICE) {
                    showBottomFloatingBar();
                }
            }
        });

        // The list was added to the root after the title bar, so the bar is raised to draw above
        // it.
        mRcTitleBarV2.bringToFront();
    }

    /**
     * Hides the loader first in every case; the failure view is only shown when the list has no
     * rows, so already loaded rows stay visible after a failed reload.
     */
    private void handleFailedResult(int code){
        StringBuilder append = new StringBuilder().append("handleFailedResult code:").append(code);
        hideLoadView();
        if (mListView.getDataList() != null && mListView.getDataList().size() > 0) {
            return;
        }
        // Missing network or device connection overrides the given result code
        if (!NetworkUtils.isWifiConnected(this) && !isSofTApEnabled()) {
            code = RESULT_FOR_GET_MANAGER_DATA_FAILED_NOWIFI;
        } else if (!isQuasanixConnecting()) {
            code = RESULT_FOR_GET_MANAGER_DATA_FAILED_NODEVICE;
        }
        switch (code) {
            case RESULT_FOR_GET_MANAGER_DATA_FAILED_NOWIFI:
                mLoadResultView.showType(LoadResultView.ResultType.NONETWORK);
                mListView.showContent();
                break;
            case RESULT_FOR_GET_MANAGER_DATA_FAILED:
                mLoadResultView.showType(LoadResultView.ResultType.FAILED);
                mListView.showContent();
                break;
            // No view is shown here; the device check runs on the next window focus via
            // mShowConnect.
            case RESULT_FOR_GET_MANAGER_DATA_FAILED_NODEVICE:
                mShowConnect = true;
                break;
            case RESULT_FOR_MANAGER_NO_DATA:
                mLoadResultView.showType(LoadResultView.ResultType.NOINTSALLDATA);
                mListView.showContent();
                break;
        }
    }

    /**
     * Hides the result view and the header before loading; rows already listed stay. Success needs JSON code 0 and a
     * non-empty list from getLocalApps; anything else goes to handleFailedResult.
     */
    private void requestTVInstallAppData(){
        mListView.hideContent();
        mListHeadView.setVisibility(View.GONE);
        showLoadView();

        com.xiaomi.assistant.app.manager.AppOperationManager.getInstance().loadInstalledApps(new OperationCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                handleFailedResult(RESULT_FOR_GET_MANAGER_DATA_FAILED);
            }

            @Override
            public void onSuccess(String result, byte[] rawBody) {
                // The callback's result only carries the status; the app list itself is read from
                // the manager afterwards.
                JSONObject json = new JsonBuilder(result).build();

                int retCode = json.optInt("code");
                String retMsg = json.optString("message");
                if (retCode == 0) {
                    List<AppBasicInfo> installedAppList = com.xiaomi.assistant.app.manager.AppOperationManager.getInstance().getLocalApps();
                    if (installedAppList == null || installedAppList.size() == 0) {
                        handleFailedResult(RESULT_FOR_MANAGER_NO_DATA);
                    } else {
                        hideLoadView();
                        handleUDTPackageInfos(installedAppList);
                    }
                } else {
                    handleFailedResult(RESULT_FOR_GET_MANAGER_DATA_FAILED);
                }
            }
        });
    }

    /**
     * Empty or null input returns without a request, and so does a list where no entry has a
     * package name, since convertAppsToMap then returns null or an empty map.
     */
    private void getPackageInfosFromServer(List<AppInfo.AppOverview> localApps){
        if(localApps == null || localApps.size() == 0 )        {
            return;
        }
        Map<String, AppInfo.AppOverview> localAppMap = convertAppsToMap(localApps);
        if (localAppMap == null){
            return;
        }
        String packages = convertAppToPackages(localApps);

        // Runs the request on the background executor and delivers on the main executor, so
        // fillAppOverview and handleFailedResult touch views on the main thread.
        ApiClient.getInstance().getService(AppVersionApi.class).loadAppPackageInfo(packages)
                .subscribeOn(Schedulers.from(ThreadPools.backgroundExecutor()))
                .observeOn(Schedulers.from(ThreadPools.mainExecutor()))
                .subscribe(response -> {
                    fillAppOverview(localAppMap, convertToAppOverview(response.getData()));
                }, error -> {
                    // Code 1 matches no switch case, so only the Wi-Fi and device checks in
                    // handleFailedResult can change the view, and it returns early when rows are
                    // already listed.
                    handleFailedResult(1);
                });
    }

    /**
     * Edits the overview objects from localAppMap in place; rows that hold those same objects show
     * the new fields once the list is refreshed. Server entries whose package is not in the map
     * are skipped.
     */
    private void fillAppOverview(Map<String, AppInfo.AppOverview> localAppMap,final List<AppInfo.AppOverview> appOverviews){
        if (localAppMap == null|| appOverviews == null){
            new StringBuilder().append("fillAppOverview param is null,(map== null):").append(localAppMap == null);
            return;
        }
        new StringBuilder().append("compareApps,local app size:").append(appOverviews.size()).append(",server app size:").append(appOverviews.size());
        for (AppInfo.AppOverview overview : appOverviews) {
            if (overview==null) continue;
            AppInfo.AppOverview localOnlineApp =localAppMap.get(overview.getPackageName());
            if (localOnlineApp != null){
                localOnlineApp.setDownloadText(overview.getDownloadText());
                localOnlineApp.setIconUrl(overview.getIconUrl());
                localOnlineApp.setDownloadNum(overview.getDownloadNum());
                localOnlineApp.setVendor(overview.getVendor());
                localOnlineApp.setVersionName(overview.getVersionName());
                localOnlineApp.setSpace(overview.getSpace());
                // Example: local version code 40 and server 42 set display status 11; an equal or
                // lower server code leaves the status as convertPackageToApp set it, 12.
                if ( localOnlineApp.getVersionCode() < overview.getVersionCode()){
                    localOnlineApp.setDisplayStatus(11);
                }
                new StringBuilder().append("find server app package name:").append(overview.getAppName()).append(" server app :").append(overview.getVersionCode()).append("versoncode,app local :").append(localOnlineApp.getVersionCode());
            }else {
                new StringBuilder().append("not find server app package name:").append(overview.getPackageName());
            }
        }
        mListView.refresh();
    }
    /**
     * Joins package names with commas and no trailing comma, e.g. a, b, c becomes "a,b,c".
     */
    private String convertAppToPackages(List<AppInfo.AppOverview> appOverviews){
        StringBuilder pkgStr = new StringBuilder();
        int size = appOverviews.size();
        for (int i = 0; i < size; i++) {
            pkgStr.append(appOverviews.get(i).getPackageName());
            if (i != size - 1) {
                pkgStr.append(",");
            }
        }
        return pkgStr.toString();
    }

    /**
     * Null or empty input yields a new empty list, which fillAppOverview then loops over without
     * changes.
     */
    private List<AppInfo.AppOverview> convertToAppOverview(List<AppPackageInfoBean> appPackageInfos){
        List<AppInfo.AppOverview> overviews = new ArrayList<>();
        if(appPackageInfos == null || appPackageInfos.size()==0){
            return overviews;
        }
        for (int i = 0; i < appPackageInfos.size(); i++) {
            AppPackageInfoBean appPackageInfoBean = appPackageInfos.get(i);
            AppInfo.AppOverview overview = new AppInfo.AppOverview();
            overview.setPackageName(appPackageInfoBean.packageX);
            overview.setVersionCode(appPackageInfoBean.ver_code);
            overview.setVersionName(appPackageInfoBean.ver_name);
            overview.setIconUrl(appPackageInfoBean.icon);
            overview.setDownloadCountText(appPackageInfoBean.download_count);
            overview.setSpace(appPackageInfoBean.space);
            overview.setSize(appPackageInfoBean.size);
            overview.setVendor(appPackageInfoBean.vendor);
            overview.setAppName(appPackageInfoBean.name);
            // The download text field carries the bean's id as a string, and the source file
            // carries its category.
            overview.setDownloadText(String.valueOf(appPackageInfoBean.id));
            overview.setSourceFile(appPackageInfoBean.appCategory);
            overviews.add(overview);
        }
        return overviews;
    }

    /**
     * A null object, or storage values that fail the check below, detach and hide the header and
     * give the list its own top padding. Valid values move that top padding onto the header
     * instead.
     */
    private void adjustListHeadView(JSONObject jsonObject){
        new StringBuilder().append("adjustListHeadView : ").append(jsonObject);
        int padding_side = (int) getResources().getDimension(R.dimen.margin_15);
        int padding_top = (int) getResources().getDimension(R.dimen.margin_20);
        if (jsonObject == null) {
            mListView.setContentPadding(padding_side, padding_top, padding_side, 0);
            mListView.onPaddingChanged(R.drawable.card_break_1, R.drawable.card_break_2, R.drawable.card_break_3);
            mListView.setHeaderView(null, null, false);
            mListHeadView.setVisibility(View.GONE);
            return;
        }

        float total = 0;
        float free = 0;
        try {
            // A missing or null key leaves the value at 0; a parse exception keeps whatever was
            // read before it.
            if (!jsonObject.isNull("total")) {
                total = (float) jsonObject.getDouble("total");
            }
            if (!jsonObject.isNull("free")) {
                free = (float) jsonObject.getDouble("free");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append("get storage total:").append(total).append(",free").append(free);

        // Requires total > free >= 0; e.g. total 32000 and free 8000 pass, while 0 and 0, or free
        // above total, hide the header.
        if (!(total > free && free >= 0)) {
            mListView.setContentPadding(padding_side, padding_top, padding_side, 0);
            mListView.onPaddingChanged(R.drawable.card_break_1, R.drawable.card_break_2, R.drawable.card_break_3);
            mListView.setHeaderView(null, null, false);
            mListHeadView.setVisibility(View.GONE);
            return;
        }
        adjustStorageSize(total, free);

        TextView title = (TextView) mListHeadView.findViewById(R.id.app_manager_head_title);
        // Without connected device data the title keeps its previous text.
        ParcelDeviceData deviceData = getConnectedDeviceData();
        if (deviceData != null) {
            title.setText(deviceData.name);
        }

        View headRoot = mListHeadView.findViewById(R.id.app_manager_listhead_group);
        headRoot.setPadding(padding_side, padding_top, padding_side, 0);
        mListView.setContentPadding(padding_side, 0, padding_side, 0);
        mListView.onPaddingChanged(R.drawable.card_break_2, R.drawable.card_break_2, R.drawable.card_break_3);
        mListView.setHeaderView(mListHeadView, null, false);
        mListHeadView.setVisibility(View.VISIBLE);
    }

    /**
     * Divides by 1000 and formats to at most one decimal: total 32000 shows "32GB", free 8500
     * shows "8.5GB", and 12345 shows "12.3GB".
     */
    private void adjustStorageSize(float total, float free){
        new StringBuilder().append("adjustStorageSize:(").append(total).append(",").append(free).append(")");
        mStorageTotal = total;
        mStorageFree = free;

        TextView sizeTotal = (TextView) mListHeadView.findViewById(R.id.app_manager_head_total_size);
        NumberFormat format = new DecimalFormat("###.#");
        sizeTotal.setText(format.format(total / 1000) + "GB");

        TextView sizeFree = (TextView) mListHeadView.findViewById(R.id.app_manager_head_avaliable_size);
        sizeFree.setText(format.format(free / 1000) + "GB");

        ProgressBar bar = (ProgressBar) mListHeadView.findViewById(R.id.app_install_progressbar);
        // The bar shows used space: total 32000 and free 8500 give progress 23500 out of 32000.
        // The float values are truncated to int.
        bar.setMax((int) total);
        bar.setProgress((int) (total - free));
    }

    /**
     * convertPackageToApp skips entries that are not AppItem, so a non-empty input can still give
     * an empty list, which is reported as no data.
     */
    private void handleUDTPackageInfos(List<AppBasicInfo> mInstalledAppList) {
        List<AppInfo.AppOverview> localApps = convertPackageToApp(mInstalledAppList);
        if (localApps == null) {
            handleFailedResult(RESULT_FOR_GET_MANAGER_DATA_FAILED);
        } else if (localApps.size() == 0) {
            handleFailedResult(RESULT_FOR_MANAGER_NO_DATA);
        } else {
            // Diff the installed packages against the ones already listed
            List<AppInfo.AppOverview> addList = new ArrayList<>();
            List<AppInfo.AppOverview> deleteList = new ArrayList<>();
            HashSet<String> currentPkgs = new HashSet<>();
            HashSet<String> deletePkgs = new HashSet<>();
            for (AppInfo.AppOverview appInfo : localApps) {
                new StringBuilder().append("getAppName:").append(appInfo.getAppName()).append(" getIconUrl:").append(appInfo.getIconUrl());
                if (appInfo.getPackageName() != null) {
                    currentPkgs.add(appInfo.getPackageName());
                    if (!mListAppMap.containsKey(appInfo.getPackageName())) {
                        addList.add(appInfo);
                    }
                    // Each load replaces the stored holder even for packages already listed, so
                    // the map holds this load's objects.
                    mListAppMap.put(appInfo.getPackageName(), new AppManageActivityV2.AppOverviewHolder(appInfo));
                }
            }

            // Stale keys are only collected here and removed after the scan, so the map is not
            // modified while its key set is iterated.
            for (String pkgName : mListAppMap.keySet()) {
                if (!currentPkgs.contains(pkgName)) {
                    deletePkgs.add(pkgName);
                }
            }

            for (AppInfo.AppOverview appInfo : mListView.getDataList()) {
                if (deletePkgs.contains(appInfo.getPackageName())) {
                    deleteList.add(appInfo);
                }
            }

            for (String pkgName : deletePkgs) {
                mListAppMap.remove(pkgName);
            }
            // The header is reset on every successful load before rows change.
            adjustListHeadView(null);
            mListView.removeData(deleteList);
            mListView.addOverviews(addList);
            // The server lookup covers every installed app, not just the newly added ones.
            getPackageInfosFromServer(localApps);
        }
    }

    /**
     * Handed only to button id 10 actions; whatever the uid and request code, it reloads the full
     * list.
     */
    AppBaseActivity.IntegerCallback mAppResultCallback = new AppBaseActivity.IntegerCallback() {
        @Override
        public void onResult(int packageUid, Integer requestCode) {
            requestTVInstallAppData();
        }
    };

    /**
     * Returns null only for null input; null entries and entries that are not AppItem are dropped.
     * Every app starts with display status 12, and its system flag comes from isFlagged.
     */
    public static List<AppInfo.AppOverview> convertPackageToApp(List<AppBasicInfo> packageInfo) {
        if (packageInfo != null) {
            List<AppInfo.AppOverview> appInfos = new ArrayList<>();
            for (AppBasicInfo item : packageInfo) {
                if (item != null && item instanceof com.xiaomi.assistant.app.manager.AppItem) {
                    com.xiaomi.assistant.app.manager.AppItem packageItem = (com.xiaomi.assistant.app.manager.AppItem) item;
                    AppInfo.AppOverview app = new AppInfo.AppOverview();
                    app.setVersionName(packageItem.getAppVersion());
                    app.setPackageName(packageItem.getAppPkgName());
                    app.setVersionCode(packageItem.getAppVerCode());
                    app.setAppName(packageItem.getAppName());
                    app.setDisplayStatus(12);
                    app.setSystem(packageItem.isFlagged());
                    appInfos.add(app);
                }
            }
            return appInfos;
        }
        return null;
    }

    /**
     * Null or empty input returns null, not an empty map; with duplicate package names the later
     * overview wins.
     */
    public static Map<String, AppInfo.AppOverview> convertAppsToMap(List<AppInfo.AppOverview> appOverviews) {
        if (appOverviews == null || appOverviews.size() == 0) {
            new StringBuilder().append("converAppsToMap param is null,(appOverviews== null):").append(appOverviews == null);
            return null;
        }
        Map<String, AppInfo.AppOverview> appInfoMap = new HashMap<>();
        for (AppInfo.AppOverview overview : appOverviews) {
            if (overview != null && overview.getPackageName() != null) {
                appInfoMap.put(overview.getPackageName(), overview);
            }
        }
        return appInfoMap;
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    public LoadingBaseView getLoadingView() {
        return mLoadResultView;
    }

    @Override
    public void handleAppButtonAction(AppItemView view, AppInfo.AppOverview appOverview, AppBaseActivity.IntegerCallback callback, int btnTxtId, boolean fromUser) {
        // The base action runs first, then the click is tracked. Id 10 uses a fixed label;
        // otherwise the control view's text is used, and with no control view the label is null.
        super.handleAppButtonAction(view, appOverview, callback, btnTxtId, fromUser);
        String scope=null;
        if (10 == btnTxtId) {
            scope = "卸载";
        } else if (view.getControlView() != null) {
            scope = view.getControlView().getText().toString();
        }
        trackClick(scope, appOverview.getPackageName(), "btn");
    }

    /**
     * Wraps one overview as the value stored in mListAppMap.
     */
    private class AppOverviewHolder {
        AppInfo.AppOverview overview;
        private boolean flag = false;

        public AppOverviewHolder(AppInfo.AppOverview info) {
            overview = info;
        }
    }

    @Override
    protected void onQuasanixReady() {
        // Wi-Fi or an enabled soft AP both count as a network; without either the load is skipped
        // and the no-network state is shown.
        if (!NetworkUtils.isWifiConnected(this) && !isSofTApEnabled()) {
            handleFailedResult(RESULT_FOR_GET_MANAGER_DATA_FAILED_NOWIFI);
            return;
        }
        // With a network but no connected device, no request is made and the device check is
        // deferred to window focus.
        if (!isQuasanixConnecting()) {
            handleFailedResult(RESULT_FOR_GET_MANAGER_DATA_FAILED_NODEVICE);
            return;
        }
        requestTVInstallAppData();
    }

    private void trackPageExpose(String page, String pageName) {
    }

    private void trackClick(String scope, String content, String target) {
    }

    @Override
    public AppChild getAppChild() {
        return AppChild.MANAGE;
    }
}
