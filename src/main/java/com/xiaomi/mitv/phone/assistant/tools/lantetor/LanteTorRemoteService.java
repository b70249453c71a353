/*
 * Coordinates a karaoke feature between the phone and a TV: checks whether a given package is
 * installed on the TV and new enough, shows a start, upgrade or install prompt, installs the
 * package remotely, and opens or closes ChangbaSongActivity as the TV reports its foreground app.
 * The check result is cached in mValidInstalledState, which goes from NO_VALID to VALIDING while
 * the TV query runs and then to OK, LOW_VERSION or UNINSTALL. Results reach callers through a
 * DialogControl whose dismiss, show and cancel mean installed, too old and missing. Prompts are
 * built by the Install, Upgrade and Start dialog tasks posted through ThreadPools.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.ixvivex.feature.monitor.TopActivityNullException;
import com.ixvivex.feature.lantetor.LanteTorService;
import com.ixvivex.feature.lantetor.VmicLog;
import com.ixvivex.remotecontrol.RemoteControlActivity;
import com.xiaomi.assistant.app.manager.AppOperationManager;
import com.xiaomi.assistant.app.manager.InstallListener;
import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteScreenActivity;
import com.xiaomi.mitv.phone.assistant.settings.Settings;
import com.xiaomi.mitv.phone.assistant.settings.SwitchBuilder;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import app.settings2.SettingsManager;
import app.util2.ThreadPools;
import app.utils.ToastUtil;
import app.watch.AppRunningWatcher;
import dialogs.MessageDialog;
import com.evlerio.quasanix.common.Logger;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.OperationCallback;

/**
 * Single-instance enum, so the fields below are shared by every caller of INSTANCE.
 */
public enum LanteTorRemoteService {
    INSTANCE;
    public static final String CHANGBA_PACKAGE_NAME = "com.changba.sd";
    private static final String TOPIC_TV_STATUS = "TV_STATUS";
    private static final String TOPIC_CHANGBA_SYNC = "CHANGBA_SYNC";
    /**
     * NO_VALID means there is no usable result, so the next check queries the TV again.
     */
    private static final int INSTALL_STATE_NO_VALID = 0;
    private static final int INSTALL_STATE_UNINSTALL = 1;
    private static final int INSTALL_STATE_LOW_VERSION = 2;
    public static final int INSTALL_STATE_OK = 3;
    public static final int INSTALL_STATE_VALIDING = 4;
    /**
     * Lowest accepted verCode: 41 counts as usable, 40 as too old.
     */
    private static final int MIN_VERSION_CODE = 41;
    /**
     * Epoch milliseconds of the last accepted startChangbaActivity call; -1 means none yet.
     */
    private Long startChangbaPageTimeStamp = -1L;
    private boolean queryTvChangbaFlag = false;
    /**
     * Shared install-check cache, written by the query callbacks and the install listener as well
     * as by the synchronized entry points.
     */
    private int mValidInstalledState = INSTALL_STATE_NO_VALID;
    /**
     * Foreground package last reported on the TV_STATUS topic, null until the first message;
     * StartDialogTask reads it to skip its prompt.
     */
    String mTvTopActivity;

    /**
     * Snapshot built by getUpgradeInfo: the texts feed the prompts and switchOn decides whether
     * confirming installs or just dismisses.
     */
    class UpgradeInfo2{
      String tipText;
      String buttonText;
      boolean switchOn;

      private UpgradeInfo2() {}
    }

    final void startChangbaReal(Context context) {
        context.startActivity(new Intent(context, ChangbaSongActivity.class));
    }

    /**
     * True when no start was recorded or more than 1000 ms have passed; a second call 600 ms after
     * the first returns false.
     */
    private boolean validStartTime() {
        return startChangbaPageTimeStamp < 0L
            || System.currentTimeMillis() - startChangbaPageTimeStamp > 1000;
    }

    public synchronized void startChangbaActivity(Context context) {
        startChangbaActivity(context, "openTvApp");
    }

    /**
     * Goes ahead only when the start is not a repeat within one second, or the KTV network switch
     * is on, and ChangbaSongActivity is not already on top; it then acts on the cached install
     * state.
     */
    public synchronized void startChangbaActivity(Context context, final String from) {
        boolean enableByNetwork = false;
        Settings settings = SettingsManager.getInstance().getSettings();
        if(settings!= null) {
            enableByNetwork = settings.isSwitchOn(SwitchBuilder.AppSwitch.KTV_SWITCH);
        }

        boolean isDrive = false;
        // If the top activity cannot be read, isDrive stays false and the start proceeds.
        try {
            isDrive = AppRunningWatcher.getInstance().getTopActivity() instanceof ChangbaSongActivity;
        } catch (TopActivityNullException e) {
            VmicLog.log(e.getMessage());
        }
        if ((validStartTime() || enableByNetwork) && !isDrive) {
            // The stamp is set before the check, so calls in the next second are dropped even when
            // the check only shows a toast.
            startChangbaPageTimeStamp = System.currentTimeMillis();
            // isRemote is false, so a check still running shows a retry toast, and an unchecked
            // state starts a TV query the caller must retry after.
            validChangbaInstalledRemote(context, false, new DialogControl() {
                @Override
                public void dismiss() {
                    showStartDialogOrStartNow(context, from);
                }

                @Override
                public void show() {
                    showUpdateDialog(context);
                }

                @Override
                public void cancel() {
                    showInstallDialog(context);
                }
            });
        }
    }

    /**
     * With no settings, the result keeps switchOn false and null texts.
     */
    final UpgradeInfo2 getUpgradeInfo(){
        UpgradeInfo2 info = new UpgradeInfo2();
        Settings settings = SettingsManager.getInstance().getSettings();
        if(settings!= null) {
            info.switchOn = settings.isSwitchOn(SwitchBuilder.AppSwitch.KTV_UPGRADE_SWITCH);
            info.tipText = settings.getConfigByKey("ktvUpgradeTip");
            info.buttonText = settings.getConfigByKey("ktvUpgradeBtn");
        }
        return info;
    }
    /**
     * These helpers only log and post the matching dialog task, so the dialog appears later from
     * the pool, not during the call.
     */
    private void showInstallDialog(final Context context){
        VmicLog.log("未安装唱吧App");
        ThreadPools.post(new InstallDialogTask(this, context));
    }
    private void showStartDialogOrStartNow(final Context context, final String from){
        VmicLog.log("已安装唱吧App");
        ThreadPools.post(new StartDialogTask(this, context));
    }
    private void showUpdateDialog(final Context context){
        VmicLog.log("唱吧App版本过低");
        ThreadPools.post(new UpgradeDialogTask(this, context));
    }


    /**
     * Only a MainActivity context gives the dialog to its delegate; openOrCloseChangebaActivity
     * later calls that delegate's dismissDialog. Other contexts skip this step.
     */
    static void delegateSimpleTipDialog(Context context, MessageDialog dialog){
        if(context instanceof MainActivity){
            MainActivity activity = (MainActivity)context;
            activity.getChangbaDelegate().setDialog(dialog);
        }
    }

    /**
     * Makes the next validChangbaInstalledOnTv call query the TV again.
     */
    public void resetChangbaValidState() {
        mValidInstalledState = INSTALL_STATE_NO_VALID;
    }

    /**
     * Queries the TV's installed packages in the background and caches the result; a non-null
     * execDialog then gets dismiss, show or cancel. While a result or a running query exists, the
     * call returns at once.
     */
    public void validChangbaInstalledOnTv(final Context context, final DialogControl execDialog) {
        if (mValidInstalledState != INSTALL_STATE_NO_VALID ) {
            return;
        }
        // Set before the executor runs, so overlapping calls see VALIDING and return.
        mValidInstalledState = INSTALL_STATE_VALIDING;
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                VmicLog.log("query changba install ");
                AssistantDelegate.getOrCreate(context).getTopicManager().getRequest()
                    .getInstalledPackages(262157).executeDefault(new OperationCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            VmicLog.log("install app failure: " + msg);
                            VmicLog.log("获取电视安装app信息失败");
                            // Failure resets the state so a later call can query again; execDialog
                            // is not called.
                            mValidInstalledState =  INSTALL_STATE_NO_VALID;
                        }

                        @Override
                        public void onSuccess(String data, byte[] raw) {
                            boolean installed = false;
                            long verCode = 0L;
                            try {
                                // Data is a JSON array whose entries are JSON object strings; the
                                // first entry with the target package wins.
                                JSONArray packages = new JSONArray(data);
                                if (packages.length() > 0) {
                                    for (int i = 0, len = packages.length();
                                        i < len; i++) {
                                        JSONObject object = new JSONObject(packages.getString(i));
                                        String packageName = object.optString("package");
                                        if ("com.changba.sd".equals(packageName)) {
                                            installed = true;
                                            // A missing verCode reads as 0 and therefore counts as
                                            // too old.
                                            verCode = object.optInt("verCode");
                                            VmicLog.log("verCode: " + verCode);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                                // After this toast, installed is still false, so the state becomes
                                // UNINSTALL and cancel runs.
                                Toast.makeText(context, "获取电视安装app信息异常", Toast.LENGTH_SHORT)
                                    .show();
                            }

                            if (installed) {
                                // verCode 41 gives OK and dismiss; 40 gives LOW_VERSION and show.
                                if (verCode >= MIN_VERSION_CODE) {
                                    mValidInstalledState = INSTALL_STATE_OK;
                                    if(execDialog != null){
                                        execDialog.dismiss();
                                    }
                                } else {
                                    mValidInstalledState = INSTALL_STATE_LOW_VERSION;
                                    if(execDialog != null) {
                                        execDialog.show();
                                    }
                                }
                            } else {
                                mValidInstalledState = INSTALL_STATE_UNINSTALL;
                                if(execDialog != null) {
                                    execDialog.cancel();
                                }
                            }
                        }
                    });
            }
        });
    }

    /**
     * The listener ignores every topic except two. TV_STATUS records the TV's foreground package
     * and, 1000 ms later, opens or closes the karaoke page. CHANGBA_SYNC decodes the url field as
     * UTF-8 and passes it to an open ChangbaSongActivity.
     */
    public void subscribe(final Context context) {
        AssistantDelegate.getOrCreate(context).addMessageListener((topicName, payload) -> {
            try {
                VmicLog.log("topic changed, topic: " + topicName + ", msg: " + payload);
                if (!TOPIC_TV_STATUS.equals(topicName) && !TOPIC_CHANGBA_SYNC.equals(topicName)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(payload);
                if (TOPIC_TV_STATUS.equals(topicName)) {
                    mTvTopActivity = jsonObject.optString("package");
                    // The delayed run reads mTvTopActivity when it fires, so a newer message
                    // within that second decides the outcome.
                    ThreadPools.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openOrCloseChangebaActivity(context);
                        }
                    }, 1000);
                }else if(TOPIC_CHANGBA_SYNC.equals(topicName)){
                    String thisUrl =  URLDecoder.decode(jsonObject.optString("url"), StandardCharsets.UTF_8.name());
                    reloadChangbaUrl(thisUrl);
                }
            } catch (Exception e) {
                // Bad JSON of these two topics or an undecodable URL ends here with a toast.
                Toast.makeText(context, "启动唱吧失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 根据电视前台应用启动或关闭唱吧界面
     */
    private void openOrCloseChangebaActivity(Context context) {
        // Nothing changes while the remote screen or remote control page is in front; if the top
        // activity cannot be read, the code falls through to the TV state.
        try {
            if(AppRunningWatcher.getInstance().getTopActivity() instanceof RemoteScreenActivity){
                return;
            }
            if(AppRunningWatcher.getInstance().getTopActivity() instanceof RemoteControlActivity){
                return;
            }
        } catch (TopActivityNullException e) {
            e.printStackTrace();
        }

        // The phone page opens when the TV shows the target package; otherwise an open
        // ChangbaSongActivity is finished.
        if (CHANGBA_PACKAGE_NAME.equals(mTvTopActivity)) {
            VmicLog.log("start changba activity by tv");
            // Requires context to be a MainActivity; any other context throws ClassCastException
            // here.
            MainActivity activity = (MainActivity)context;
            ParcelDeviceData deviceData = activity.connectDeviceInfo();
            if(deviceData != null){
                // LanteTorService gets the connected device's IP before the page opens; with no
                // device data, setIp is skipped.
                LanteTorService.INSTANCE.setIp(deviceData.ip);
            }
            // Asks the delegate to dismiss its dialog before the page starts.
            activity.getChangbaDelegate().dismissDialog();
            try {
                Activity theActivity = AppRunningWatcher.getInstance().getTopActivity();
                // The start is skipped when the page is already on top, and also when the top
                // activity cannot be read.
                if(!(theActivity instanceof ChangbaSongActivity)){
                    startChangbaReal(context);
                }
            } catch (TopActivityNullException e) {
                // intentionally nothing
            }
        } else {
            try {
                Activity activity = AppRunningWatcher.getInstance().getTopActivity();
                if(activity instanceof ChangbaSongActivity){
                    activity.finish();
                }
            } catch (TopActivityNullException ignored) {
            }
        }
    }

    /**
     * The URL is applied only when ChangbaSongActivity is in front; otherwise the sync message is
     * dropped.
     */
    private void reloadChangbaUrl(final String thisUrl) {
        try {
            Activity activity = AppRunningWatcher.getInstance().getTopActivity();
            if(activity instanceof ChangbaSongActivity){
                ((ChangbaSongActivity) activity).syncUrl(thisUrl);
            }
        } catch (TopActivityNullException ignored) {
        }

    }

    /**
     * Enqueues a remote install of the target package and binds a listener that drives the
     * progress dialog. On success the state becomes OK and startChangbaActivity runs with from
     * openInstApp, still behind the one-second and top-activity gate. On failure the dialog closes
     * and a toast is shown.
     */
    public void installChangbaApkRemote(final Context context,  final DownloadProgressDialog dialog){
            Logger.log("TEST_XM","start install");
            AppOperationManager.getInstance().enqueueInstall("com.changba.sd", "26810000", 2);

            AppOperationManager.getInstance().setInstallListener("com.changba.sd", new InstallListener(){
                    @Override
                    public void onInstallSuccess(String packageName) {
                        VmicLog.log("安装唱吧App成功");
                        dialog.dismiss();
                        mValidInstalledState =  INSTALL_STATE_OK;
                        startChangbaActivity(context, "openInstApp");
                    }

                    @Override
                    public void onInstallFailed(String packageName, int result, String obj) {
                        VmicLog.log("安装唱吧App失败");
                        dialog.dismiss();
                        Toast.makeText(context, "安装唱吧App失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onInstallProgress(String packageName, int progress, int downloaded, int total) {
                        // Download progress maps onto 0 to 90: 50 of 100 downloaded gives 0.5 * 90
                        // = 45.
                        int percent = Float.valueOf(downloaded / (total + 0.0F) * 90.0F).intValue();
                        VmicLog.log("下载进度： " + percent);
                        dialog.setProgress(percent);
                    }
                });
    }

    /**
     * Logs and forwards both outcomes of the remote control query, so callback must not be null.
     */
    public void queryRemoteControlInfo(final Context context, final String topicName,final OperationCallback callback) {
        VmicLog.log("启动queryRemoteControlInfo");
        AssistantDelegate.getOrCreate(context).getTopicManager().getRequest().queryRemoteControlInfo()
            .executeDefault(new OperationCallback() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    VmicLog.log("queryRemoteControlInfo失败: " + errorCode + "-" + errorMsg);
                    callback.onFailure(errorCode, errorMsg);
                }

                @Override
                public void onSuccess(String data, byte[] originData) {
                    VmicLog.log("queryRemoteControlInfo 成功: " + data);
                    callback.onSuccess(data, originData);
                }
            });
    }
    /**
     * Asks the TV to start the virtual mic service; only failure reaches the user, as a toast.
     */
    public void startRemoteAudioService(final Context context) {
        VmicLog.log("启动电视端Virtual MIC Service");
        AssistantDelegate.getOrCreate(context).getTopicManager().getRequest().startLanteTor()
            .executeDefault(new OperationCallback() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    VmicLog.log("启动virtual mic service 失败: " +errorCode + "-" + errorMsg);
                    Toast.makeText(context, "启动电视端虚拟麦克风失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String data, byte[] originData) {
                    VmicLog.log("启动virtual mic service 成功: " + data);

                }
            });
    }

    /**
     * OK goes straight to the start flow. UNINSTALL is reset to NO_VALID, the query runs, and
     * cancel shows the install prompt. VALIDING skips the reset, so validChangbaInstalledOnTv
     * returns at once and nothing is shown.
     */
    public synchronized void queryAndStartChangbaActivity(final Context context) {
        if(mValidInstalledState==INSTALL_STATE_OK || mValidInstalledState==INSTALL_STATE_VALIDING){
            if(mValidInstalledState == INSTALL_STATE_OK){
                 showStartDialogOrStartNow(context, "openTvApp");
                 return;
            }
        }else{
            INSTANCE.resetChangbaValidState();
        }
        LanteTorRemoteService.INSTANCE.validChangbaInstalledOnTv(context, new DialogControl() {
            @Override
            public void dismiss() {
                showStartDialogOrStartNow(context, "openTvApp");
            }

            @Override
            public void show() {
                showUpdateDialog(context);
            }

            @Override
            public void cancel() {
                showInstallDialog(context);
            }
        });
    }

    /**
     * Hands callback straight to the request, with no logging.
     */
    public void getChangbaUrl(final Context context, final OperationCallback callback) {
        AssistantDelegate.getOrCreate(context).getTopicManager().getRequest().getChangbaUrl()
                .executeDefault(callback);
    }

    /**
     * UNINSTALL, LOW_VERSION and OK call cancel, show and dismiss at once. NO_VALID shows a retry
     * toast and starts a query with no DialogControl, so the answer is only cached for the next
     * call. VALIDING shows the same toast unless isRemote is true.
     */
    public void validChangbaInstalledRemote(final Context context, final boolean isRemote,final DialogControl execDialog) {
        // With no control to notify, nothing happens, not even a query.
        if(execDialog==null){
            return;
        }
        
        switch(mValidInstalledState) {
            case INSTALL_STATE_UNINSTALL:
                execDialog.cancel();
                break;
            case INSTALL_STATE_LOW_VERSION:
                execDialog.show();
                break;
            case INSTALL_STATE_OK:
                execDialog.dismiss();
                break;
            case INSTALL_STATE_NO_VALID:
                ToastUtil.showToast("正在获取K歌数据，请稍候重试");
                validChangbaInstalledOnTv(context, null);
             break;
            case INSTALL_STATE_VALIDING:
                if(!isRemote) {
                    ToastUtil.showToast("正在获取K歌数据，请稍候重试");
                }
                break;
        }

    }
}
