/*
 * Tracks app installs started from the phone and keeps list item views in step with them, with
 * each app keyed by its overview's download text. getInstallCallback registers an app as
 * installing and returns the callback whose reports are posted to MAIN_HANDLER. canStartInstall
 * allows at most three installs at once, and further items wait in waitQueue through
 * putInstallQueue and pollWaitQueue. Views are bound through addInstallParam or enqueueFromView
 * only while their app is installing or waiting. InstallProgressRunnable and onInstallResult then
 * update the bound views, and onInstallResult ends the install by dropping its callback and
 * statistics entry.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.xiaomi.mitv.phone.tvassistant.AppBaseActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AppInstallManager {

    /**
     * View bindings for progress and result display; one appId can have several when different
     * views show the same app.
     */
    public List<InstallParam> installParams = Collections.synchronizedList(new ArrayList<InstallParam>());
    /**
     * isInstalling tests for an appId here and canStartInstall counts the entries, so a slot frees
     * only when onInstallResult removes the appId.
     */
    public ConcurrentHashMap<String, AppBaseActivity.InstallCallback> installCallbacks = new ConcurrentHashMap<>();
    /**
     * Statistics context per appId: getInstallCallback fills it, and onInstallResult reads and
     * then removes it.
     */
    public ConcurrentHashMap<String, InstallWaitItem> installStatistics = new ConcurrentHashMap<>();
    /**
     * isWaiting scans this queue linearly, matching on the overview's download text.
     */
    public ConcurrentLinkedQueue<InstallWaitItem> waitQueue = new ConcurrentLinkedQueue<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, which
     * must have one or construction throws.
     */
    static final Handler MAIN_HANDLER = new Handler();

    @SuppressLint("UseSparseArrays")
    public AppInstallManager() {
    }

    /**
     * Reports only when the item carries both an overview and an entry. Way is "update" when the
     * item is flagged as an update; reason is empty and the code is sent as a string.
     */
    private void handleStatistic(InstallWaitItem item, boolean success, int errno) {
        new StringBuilder().append("handleStatistic:").append(success);
        if (item != null) {
            if (item.overview != null && item.entry != null) {
                String way = "install";
                if (item.update) {
                    way = "update";
                }
                InstallStatisticReporter.reportInstall(success ? "success" : "fail", way, "",
                        String.valueOf(errno), item.overview);
            }
        }

    }

    /**
     * Returns true only when the param is newly added. An app that is neither installing nor
     * waiting is refused, and a param whose view instance and appId are already present is not
     * added twice. When a param is added, its overview and view are reset to display status 0 and
     * a "start" event is recorded, as "update" when the overview is enabled.
     */
    public boolean addInstallParam(String appId, InstallParam param) {
        if (param != null) {
            if (isInstalling(appId) || isWaiting(appId)) {
                boolean existSame = false;
                for (int index = 0; index < installParams.size(); index++) {
                    InstallParam ip = installParams.get(index);
                    if (ip != null) {
                        // The comparison uses view identity, so the same app shown in two
                        // different views gets two params.
                        if (ip.getView() == param.getView() && ip.getAppId().equals(appId)) {
                            existSame = true;
                            break;
                        }
                    }
                }
                if (!existSame) {
                    AppInfo.AppOverview appInfo = param.getOverview();
                    if(appInfo != null) {
                        appInfo.setDisplayStatus(0);
                    }
                    AppItemView view = param.getView();
                    if(view != null) {
                        view.setDisplayStatus(0);
                    }
                    installParams.add(param);
                    AppInfo.AppOverview overview = param.getOverview();
                    String type = "install";
                    if (overview != null && overview.enabled) {
                        type = "update";
                    }
                    InstallStatisticReporter.reportInstall("start", type, "", "0", param.getOverview());

                    new StringBuilder().append("addInstallParam ,appid:").append(appId);
                    return true;
                }
            } else {
                new StringBuilder().append("not contain install appid:").append(appId).append(",add quit");
            }

        }
        return false;
    }

    /**
     * Takes the appId from the download text of the view's data and binds the view with no result
     * callback. The view is held weakly, so the manager does not keep it alive.
     */
    public void enqueueFromView(AppItemView view) {
        if (view != null && view.getData() != null) {
            if (isInstalling(view.getData().getDownloadText()) || isWaiting(view.getData().getDownloadText())) {
                WeakReference<AppItemView> viewWR = new WeakReference<>(view);
                String appId = view.getData().getDownloadText();
                InstallParam param = createInstallParam(viewWR, null, appId);
                addInstallParam(appId, param);
            } else {
                new StringBuilder().append("not contain install appid:")
                        .append(view.getData().getDownloadText())
                        .append(",check quit");
            }
        }
    }

    public InstallParam createInstallParam(final WeakReference<AppItemView> viewWR,
                                            final AppBaseActivity.IntegerCallback callback,
                                            final String appId) {
        return new InstallParam(viewWR, callback, appId);
    }

    public InstallWaitItem createWaitItem(AppInfo.AppOverview overview, AssistantStatisticManagerV2.AppEntry entry, String channel, boolean update){
        return new InstallWaitItem(overview, entry, channel, update);
    }

    public AppBaseActivity.InstallCallback getInstallCallback(final String appId, final AssistantStatisticManagerV2.AppEntry appEntry,
                                      final AppInfo.AppOverview overview, String channel
                                             ) {
        new StringBuilder().append("getAppInstallCallback for appid:").append(appId);

        // Replaces any earlier callback for the same appId. From here on isInstalling returns true
        // and the app counts against canStartInstall.
        AppBaseActivity.InstallCallback callback = new AppInstallCallback(this, appId, overview);
        installCallbacks.put(appId, callback);
        // Statistics are kept only when both entry and overview are given; overview status 3 marks
        // the install as an update.
        if (appEntry != null && overview != null) {
            InstallWaitItem item = new InstallWaitItem();
            item.entry = appEntry;
            item.overview = overview;
            item.update = (overview.getStatus() == 3);
            item.channel = channel;
            installStatistics.put(appId, item);
        }
        return callback;

    }

    public InstallWaitItem pollWaitQueue() {
        return waitQueue.poll();
    }

    /**
     * Walks every param. Those whose view now shows a different app are dropped, and those for
     * other apps are left alone. Each matching param gets the callback, a final display status (12
     * with overview status 2 on success, 9 otherwise) and is then removed. Params whose view has
     * been collected are skipped. After that, statistics are reported and the appId leaves
     * installCallbacks and installStatistics, even if no view matched.
     */
    public void onInstallResult(String appId, AppInfo.AppOverview overview, int code, int result) {
        new StringBuilder().append("on result list size  is :")
                .append(installParams.size())
                .append(",appid:").append(appId)
                .append(",code:").append(code)
                .append(",result:").append(result);
        if (installParams.size() > 0) {

            for (Iterator<InstallParam> iter = installParams.iterator();
                 iter.hasNext(); ) {
                InstallParam param = iter.next();
                if (param != null && param.getOverview() != null && param.getView() != null) {
                    new StringBuilder().append("on result: ").append(param);
                    if(!param.isOverviewMatch()) {
                        iter.remove();
                        continue;
                    }
                    if (!param.getAppId().equals(appId)) {
                        continue;
                    }
                    if (param.callback != null) {
                        param.callback.onResult(code, result);
                    }

                    if (result == AppBaseActivity.APP_RESULT_SUCCESS) {
                        param.getOverview().setDisplayStatus(12);
                        param.getOverview().setStatus(2);
                        param.getView().setDisplayStatus(12);
                    } else {
                        param.getOverview().setDisplayStatus(9);
                        param.getView().setDisplayStatus(9);
                    }
                    iter.remove();
                }
            }
        }
        if (result == AppBaseActivity.APP_RESULT_SUCCESS) {
            handleStatistic(installStatistics.get(appId), true, code);
        } else {
            handleStatistic(installStatistics.get(appId), false, code);
        }
        installCallbacks.remove(appId);
        installStatistics.remove(appId);
        new StringBuilder().append("reomve installParam and remove callback,install size:")
                .append(installParams.size());
    }

    public boolean isInstalling(String appId) {
        return installCallbacks.containsKey(appId);
    }

    public boolean isWaiting(String appId) {
        boolean find = false;
        Iterator<InstallWaitItem> iterator = waitQueue.iterator();
        while (iterator.hasNext()) {
            InstallWaitItem item = iterator.next();
            if (item.getOverview() != null && item.getOverview().getDownloadText().equals(appId)) {
                find = true;
                new StringBuilder().append("find appid(").append(appId).append(") in wait queue");
                break;
            }
        }
        return find;
    }

    public boolean hasWaiting() {
        return !waitQueue.isEmpty();
    }

    /**
     * With two apps registered this returns true; with three it returns false.
     */
    public boolean canStartInstall() {

        return installCallbacks.size() < 3;
    }

    /**
     * Null items are rejected. The same app can be queued more than once, since no duplicate check
     * is made here.
     */
    public boolean putInstallQueue(InstallWaitItem item) {
        if(item == null ) return false;
        new StringBuilder().append("putInstallQueue for appid:").append(item.overview);
        return waitQueue.add(item);
    }

    /**
     * Inner class, so it needs a manager instance. The overview is read from the view's current
     * data on each call, so it follows the view if the view is rebound to another app.
     */
    public class InstallParam {
        String appId;
        boolean finished = false;
        public boolean checked = false;
        WeakReference<AppItemView> viewRef;
        AppBaseActivity.IntegerCallback callback;

        public InstallParam(final WeakReference<AppItemView> viewRef,
                             final AppBaseActivity.IntegerCallback callback,
                            final String appId) {
            this.viewRef = viewRef;
            this.callback = callback;
            this.appId = appId;
        }

        public String getAppId() {
            return this.appId;
        }

        public AppInfo.AppOverview getOverview() {
            AppItemView item = getView();
            if (item != null) {
                return item.getData();
            }
            return null;
        }

        public AppItemView getView() {
            return viewRef != null ? viewRef.get() : null;
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * InstallProgressRunnable removes params marked finished on its next pass.
         */
        public void markFinished() {
            finished = true;
        }

        /**
         * False when the view is gone or now shows another app; onInstallResult uses this to
         * discard stale bindings.
         */
        public boolean isOverviewMatch() {
            AppInfo.AppOverview overview = getOverview();
            return overview != null && overview.getDownloadText().equals(appId);
        }

        @Override
        public  String toString() {
            AppInfo.AppOverview overview = getOverview();
            String name = "";
            String dataId = "-1";
            String pkg = "";
            if( overview != null) {
                dataId = overview.getDownloadText();
                name = overview.getAppName();
                pkg = overview.getPackageName();
            }
            return
                 "{ installParam[appid:" + appId
                + "(dataid:" + dataId
                + ",packageName:" + pkg
                + ",dataname:" + name
                + ")]}";
        }


    }

    /**
     * Holds what an install needs for statistics: overview, statistic entry, channel and whether
     * it is an update. The no-argument constructor leaves the fields for the caller to fill, as
     * getInstallCallback does.
     */
    public class InstallWaitItem {
        AppInfo.AppOverview overview;
        AssistantStatisticManagerV2.AppEntry entry;
        String channel;
        boolean update = false;

        public InstallWaitItem(AppInfo.AppOverview overview, AssistantStatisticManagerV2.AppEntry entry, String channel, boolean update) {
            this.overview = overview;
            this.entry = entry;
            this.channel = channel;
            this.update = update;
        }

        public AppInfo.AppOverview getOverview() {
            return overview;
        }

        public AssistantStatisticManagerV2.AppEntry getEntry() {
            return entry;
        }

        public String getChannel() {
            return channel;
        }

        public InstallWaitItem() {
        }
    }
}
