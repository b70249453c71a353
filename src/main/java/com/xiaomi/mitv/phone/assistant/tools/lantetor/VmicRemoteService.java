/*
 * Coordinates the phone with the TV through a single shared instance. It starts the TV's remote
 * service through the assistant remote API, drives a remote app install while feeding progress
 * into a DownloadProgressDialog, and sends numeric commands through VmicService. subscribe records
 * the package the TV reports in front, and one second later opens or finishes ChangbaSongActivity
 * on the phone to match. mTvTopActivity is written by the message listener and read by the delayed
 * task and by getTvTopActivity.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.ixvivex.feature.monitor.TopActivityNullException;
import com.ixvivex.feature.lantetor.DelayUtil;
import com.ixvivex.feature.lantetor.LanteTorService;
import com.ixvivex.feature.lantetor.VmicInfo;
import com.ixvivex.feature.lantetor.VmicLog;
import com.ixvivex.feature.lantetor.VmicService;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.app.MainActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import callback.OperationCallback;
import com.xiaomi.mitv.social.json.JsonBuilder;
import app.utils.ToastUtil;
import app.util2.ThreadPools;
import app.watch.AppRunningWatcher;

import org.json.JSONObject;

public enum VmicRemoteService {
    INSTANCE;

    //记录当前tv端前置运行的app包名
    private String mTvTopActivity;

    /**
     * Runs one second after a status message, so it reads the package recorded last, which may
     * come from a later message than the one that scheduled it. In the matching branch the context
     * is cast to MainActivity, so it must be one.
     */
    private void openOrCloseChangebaActivity(Context context) {
        if ("com.changba.sd".equals(mTvTopActivity)) {
            VmicLog.log("start changba activity by tv");
            ParcelDeviceData deviceData = ((MainActivity) context).connectDeviceInfo();
            if (deviceData != null) {
                LanteTorService.INSTANCE.setIp(deviceData.ip);
            }
            ((MainActivity) context).getChangbaDelegate().dismissDialog();
            startAppChangbaReal(context);
        } else {
            //如果tv端当前不是changba包，则将手机端的changba运行的activity finished掉
            try {
                // When the phone has no top activity, the exception is swallowed and nothing is
                // finished.
                Activity activity = AppRunningWatcher.getInstance().getTopActivity();
                if (activity instanceof ChangbaSongActivity) {
                    activity.finish();
                }
            } catch (TopActivityNullException e) {
            }
        }
    }

    public String getTvTopActivity() {
        return mTvTopActivity;
    }

    /**
     * Asks the TV to install app id 2681 and feeds its status reports into the given dialog. The
     * dialog is dismissed on failure or on status 7, while status 8 sends a VmicService command
     * instead.
     */
    public void installChangbaApkRemote(Context context, DownloadProgressDialog dialog) {
        AssistantDelegate.getOrCreate(context).getTopicManager().getRemoteApi().
                installApp("2681", true, 0.1, 2).
                setCallback(new OperationCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        VmicLog.log("安装唱吧App失败: " + msg);
                        DelayUtil.pause(1004);
                        dialog.dismiss();
                        Toast.makeText(context, "安装唱吧App失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String data, byte[] resp) {
                        JSONObject json = new JsonBuilder(data).toJson();
                        int status = json.optInt("status");
                        // Statuses other than 8, 3 and 7 are ignored, and the dialog is left as it
                        // is.
                        switch (status) {
                            case 8:
                                VmicLog.log("下载唱吧App成功，下一步轮询是否安装成功: " + data);
                                VmicService.INSTANCE.sendCmd("367-" + VmicInfo.getDeviceName());
                                break;
                            case 3:
                                //下载中
                                float f = (float) json.optInt("progress") / ((float) json.optInt("total") + 0.0f);
                                int percent = Float.valueOf(f * 90).intValue();
                                VmicLog.log("下载进度： " + percent);
                                dialog.setProgress(percent);
                                break;
                            case 7:
                                ToastUtil.showToast("无法安装应用");
                                VmicLog.log("无法安装应用");
                                DelayUtil.pause(1003);
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 启动电视端远场声音接收服务
     */
    public void start(String ip) {
        // The address is set on VmicService first, and the success callback then starts the
        // command service and registers the device through that same singleton.
        VmicService.INSTANCE.setIp(ip);
        startRemoteVmicService(App.getAppContext());
    }

    public void startAppChangbaReal(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChangbaSongActivity.class);
        context.startActivity(intent);
    }

    public void startRemoteVmicService(Context context) {
        VmicLog.log("启动电视端Virtual MIC Service");
        // On failure only a log line and a toast are produced. On success the command service is
        // started before the device is registered.
        AssistantDelegate.getOrCreate(context).getTopicManager().getRemoteApi().
                startLanteTor().
                setCallback(new OperationCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        VmicLog.log("启动virtual mic service 失败: " + code + "-" + msg);
                        Toast.makeText(context, "启动电视端虚拟麦克风失败， " + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String data, byte[] resp) {
                        VmicLog.log("启动virtual mic service 成功: " + data);
                        VmicService.INSTANCE.startCmdService(App.getAppContext());
                        VmicService.INSTANCE.registerDevice();
                    }
                });
    }

    public void startTvChangba() {
        // Sends the bare 368 command, with no device name appended, unlike the install flow's 367
        // command.
        VmicService.INSTANCE.sendCmd("368");
    }

    /**
     * 监听tv端前台运行的app包名，据此打开或关闭手机端的唱吧页面
     */
    public void subscribe(Context context) {
        // Only TV_STATUS messages change state. The payload is parsed after the type check, so only
        // a non-JSON TV_STATUS payload lands in the catch and shows the toast.
        AssistantDelegate.getOrCreate(context).addMessageListener((s, s1) -> {
            try {
                if ("TV_STATUS".equals(s)) {
                    // A payload without a package key gives an empty string from optString, which
                    // never matches the checked package, so a ChangbaSongActivity on top of the
                    // phone is finished.
                    JSONObject data = new JSONObject(s1);
                    mTvTopActivity = data.optString("package");
                    // Each status message schedules its own delayed check, so several messages
                    // within a second each trigger one.
                    ThreadPools.postDelayed(() -> openOrCloseChangebaActivity(context), 1000);
                }
            } catch (Exception e) {
                Toast.makeText(context, "启动唱吧失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
