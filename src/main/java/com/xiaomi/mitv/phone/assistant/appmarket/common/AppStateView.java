/*
 * Abstract view that drives one app entry's install, update or open action and shows the app's
 * state. bindAppInfo stores the AppInfoV2 and sets its initial status. performAction handles a tap
 * by enqueuing an install or opening the app. The InstallListener callbacks filter events by
 * package name, recompute the status through the manager and report it. Subclasses draw the state
 * in onStatusChanged and updateProgress. The status is stored on the AppInfoV2 itself, so every
 * holder of that object sees the same value.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.xiaomi.assistant.app.data.IAppAdapterItem;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.assistant.app.manager.InstallListener;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;

import app.utils.ActivityChecker;
import app.utils.ToastUtil;

import callback.OperationCallback;

import com.evlerio.quasanix.common.Logger;

import click.ClickUtils;

public abstract class AppStateView extends RelativeLayout implements InstallListener {
    private final String TAG = "AppStateView";

    private Context context;
    private AppInfoV2 appInfo;

    public AppStateView(Context context) {
        this(context, null);
    }

    public AppStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private CheckConnectingMilinkActivity getActivity() {
        // The view's Context must be a CheckConnectingMilinkActivity, or this cast throws
        // ClassCastException when performAction checks it.
        return (CheckConnectingMilinkActivity) context;
    }

    @Override
    public void onInstallSuccess(String packageName) {
        // Records appInfo only when its own package finished. bindAppInfo must run before any
        // install callback, because appInfo is used without a null check.
        if (packageName.equals(appInfo.getAppPkgName())) {
            AppOperationManager.getInstance().addLocalApp(appInfo);
            IAppAdapterItem.STATUS newStatus = resolveStatus(appInfo);
            appInfo.setStatus(newStatus);
            onStatusChanged(newStatus);
        }
    }

    @Override
    public void onInstallFailed(String packageName, int failCode, String message) {
        if (packageName.equals(appInfo.getAppPkgName())) {
            IAppAdapterItem.STATUS newStatus = resolveStatus(appInfo);
            appInfo.setStatus(newStatus);
            onStatusChanged(newStatus);

            // Codes 21103 and 21102 show the same start-failed message formatted with the app
            // name. 21104 shows a fixed message. Any other code asks AppHelper for a tip and
            // toasts only if the tip is non-empty.
            if(failCode == 21103) {
                ToastUtil.showToast(String.format(context.getString(R.string.install_start_failed), appInfo.getAppName()));
            } else if(failCode == 21102) {
                ToastUtil.showToast(String.format(context.getString(R.string.install_start_failed), appInfo.getAppName()));
            }else if(failCode == 21104) {
                ToastUtil.showToast(R.string.install_phone_talk_back);
            } else {
                String toastMsg = AppHelper.getInstallTip(context, failCode, appInfo.convertToAppOverView());
                if(!TextUtils.isEmpty(toastMsg)) {
                    ToastUtil.showToast(toastMsg);
                }
            }
        }
    }

    @Override
    public void onInstallProgress(String packageName, int installId, int current, int total) {
        // Computed before the package filter. For example, 30 of 120 gives 0.25. Float division by
        // a total of 0 yields NaN or Infinity instead of throwing.
        float progress = (float) current / (float) total;

        // Like the other callbacks, this needs bindAppInfo to have run, since appInfo is read
        // without a null check.
        if (packageName.equals(this.appInfo.getAppPkgName())) {
            updateProgress(progress);
        }
    }

    protected abstract void onStatusChanged(IAppAdapterItem.STATUS newStatus);


    public void bindAppInfo(AppInfoV2 appInfo) {
        this.appInfo = appInfo;
        Logger.debug(TAG, "pkgName = " + this.appInfo.getAppPkgName());

        IAppAdapterItem.STATUS newStatus;
        // Checks for a local install before an install in progress. resolveStatus checks in the
        // opposite order, so a package that is both installed and installing binds as UPDATE or
        // OPEN but turns INSTALLING after the next callback or tap.
        if (AppOperationManager.getInstance().isLocalApp(this.appInfo.getAppPkgName())) {
            if (AppOperationManager.getInstance().isOutdated(this.appInfo.getAppPkgName(), this.appInfo.getAppVerCode())) {
                newStatus = IAppAdapterItem.STATUS.UPDATE;
            } else {
                newStatus = IAppAdapterItem.STATUS.OPEN;
            }
        } else if (AppOperationManager.getInstance().isInstalling(this.appInfo.getAppPkgName())) {
            newStatus = IAppAdapterItem.STATUS.INSTALLING;
        } else {
            newStatus = IAppAdapterItem.STATUS.INSTALL;
        }
        appInfo.setStatus(newStatus);
        onStatusChanged(newStatus);
    }

    protected abstract void updateProgress(float progress);

    public void performAction() {
        // Ignores taps that come too quickly after the last one, then taps when the activity is no
        // longer alive, then taps before any app is bound.
        if(ClickUtils.isFastClick()) {
            return;
        }

        if(!ActivityChecker.isActivityAlive(getActivity())) {
            return;
        }

        if (appInfo == null) {
            return;
        }

        IAppAdapterItem.STATUS btnStatus = appInfo.getAppStatus();
        switch (btnStatus) {
            case UPDATE:
            case INSTALL:
                // UPDATE and INSTALL take the same path: queue the package with its id and source,
                // then record statistics built from the same entry.
                AppOperationManager.getInstance().enqueueInstall(appInfo.getAppPkgName(), appInfo.getAppId(), appInfo.getSourceId());
                AppOperationManager.getInstance().recordStatistics(appInfo.convertToStatisticsInfo());

                // Reads the status back from the manager rather than assuming INSTALLING, so the
                // button shows whatever the queue reports right away.
                IAppAdapterItem.STATUS newStatus = resolveStatus(appInfo);
                appInfo.setStatus(newStatus);
                onStatusChanged(newStatus);

                break;
            case OPEN:
                // Opens the installed package through openApp2. Both result callbacks leave the
                // view unchanged.
                AppOperationManager.getInstance().openApp2(appInfo.getAppPkgName(), new OperationCallback() {
                    @Override
                    public void onSuccess(String data, byte[] raw) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
                break;
            // INSTALLING and any other status do nothing on a tap.
            default:

                break;
        }
    }

    /**
     * Priority order: an install in progress comes first, then an installed copy (UPDATE if
     * outdated, otherwise OPEN), and finally INSTALL.
     */
    private IAppAdapterItem.STATUS resolveStatus(AppInfoV2 appInfo) {
        if (AppOperationManager.getInstance().isInstalling(appInfo.getAppPkgName())) {
            return IAppAdapterItem.STATUS.INSTALLING;
        } else if (AppOperationManager.getInstance().isLocalApp(appInfo.getAppPkgName())) {
            if (AppOperationManager.getInstance().isOutdated(appInfo.getAppPkgName(), appInfo.getAppVerCode())) {
                return IAppAdapterItem.STATUS.UPDATE;
            } else {
                return IAppAdapterItem.STATUS.OPEN;
            }
        } else {
            return IAppAdapterItem.STATUS.INSTALL;
        }
    }

}
