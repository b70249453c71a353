/*
 * Singleton front for app handling. It owns one install queue, one local app list and a map of
 * statistics by package, and passes most public calls on to them. init must run first, because it
 * creates those three objects and registers the listeners. A reset or a pause of the request
 * manager clears everything. A resume or an InstallAppEvent reloads the local list, and app status
 * messages add or remove single local apps.
 */
package com.xiaomi.assistant.app.manager;

import android.arch.lifecycle.Observer;
import android.os.Parcelable;
import android.util.Pair;

import com.xiaomi.assistant.app.data.AppStatisticsInfo;
import com.xiaomi.event.InstallAppEvent;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.service.OnTvStatusListener;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import app.info.AppBasicInfo;

import java.util.LinkedHashMap;
import java.util.List;

import app.bus.LiveEventHelper;
import social.SocialRequestManager;
import callback.OperationCallback;
import com.xiaomi.mitv.social.transmit.udt.UdtClient;

/**
 * 负责管理本地应用列表、应用安装流程管理。
 */
public class AppOperationManager implements AssistantDelegate.ResetListener {
    private AppInstallManager installManager;
    private AppLocalManager localManager;
    private LinkedHashMap<String, AppStatisticsInfo> statistics;
    private SocialRequestManager.Observer2 installListener = new SocialRequestManager.Observer2() {
        @Override
        public void onResume() {
            localManager.refresh();
        }

        @Override
        public void onPause() {
            clearAll();
        }
    };
    /**
     * Type 1 adds the app described in extra and type 2 removes it by package name; other types
     * and a missing extra change nothing.
     */
    private OnTvStatusListener tvStatusListener=new OnTvStatusListener(){
        @Override
        public void onAppStatus(TVAppInfo tvAppInfo) {
            super.onAppStatus(tvAppInfo);
            if(tvAppInfo!=null){
                TVAppInfo.ExtraBean extra=tvAppInfo.extra;
                if(extra!=null){
                    String pkgName=extra.packageX;
                    AppLocalManager.SimpleAppInfo info=new AppLocalManager.SimpleAppInfo(extra.verName,extra.icon,pkgName,null,null,extra.verCode,false);
                    if(tvAppInfo.type==1) {
                        AppOperationManager.getInstance().addLocalApp(info);
                    }else if(tvAppInfo.type==2){
                        AppOperationManager.getInstance().removeLocalApp(pkgName);
                    }
                }

            }
        }
    };

    /**
     * The single instance is created when InstanceHolder is first initialized, on the first call,
     * without explicit locking.
     */
    public static AppOperationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onReset() {
        clearAll();
    }

    /**
     * 添加应用到本地应用列表中。
     */
    public void addAppOverview(AppInfo.AppOverview overview) {
        // Calls without an overview or package name are ignored; the rest go through the version
        // check in addOrUpdateApp.
        if (overview == null || overview.getPackageName() == null)
            return;
        localManager.addOrUpdateApp(new AppLocalManager.SimpleAppInfo(overview));
    }

    public void addLocalApp(AppBasicInfo basicInfo) {
        localManager.addOrUpdateApp(basicInfo);
    }

    /**
     * Keyed by package name, so a second record for the same package replaces the first. Records
     * are ignored before init and are dropped when the package's install succeeds or fails.
     */
    public void recordStatistics(AppStatisticsInfo info) {
        if (statistics == null || info == null)
            return;
        statistics.put(info.pkgName, info);
    }

    public void addInstallListener(InstallListener listener) {
        installManager.addInstallListener(listener);
    }

    public void removeInstallListener(InstallListener listener) {
        installManager.removeInstallListener(listener);
    }

    public void setInstallListener(String pkg, InstallListener listener) {
        installManager.setInstallListener(pkg, listener);
    }

    /**
     * Clears the local list without a broadcast, empties the install queue and forgets all
     * statistics; init must have run first.
     */
    public void clearAll() {
        localManager.clear();
        installManager.clearAll();
        statistics.clear();
    }

    public void clearLocalApps() {
        localManager.clear();
    }

    public List<AppBasicInfo> getLocalApps() {
        return localManager.getApps();
    }

    public boolean isLocalApp(String pkgName) {
        return localManager.hasApp(pkgName);
    }

    public void init() {
        installManager = new AppInstallManager();
        localManager = new AppLocalManager();
        statistics = new LinkedHashMap<>();
        // 加入监听
        AssistantDelegate.getInstance().addResetListener(this);
        AssistantDelegate.getInstance().getTopicManager().addObserver(installListener);
        AssistantDelegate.getInstance().addMessageListener(tvStatusListener);
        // 接收安装事件后刷新列表。
        LiveEventHelper.observe(InstallAppEvent.class)
                .subscribe(new Observer<InstallAppEvent>(){
                    @Override
                    public void onChanged(InstallAppEvent v) {
                        localManager.refresh();
                    }
                });
    }

    /**
     * 请求安装一个应用，如果安装队列中不存在该应用，则将此应用请求加入安装队列。
     *
     * @param pkgName 待安装应用包名
     * @param appId   待安装应用appId
     */
    public void enqueueInstall(String pkgName, String appId, int source) {
        // The queue's boolean result is not passed on to the caller.
        installManager.enqueueInstall(pkgName, appId, source);
    }

    public boolean isIdle() {
        return installManager.isIdle();
    }

    public boolean isInstalling(String pkgName) {
        return installManager.isPendingOrInstalling(pkgName);
    }

    public boolean isOutdated(String pkgName, long verCode) {
        return localManager.isOutdated(pkgName, verCode);
    }

    /**
     * The pair is (total, progress), or null when the package is not installing.
     */
    public Pair<Integer, Integer> getInstallProgress(String pkgName) {
        return installManager.getInstallProgress(pkgName);
    }

    /**
     * 启动一个应用
     *
     * @param packageName 待启动应用包名
     * @param callback    操作回调
     */
    public void openApp2(String packageName, OperationCallback callback) {
        SocialRequestManager requestManager = AssistantDelegate.getInstance().getTopicManager();
        UdtClient info = requestManager.buildTargetInfo();
        // Opens the app by package name with an empty second argument; the result goes straight to
        // callback.
        requestManager.getRequest().openApp(packageName, "").execute(info, callback);
    }

    public void removeLocalApp(String pkgName) {
        localManager.removeApp(pkgName);
    }

    public void removeStatistics(String pkgName) {
        if (statistics != null)
            statistics.remove(pkgName);
    }

    public void refreshLocalApps() {
        localManager.refresh();
    }

    public void loadInstalledApps(OperationCallback callback) {
        localManager.loadInstalledApps(callback);
    }

    public void uninstallApp2(String pkgName, OperationCallback callback) {
        AssistantDelegate.getInstance().getTopicManager().getRequest().uninstallApp(pkgName).executeDefault(callback);
    }

    private AppOperationManager() {
    }

    /**
     * Parcelable so that a list of these fits in the change broadcast's Intent extra.
     */
    public interface LocalChangeApp extends AppBasicInfo, Parcelable {
        ChangeType getChangeType();

        enum ChangeType {
            UPDATE, DELETE, ADD,
        }
    }

    private static class InstanceHolder {
        private static final AppOperationManager INSTANCE = new AppOperationManager();
    }
}
