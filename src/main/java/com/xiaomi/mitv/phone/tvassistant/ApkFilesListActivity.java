/*
 * Lists the APK files found on local storage so the user can install them, after getting the
 * write-storage permission on Android M and later. Once the permission is available, findApkFiles
 * loads the installed-app state and scans for APKs on a background thread. The scan keeps only the
 * newest version of each package, and the results fill the list that setupViewImpl builds. Button
 * actions 9 and 11 first pass a size limit, an optional confirmation dialog and a TV SDK version
 * query (SdkVersionCallback) before they reach the base class handler through
 * handleAppButtonActionInternal; every other action goes to that handler directly. A filePath
 * intent extra starts an install on the first window focus.
 */
package com.xiaomi.mitv.phone.tvassistant;

import social.SocialRequestManager;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.lanmera.andpermission.PermissionHelper;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.util.ApkFileUtils;
import com.xiaomi.mitv.phone.tvassistant.util.ConnectingListener;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import callback.OperationCallback;
import app.column.ColumnDetail;
import android.support.v4.content.ContextCompat;
import app.dialog.CustomAlertDialog;
import app.util2.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安装本地Apk文件
 */
public class ApkFilesListActivity extends ApkFilesListBaseActivity {

    private RCTitleBarV3 mRcTitleBar;
    private AppListViewV2 mListView;
    private LoadResultView mLoadResultView;
    private TextView mTvLocalApkTip;

    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult; it only has to differ from this activity's other request codes.
     */
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARGB value with alpha ff, so the status bar is an opaque light grey.
        setStatusBarColor(0xfff8f8f8);
        // Below M, storage permissions are granted at install time, so the scan can start at once
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest
                    .permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                findApkFiles();
            } else {
                // True only when the system no longer wants a rationale and a request was already made
                // from here (the flag stored at 85), so the dialog opens app settings instead of asking
                // again.
                boolean mNoPrompt;
                String message = getResources().getString(R.string.permission_read_external_storage, "读取本地应用");
                if (PermissionHelper
                        .shouldShowRationale(this, Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        && SpUtils.getDefaultBoolean(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        false)) {
                    mNoPrompt = true;
                } else {
                    mNoPrompt = false;
                }
                // onClear either opens settings or requests the permission; onCancel closes the
                // screen, because the list cannot load without storage access.
                new CustomAlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setCustomMessage(message)
                        .setPositiveText(getResources().getString(R.string.cancel))
                        .setNegativeText(getResources().getString(mNoPrompt ? R.string.permission_setting
                                : R.string.ok))
                        .setListener(new CustomAlertDialog.DialogClickListener() {
                            @Override
                            public void onClear() {
                                if (mNoPrompt) {
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    // A package URI built from this app's own package name makes
                                    // the settings screen open on this app's details page.
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                } else {
                                    SpUtils.putDefaultBoolean(ApkFilesListActivity.this, Manifest.permission
                                            .WRITE_EXTERNAL_STORAGE, true);
                                    ActivityCompat.requestPermissions(ApkFilesListActivity.this, new String[]{Manifest
                                                    .permission.WRITE_EXTERNAL_STORAGE},
                                            REQUEST_READ_EXTERNAL_STORAGE);
                                }
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        })
                        .create().show();
            }
        } else {
            findApkFiles();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case REQUEST_READ_EXTERNAL_STORAGE:
                // Only the first permission and result are checked. Android delivers empty arrays
                // when the request is interrupted, so that case counts as a denial and closes the
                // screen.
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] ==
                        PackageManager
                                .PERMISSION_GRANTED) {
                    findApkFiles();
                } else {
                    storagePerDenied();
                }
                break;
        }
    }

    /**
     * Runs on denial and ends the activity, since nothing can be listed without storage access.
     */
    protected void storagePerDenied() {
        finish();
    }

    @Override
    protected void setupViews() {
        setupViewImpl();
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    /**
     * Builds the list in code. AppListViewV2 fills the root below the tip text and gets margin_15
     * padding left and right, margin_20 on top and none at the bottom. It then shows the loading
     * view until findApkFiles hides it.
     */
    private void setupViewImpl() {
        setContentView(R.layout.activity_app_category_list);
        mRcTitleBar = findViewById(R.id.app_category_list_title);
        mTvLocalApkTip = findViewById(R.id.tv_local_apk_tip);
        String titleTips = getResources().getString(R.string.apk_files_list_title);
        mRcTitleBar.setLeftTitle(titleTips);
        mRcTitleBar.setLeftTitleTextViewVisible(true);
        mRcTitleBar.setLeftImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvLocalApkTip.setVisibility(View.VISIBLE);
        mListView = new AppListViewV2(this);
        RelativeLayout root = findViewById(R.id.activity_app_category_list_root);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchors the list under the tip, so the tip stays visible above the scrolling content.
        params.addRule(RelativeLayout.BELOW, mTvLocalApkTip.getId());
        root.addView(mListView, params);
        mListView.onPaddingChanged(R.drawable.card_break_1, R.drawable.card_break_2, R.drawable
                .card_break_3);
        mListView.getListView().setOnSwipeScrollListener(new ConnectingListener(this));

        int hPadding = (int) getResources().getDimension(R.dimen.margin_15);
        int tPadding = (int) getResources().getDimension(R.dimen.margin_20);
        // getAppListView returns mListView, so this call must come after the list is created
        // above.
        getAppListView().setContentPadding( hPadding, tPadding , hPadding, 0);
        mLoadResultView = new LoadResultView(this);
        mListView.setLoadingView(mLoadResultView);
        mLoadResultView.showLoading();
        // The list was added to the root after the title bar and would be drawn over it; moving
        // the title bar to the end of the child order keeps it on top.
        mRcTitleBar.bringToFront();
    }

    @Override
    public void onConnectDeviceChange(ParcelDeviceData oldDevice, ParcelDeviceData newDevice) {
        // A change of connected device can change what is installable on the TV, so the TV install
        // state is reloaded.
        TvInstallManager.getInstance().refresh();
    }

    /**
     * Guards onWindowFocusChanged so the intent's filePath is installed only on the first focus
     * gain, not each time the window gets focus back, for example after a dialog closes.
     */
    private boolean firstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            firstFocus = false;
            final Intent intent = getIntent();
            String filePath = intent.getStringExtra("filePath");
            if (!TextUtils.isEmpty(filePath)) {
                installFileApp(filePath);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleAppButtonAction(final AppItemView itemView, final AppInfo.AppOverview
            overview, final IntResultCallback openCallback, final int action, final boolean
                                              preActionOnDownload) {
        switch(action) {
            case 9:
            case 11 : {
                // Sizes over 524288000 (500 × 1024 × 1024) get an alert and nothing else. The
                // break leaves the switch, so the install call below is skipped.
                if(overview.getSize()>524288000) {
                    new CustomAlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.app_install_dialog_title))
                            .setMessage(getResources().getString(R.string.app_install_dialog_too_larger_forbidden_msg))
                            .setNegativeText(getResources().getString(R.string.app_install_dialog_btn_confirm))
                            .create().show();
                    break;
                }
                handleAppInstallOnTv(itemView, overview, openCallback, action, preActionOnDownload);
                break;
            }
            // Other actions skip the size check, the confirmation and the SDK query.
            default: {
                handleAppButtonActionInternal(itemView, overview, openCallback, action, preActionOnDownload);
            }
        }
    }

    /**
     * An item that is already selected skips the confirmation. Otherwise the action continues only
     * from the dialog's onClear, and onCancel leaves the item untouched.
     */
    private void handleAppInstallOnTv(final AppItemView itemView, final AppInfo.AppOverview
            overview, final IntResultCallback openCallback, final int action, final
                                              boolean preActionOnDownload) {
        if (overview.selected) {
            handleAppInstallMinSdk(itemView, overview, openCallback, action, preActionOnDownload);
        } else {
            new CustomAlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_install_dialog_title))
                    .setMessage(getResources().getString(R.string.app_install_dialog_app_msg))
                    .setPositiveText(getResources().getString(R.string.app_install_dialog_btn_cancel))
                    .setNegativeText(getResources().getString(R.string.app_install_dialog_btn_ok))
                    .setListener(new CustomAlertDialog.DialogClickListener() {
                        @Override
                        public void onClear() {
                            handleAppInstallMinSdk(itemView, overview, openCallback, action,
                                    preActionOnDownload);
                        }

                        @Override
                        public void onCancel() {

                        }

                    })
                    .create().show();
        }
    }

    /**
     * 查询TV的Android SDK版本
     */
    private void handleAppInstallMinSdk(final AppItemView itemView, final AppInfo.AppOverview
            overview, final IntResultCallback openCallback, final int action,
                                                final boolean preActionOnDownload) {
        // An install state of -1 skips the TV query and goes straight to the base handling. Any
        // other value is compared later against the number the TV returns (see
        // SdkVersionCallback).
        if (overview.getInstallState() == -1) {
            handleAppButtonActionInternal(itemView, overview, openCallback, action, preActionOnDownload);
        } else {
            SocialRequestManager topics = AssistantDelegate.getOrCreate(this).getTopicManager();
            // The query runs asynchronously with a timeout argument of 10. The action continues
            // only from SdkVersionCallback, so nothing more happens in this method.
            topics.getRequest().getAndroidSDKVersion().executeWithTimeout(topics.buildTargetInfo(),
                    new SdkVersionCallback(this, overview, itemView, openCallback, action,
                            preActionOnDownload), 10);
        }
    }

    @Override
    public AppListViewV2 getAppListView() {
        return mListView;
    }

    /**
     * Runs on the AsyncTask worker thread. Entries whose overview, package name or app name is
     * null are dropped, and one overview is kept per package. For example, two APKs of one package
     * with versionCode 3 and 5 leave only the 5; when the codes are equal, the first one found
     * stays. The result follows HashMap order, not scan order.
     */
    private ArrayList<AppInfo.AppOverview> requestApkFiles() {
        ArrayList<ColumnDetail> apkList = ApkFileUtils.findLocalApkFiles(this);
        ArrayList<AppInfo.AppOverview> apks = new ArrayList<>();
        Map<String, AppInfo.AppOverview> localAppOverviewMap = new HashMap<>();
        for (ColumnDetail e : apkList) {
            AppInfo.AppOverview overview = ApkFileUtils.buildAppOverview(this, e);
            if (overview != null && overview.getPackageName() != null && overview.getAppName() !=
                    null) {
                AppInfo.AppOverview stored = localAppOverviewMap.get(overview.getPackageName());
                if (stored == null) {//不存在，直接存
                    localAppOverviewMap.put(overview.getPackageName(), overview);
                } else if (stored.getVersionCode() < overview.getVersionCode()) {//已存在，更新为最新版本
                    localAppOverviewMap.put(overview.getPackageName(), overview);
                }

            }
        }
        for (Map.Entry<String, AppInfo.AppOverview> entry : localAppOverviewMap.entrySet()) {
            apks.add(entry.getValue());
        }
        return apks;
    }

    /**
     * getInstalledApp starts first so its installed-state updates can refresh the list. The scan
     * runs on the thread pool, and onPostExecute, on the UI thread, fills the list and hides the
     * loading view unless the task was cancelled.
     */
    private void findApkFiles() {
        getInstalledApp();
        new AsyncTask<Void, Void, ArrayList<AppInfo.AppOverview>>() {
            @Override
            protected ArrayList<AppInfo.AppOverview> doInBackground(Void... voids) {
                return requestApkFiles();
            }

            @Override
            protected void onPostExecute(ArrayList<AppInfo.AppOverview> apkList) {
                super.onPostExecute(apkList);
                if (isCancelled()) {
                    return;
                }
                // The scan returns every APK in one pass, so the load-more phase is marked
                // finished before the list is filled.
                mListView.getListView().setLoadMorePhaseFinished(true);
                fillListView(apkList);
                mLoadResultView.hideLoading();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private static final String SEARCH_ACTIVITY_INTENT = "com.xiaomi.tvassistant.action" + "" +
            ".START_SEARCH_ACTIVITY";


    /**
     * Calls the base class handler directly, bypassing this class's override and its size,
     * confirmation and SDK checks. SdkVersionCallback and RetryInstallRunnable use it to finish an
     * action; calling handleAppButtonAction instead would run those checks again.
     */
    final void handleAppButtonActionInternal(final AppItemView itemView, final AppInfo.AppOverview overview, final IntResultCallback openCallback, final int action, final boolean preActionOnDownload) {
        super.handleAppButtonAction(itemView, overview, openCallback, action, preActionOnDownload);
    }
    /**
     * Loads the installed apps. On success, each entry in ApkInstallManager's list whose package
     * AppOperationManager reports as local is marked successful, and the list refreshes once for
     * each such entry. Failures are ignored and the states stay as they were.
     */
    private void getInstalledApp() {
        AppOperationManager manager = AppOperationManager.getInstance();
        manager.loadInstalledApps(new OperationCallback() {
            @Override
            public void onFailed(int code, String s) {

            }

            @Override
            public void onSuccess(String s, byte[] bytes) {
                List<AppInfo.AppOverview> appOverviews = ApkInstallManager.getInstance().getApkList();
                if (appOverviews != null && appOverviews.size() > 0) {
                    for (int i = 0; i < appOverviews.size(); i++) {
                        AppInfo.AppOverview appOverview = appOverviews.get(i);
                        AppOperationManager manager = AppOperationManager.getInstance();
                        if (manager.isLocalApp(appOverview.getPackageName())) {
                            ApkInstallManager.getInstance().updateApkSuccessStatus(
                                    appOverview.getPackageName(), appOverview.getAppName());
                            mListView.refresh();
                        }
                    }
                }
            }
        });
    }
}
