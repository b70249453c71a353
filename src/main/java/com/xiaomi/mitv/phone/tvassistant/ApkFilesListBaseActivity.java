/*
 * Keeps a list of app entries in step with install events from TvInstallManager, showing each
 * entry's status and progress. onCreate builds the package-name map and the header, lets the
 * subclass build its views, wires the list listeners, then attaches mCallback; onDestroy detaches
 * it. fillListView sorts each entry into a state using AppOperationManager and fills the list on
 * mHandler. Progress and result callbacks are also posted to mHandler, which finds the matching
 * visible row and updates both its data object and its view. Rows bound later are restyled from
 * the current install queue.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListViewV2;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import com.evlerio.quasanix.common.Logger;

public abstract class ApkFilesListBaseActivity extends ApkFileBaseActivity {

    private static String TAG = ApkFilesListBaseActivity.class.getName();
    /**
     * Keyed by package name and filled by fillListView; a later entry with the same package
     * replaces the earlier one. Install results update these stored objects even when no row shows
     * them.
     */
    protected ConcurrentHashMap<String, AppOverview> mListAppMap;
    protected View mListHeadView;
    protected Handler mHandler = new Handler();
    /**
     * One reused runnable. onProgressUpdateImpl removes any pending post before posting again, so
     * a burst of progress events leaves at most one queued update, carrying the latest overview.
     */
    private ProgressUpdateRunnable mProgressUpdateRunnable = new ProgressUpdateRunnable();

    protected abstract void setupViews();

    public abstract AppListViewV2 getAppListView();

    /**
     * Runs after setupViews, so getAppListView can return the subclass's list. If it returns null,
     * no listeners are installed.
     */
    private void initListView() {
        AppListViewV2 listView = getAppListView();
        if(listView != null) {
            listView.setOnAppCtrlBtnClickListener(new AppListItemView.OnAppCtrlBtnClickListener() {
                @Override
                public void onCtrlButtonClick(AppListItemView v, AppOverview appItem, int action, boolean isItem) {
                    handleAppButtonAction(v, appItem, null, action, isItem);
                }
            });

            listView.setOnAppListItemChangeListener(new AppListViewV2.OnAppListItemChangeListener() {
                @Override
                public void onItemBound(AppListItemView itemView) {
                    // Each time a row is bound to data, its status is worked out again from the
                    // install queue, so the row does not keep the state it last showed.
                    updateViewWaitingAndInstallingStatus(itemView);
                }
            });

            listView.setShowDivider(true);
        }
    }


    /**
     * Changes only the object stored in mListAppMap, not any view. A package that fillListView
     * never stored is ignored.
     */
    private void updateDataInstallSucceedStatus(final boolean status,
                                                        final AppOverview overview) {
        if(overview != null && overview.getPackageName() != null){
            final AppOverview app = mListAppMap.get(overview.getPackageName());
            if(app != null) {
                int waitingAppCount = TvInstallManager.getInstance().getAppList().size();
                // An entry at display status 0 keeps that status while the install queue is
                // non-empty, so the result is dropped for it.
                if (app.getDisplayStatus() == 0 && waitingAppCount > 0) {
                    return;
                }

                // Success gives the same status pair fillListView gives an up-to-date local app
                // (12/2). Failure gives the pair used for a non-local app (9/0).
                if(status){
                    app.setDisplayStatus(12);
                    app.setStatus(2);
                }else{
                    app.setDisplayStatus(9);
                    app.setStatus(0);
                }
            }
        }
    }

    /**
     * Same rule as updateDataInstallSucceedStatus, but applied to the row's data and its view.
     * Success also registers the entry with AppOperationManager. Failure also resets the progress
     * bar to 0.
     */
    private void updateViewInstallSucceedStatus(final boolean status,
                                                        final AppListItemView itemView) {
        if(itemView != null && itemView.getData() != null) {
            int waitingAppCount = TvInstallManager.getInstance().getAppList().size();
            if (itemView.getData().getDisplayStatus() == 0 && waitingAppCount > 0) {
                return;
            }

            if(status){
                itemView.getData().setDisplayStatus(12);
                itemView.getData().setStatus(2);

                itemView.setDisplayStatus(12);
                AppOperationManager.getInstance().addAppOverview(itemView.getData());

            }else{
                itemView.getData().setDisplayStatus(9);
                itemView.getData().setStatus(0);

                itemView.setDisplayStatus(9);
                itemView.getProgressView().setProgress(0);

            }
        }
    }

    /**
     * Progress comes from TvInstallManager as one global value, not per app, so callers use this
     * only for the row at the head of the queue. Rows with size 0 or less, or display status 12,
     * are left alone.
     */
    private void updateViewInstallingStatus(final AppListItemView itemView){
        if (itemView != null && itemView.getData() != null) {

            final int max = itemView.getData().getSize();
            int cur = TvInstallManager.getInstance().getProgress();
            if (max > 0 && itemView.getData().getDisplayStatus() != 12) {
                // progress shown is capped at 90% of the size
                float maxProgress = max * 0.9F;
                // Example: size 1000 gives maxProgress 900. If cur is 950, the row gets status 6
                // and the bar shows 900 of 1000. If cur is 400, the row gets status 3 and the bar
                // shows 400 of 1000.
                if (cur >= maxProgress) {
                    itemView.getData().setDisplayStatus(6);
                    itemView.setDisplayStatus(6);
                    itemView.getProgressView().setMax(max);
                    itemView.getProgressView().setProgress((int) maxProgress);
                } else {
                    itemView.getData().setDisplayStatus(3);
                    itemView.setDisplayStatus(3);
                    itemView.getProgressView().setMax(max);
                    itemView.getProgressView().setProgress(cur);
                }
            }
        }
    }

    /*
     * 状态队列中
     */
    private void updateViewWaitingAndInstallingStatus(final AppListItemView itemView){
        if (itemView != null && itemView.getData() != null) {
            if(itemView.getData().getApkUrl() == null){
                return;
            }

            // The bar is reset before the queue lookup. A row whose URL is not queued keeps its
            // status but shows zero progress.
            itemView.getProgressView().setProgress(0);

            String aName = itemView.getData().getApkUrl();
            // Iterates over a copy of the queue, so later changes to the manager's list do not
            // affect this loop.
            ArrayList<AppOverview> waitingList = new ArrayList<AppOverview>();
            waitingList.addAll(TvInstallManager.getInstance().getAppList());

            for (AppOverview app : waitingList) {
                if (aName.equalsIgnoreCase(app.getApkUrl())) {
                    int index = waitingList.indexOf(app);
                    // Index 0 is the entry currently installing and gets live progress. Any later
                    // position is marked waiting with display status 0.
                    if(index == 0){
                        updateViewInstallingStatus(itemView);
                    }else{
                        itemView.getData().setDisplayStatus(0);
                        itemView.setDisplayStatus(0);
                    }
                }
            }

        }
    }

    /**
     * All work is posted to mHandler. A null or empty list, or no list view, adds the no-apk
     * layout across the root view and returns without touching mListAppMap.
     */
    public void fillListView(final List<AppOverview> overviews) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (overviews == null || overviews.size() <= 0 || getAppListView() == null) {
                    ViewGroup v = (ViewGroup) findViewById(R.id.activity_app_category_list_root);
                    View noapk = View.inflate(ApkFilesListBaseActivity.this, R.layout.widget_no_apk, null);
                    v.addView(noapk, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    return;
                }

                final List<AppOverview> items = new ArrayList<AppOverview>();
                for (AppOverview overview : overviews) {
                    // Entries without a package or app name are skipped. The header count uses the
                    // size of the input list, which includes these skipped entries.
                    if (overview == null || overview.getPackageName() == null || overview.getAppName() == null) {
                        continue;
                    }

                    AppOperationManager operationManager = AppOperationManager.getInstance();
                    // A local and outdated app gets status 3/11. A local, current app gets 2/12.
                    // Any other app gets 0/9.
                    if (operationManager.isLocalApp(overview.getPackageName())) {
                        if (operationManager.isOutdated(overview.getPackageName(), overview.getVersionCode())) {
                            overview.setStatus(3);
                            overview.setDisplayStatus(11);
                        } else {
                            overview.setStatus(2);
                            overview.setDisplayStatus(12);
                        }
                    } else {
                        overview.setStatus(0);
                        overview.setDisplayStatus(9);
                    }
                    mListAppMap.put(overview.getPackageName(), overview);
                    items.add(overview);
                }

                // Old rows are cleared before the new ones are added. mListAppMap is not cleared,
                // so entries from earlier calls stay in it.
                getAppListView().clearData();
                getAppListView().addOverviews(items);

                TextView textView = (TextView)mListHeadView.findViewById(R.id.apk_count_title);
                // The header string is a format that takes the entry count as its argument.
                String title = ApkFilesListBaseActivity.this
                        .getResources().getString(R.string.apk_file_list_view_header);
                if (overviews != null)
                    textView.setText(String.format(title, overviews.size()));

                // Dimension values are in pixels and are truncated to int. The same left margin is
                // used on both sides.
                int marginLeft = (int) (getResources().getDimension(R.dimen.margin_54));
                int marginTB = (int) (getResources().getDimension(R.dimen.margin_20));
                mListHeadView.findViewById(R.id.listhead_group).setPadding(marginLeft, marginTB, marginLeft, marginTB);
            }
        });
    }

    @Override
    protected void onQuasanixReady() {
        // If a connection is already in progress when ready, the TV version is checked at once.
        // The listener runs the check again for each device change that reports a non-null IP.
        if (isQuasanixConnecting()) {
            new CheckTvVersionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        setOnQuasanixConnectedDeviceChangedListener(new MilinkActivity.QuasanixConnectedDeviceListener() {
            @Override
            public void onQuasanixConnectedDeviceChanged(String ip) {
                if (ip != null) {
                    new CheckTvVersionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListAppMap = new ConcurrentHashMap<>();

        mListHeadView = LayoutInflater.from(this).inflate(R.layout.apk_file_list_view_header, null);
        setupViews();
        initListView();
        // Attached last, so progress and result callbacks can find a list view that is already
        // built.
        TvInstallManager.getInstance().attachCallback(this, mCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here stops callbacks from reaching a destroyed activity's views.
        TvInstallManager.getInstance().detachCallback();
    }


    /**
     * Both callbacks only delegate. The Impl methods post their view work to mHandler.
     */
    protected ApkPostProgressModel.ProgressCallback mCallback = new ApkPostProgressModel.ProgressCallback() {
        @Override
        public void onProgress(int cur, AppOverview app) {
            onProgressUpdateImpl(cur, app);
        }

        @Override
        public void onResult(boolean isSuc, AppOverview app) {
            onStatusUpdateImpl(isSuc, app);
        }
    };


    public void onProgressUpdateImpl(int cur, AppOverview app){
        // app is dereferenced here, so a null app throws before anything is posted.
        Logger.d(TAG, "onProgressUpdate cur: " + cur + " apk: " + app.getApkUrl());
        mProgressUpdateRunnable.setOverview(app);
        mHandler.removeCallbacks(mProgressUpdateRunnable);
        mHandler.post(mProgressUpdateRunnable);
    }

    private class ProgressUpdateRunnable implements Runnable {
        private AppOverview overview;

        public void setOverview(AppOverview overview) {
            this.overview = overview;
        }

        @Override
        public void run() {
            if(overview == null || overview.getApkUrl() == null
                    || getAppListView() == null){
                return;
            }

            // Only rows currently attached as children are scanned. A row bound later is refreshed
            // through the item-bound listener. The first row whose apk URL matches, ignoring case,
            // is updated, and then the scan stops.
            ViewGroup listView = getAppListView().getListView();
            if(listView != null){
                int size = listView.getChildCount();
                for(int i = 0; i < size; i++){
                    View view = listView.getChildAt(i);
                    if(view instanceof AppListItemView){
                        final AppListItemView itemView = (AppListItemView) view;
                        AppOverview item = itemView.getData();
                        if(item != null && item.getApkUrl() != null
                                && item.getApkUrl().equalsIgnoreCase(overview.getApkUrl())){
                            updateViewInstallingStatus(itemView);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void onStatusUpdateImpl(final boolean isSuc, final AppOverview app){

        // Clears any pending progress post so a stale progress update cannot overwrite the result
        // state applied below.
        mHandler.removeCallbacks(mProgressUpdateRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(app == null || app.getPackageName() == null){
                    return;
                }else{
                    // The stored data is updated first, so the result is kept even when there is
                    // no list view.
                    updateDataInstallSucceedStatus(isSuc, app);
                }

                if(getAppListView() == null){
                    return;
                }

                ViewGroup listView = getAppListView().getListView();
                if(listView != null){
                    int size = listView.getChildCount();
                    for(int i = 0; i < size; i++){
                        View view = listView.getChildAt(i);
                        if(view instanceof AppListItemView){
                            final AppListItemView itemView = (AppListItemView) view;
                            AppOverview item = itemView.getData();
                            // Rows here match by package name rather than apk URL. The loop does
                            // not stop at the first match, so every visible row for the package is
                            // updated.
                            if(item != null && item.getPackageName() != null
                                    && item.getPackageName().equalsIgnoreCase(app.getPackageName())){
                                updateViewInstallSucceedStatus(isSuc, itemView);
                            }
                        }
                    }
                }
            }
        });

    }

}
