/*
 * Turns remote-control session events into statistics, tracking reports, toasts, dialogs and
 * screen changes. Static soft references hold the activity from the newest buildCallback call and
 * the device-select screen. Every handler reads them when its event fires, so a listener built
 * earlier acts on the latest activity, and handlers return early once that activity has been
 * collected. A timeout opens code entry with a countdown, a verified session saves the TV to
 * history, and a lost connection shows a reconnect dialog.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.evlerio.quasanix.common.QuasanixException;
import com.ixvivex.feature.monitor.TopActivityNullException;
import com.ixvivex.remotecontrol.RemoteControlCore;
import com.ixvivex.remotecontrol.SessionListener;
import com.xiaomi.mitv.phone.assistant.statistic.RcAddRemoteDeviceStatisticHelper;
import com.xiaomi.mitv.phone.assistant.statistic.RcVerifyCodeStatisticHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.RemoteDialog;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.RemoteStateNotifier;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.ReconnectHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RCHistoryListManager;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RemoteDeviceSelectActivity;
import com.xiaomi.mitv.phone.tvassistant.R;

import app.dialog.CustomAlertDialog;
import app.watch.AppRunningWatcher;
import app.util2.ThreadPools;
import app.utils.ToastUtil;
import track.TrackEvent;
import remote.control.RemoteDeviceConnector;
import remote.stats.ActivityScene;
import remote.stats.MirrorTvStats;
import remote.stats.RemoteOrderStats;
import remote.stats.RemoteVideoStats;
import com.evlerio.quasanix.common.Logger;

import java.lang.ref.SoftReference;

public class RcMsgCallbackBuilder {
    /**
     * Soft references let the system reclaim these screens, so each reader has to handle get()
     * returning null.
     */
    private static SoftReference<RemoteDeviceSelectActivity> deviceSelectActivityRef;
    private static SoftReference<Activity> currentActivityRef;
    /**
     * Set to true once a session passes verification; nothing in this class sets it back.
     */
    public static boolean connected = false;

    /**
     * Each call replaces the shared current-activity reference, so the most recent caller's
     * activity receives the dialogs and toasts from every listener this class has built.
     */
    public static SessionListener buildCallback(final Activity activity) {
        currentActivityRef = new SoftReference<>(activity);
        return new SessionListener() {
            @Override
            public void onSessionStart(int deviceType, boolean encode, int width, String desc) {
                // Forwards the session parameters to video stats, passing the encode flag as 1 or
                // 0.
                RemoteVideoStats.getInstance().onStateChanged(deviceType, encode ? 1 : 0, width, desc);
            }

            @Override
            public void onSessionEnd() {
                // Session end only reports a tracking event; no state in this class is cleared.
                new TrackEvent.TrackEventBuilder().setEvent("CLICK").setPage("mirror_tv").setContent("点击屏幕").setElementType("btn").setModule("远程").build().
                        report();
            }

            @Override
            public void onVerifyRequired(boolean needVerify, String data) {
                // needVerify true is the success path: stats record success, and the TV's details
                // are queried and stored as a history entry. False means the entered code was
                // wrong.
                if (needVerify) {
                    MirrorTvStats.getInstance().markStart();
                    RcAddRemoteDeviceStatisticHelper.INSTANCE.success();
                    RcVerifyCodeStatisticHelper.INSTANCE.success();
                    connected = true;
                    // The history bean takes the session token as device id, the name as device
                    // name and the host as device code. The same token and timeout are handed to
                    // both stats helpers.
                    RemoteControlCore.queryTvInfo((errorCode, sessionInfo) -> {
                        final RCHistoryListManager.RCListBaseBean bean = new RCHistoryListManager.RCListBaseBean();
                        bean.setDeviceId(sessionInfo.getToken());
                        bean.setDeviceName(sessionInfo.getName());
                        bean.setDeviceCode(sessionInfo.getHost());
                        // "TV" maps to 0 and any other type maps to 1. getDeviceType must not
                        // return null here (getLabel holds the TV info's deviceType).
                        bean.setDeviceType(sessionInfo.getLabel().equals("TV") ? 0 : 1);
                        MirrorTvStats.getInstance().setDevice(sessionInfo.getToken(), sessionInfo.getTimeout());
                        RemoteVideoStats.getInstance().setDevice(sessionInfo.getToken(), sessionInfo.getTimeout());
                        RCHistoryListManager.getInstance().saveDevice(bean);
                    });
                } else {
                    // Wrong-code handling needs a live activity for its UI, so when none is left,
                    // the countdown below is not started either.
                    final Activity activityS = currentActivityRef.get();
                    if (activityS == null) {
                        return;
                    }
                    // The remind time from the JSON payload is passed to startCountDown as
                    // milliseconds. A value of zero or less makes the countdown post its timeout
                    // toast instead of the wrong-code toast below.
                    final long tvVerifyCodeRemindTime = JSON.parseObject(data).getLong("tvVerifyCodeRemindTime");
                    Logger.info("RCMsgCallbackBuilder", "ERROR_CODE_VERIFY_CODE_WRONG" + tvVerifyCodeRemindTime);
                    CountDownExecutor.getInstance().startCountDown(JSON.parseObject(data).getLong("tvVerifyCodeRemindTime"));
                    RcVerifyCodeStatisticHelper.INSTANCE.fail(1203, "输入错误，请重试");
                    activityS.runOnUiThread(() -> {
                        if (tvVerifyCodeRemindTime > 0) {
                            ToastUtil.showToast(R.string.rc_verify_code_error_desc);
                        }
                        // Only the code-entry screen has input to clear; any other activity just
                        // gets the toast.
                        if (activityS instanceof InputConnectCodeActivity) {
                            ((InputConnectCodeActivity) activityS).clearVerifyCode();
                        }
                    });
                }
            }

            @Override
            public void onDeviceStatus(int deviceStatus, int networkQuality, String desc) {
                RemoteOrderStats.getInstance().setState(deviceStatus);
            }

            @Override
            public void onReady() {
                // Marks the mirror session successful, pairing with markStart on verification.
                MirrorTvStats.getInstance().markSuccess();
            }

            @Override
            public void onTimeout(String data, long millisInFuture) {
                // The countdown is started before the activity check, so it runs even when no
                // activity is left to open the code-entry screen.
                CountDownExecutor.getInstance().startCountDown(millisInFuture);
                final Activity activityS = currentActivityRef.get();
                if (activityS == null) {
                    return;
                }
                RcAddRemoteDeviceStatisticHelper.INSTANCE.success();
                RcVerifyCodeStatisticHelper.INSTANCE.start(activityS, data);
                Intent intent = new Intent(activityS, InputConnectCodeActivity.class);
                // The raw payload goes to the code-entry screen under the "strategy" extra, and
                // the same payload starts the verify-code statistics.
                intent.putExtra("strategy", data);
                activityS.startActivity(intent);
            }

            @Override
            public void onConnecting() {
                final Activity activityS = currentActivityRef.get();
                if (activityS == null) {
                    return;
                }
                // Stops the state notifier and closes the mirror stats session with reason
                // quiteByNoOperate before asking the user whether to reconnect.
                RemoteStateNotifier.getInstance().stop();
                MirrorTvStats.getInstance().reportEnd(0, "quiteByNoOperate");
                activityS.runOnUiThread(() -> {
                    showErrorDialog(activityS.getResources().getString(R.string.rc_disconnect_no_op_desc));
                });
                new TrackEvent.TrackEventBuilder().setEvent("EXPOSE").setPage("mirror_tv").setContent("由于您长时间无操作，已断开手机的远程控制，是否重连？").setModule("远程").setElementType("btn").setScene("noAction").build().
                        report();
            }

            @Override
            public void onDisconnect() {
                // The notifier is restarted off the callback thread through the shared thread
                // pool.
                ThreadPools.post(() -> {
                    RemoteStateNotifier.getInstance().start();
                });
            }

            @Override
            public void onError(int errorCode, String desc) {

                Logger.warn("RCMsgCallbackBuilder", "code:" + errorCode + "  msg:" + desc);
                final Activity activityS = currentActivityRef.get();
                if (activityS == null) {
                    return;
                }
                // All error handling runs on the UI thread. A return inside the switch leaves only
                // this lambda.
                activityS.runOnUiThread(() -> {
                    switch (errorCode) {
                        case 1202:
                            RcVerifyCodeStatisticHelper.INSTANCE.fail(errorCode, desc);
                            ToastUtil.showToast(R.string.rc_error_tv_two_version_wrong);
                            break;
                        case 60000:
                        case 60100:
                            activityS.runOnUiThread(() -> ToastUtil.showToast("网络错误，请稍候再试"));
                            break;
                        // Fall-through chain: 61700 also reports a mirror failure, and 61700,
                        // 61600 and 61900 also log. All four codes, including 60400, then show the
                        // device-not-found dialog and record both failures.
                        case 61700:
                            MirrorTvStats.getInstance().reportFail(errorCode, desc);
                        case 61600:
                        case 61900:
                            Logger.info("RCMsgCallbackBuilder", "远程控制时输入的设备码或设备id为空");
                        case 60400:
                            RcVerifyCodeStatisticHelper.INSTANCE.fail(errorCode, desc);
                            final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activityS);
                            try {
                                // The message depends on the top screen: device-code entry and MAC
                                // entry each get their own text, and any other screen gets the
                                // generic home-device text. If the top activity cannot be read,
                                // the exception skips the dialog, but the add-device failure below
                                // is still recorded.
                                String notice = activityS.getString(R.string.rc_can_not_find_home_device);
                                if (AppRunningWatcher.getInstance().getTopActivity() instanceof InputConnectDeviceCodeActivity) {
                                    notice = activityS.getString(R.string.rc_mac_not_find_e);
                                } else if (AppRunningWatcher.getInstance().getTopActivity() instanceof InputConnectMacActivity) {
                                    notice = activityS.getString(R.string.rc_mac_not_find_desc);
                                }

                                CustomAlertDialog dialog = builder.setTitle(activityS.getString(R.string.reminder))
                                        .setListener(new CustomAlertDialog.DialogClickListener() {
                                            @Override
                                            public void onClear() {
                                                new TrackEvent.TrackEventBuilder().setEvent("CLICK").setPage(ActivityScene.fromActivity(activityS)).setContent("我知道了").setModule("远程").setElementType("btn").setScene("tvOffset").build().report();
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        }).setMessage(notice).setNegativeText(activityS.getString(R.string.i_know))
                                        .setCancelListener(dialogInterface -> {
                                            new TrackEvent.TrackEventBuilder().setEvent("CLICK").setPage(ActivityScene.fromActivity(activityS)).setContent("点击弹窗背景").setModule("远程").setElementType("btn").setScene("tvOffset").build().report();
                                        })
                                        .create();
                                dialog.show();
                                new TrackEvent.TrackEventBuilder().setEvent("EXPOSE").setPage(ActivityScene.fromActivity(activityS)).setContent("电视不在线").setModule("远程").setElementType("btn").setScene("tvOffset").build().report();
                            } catch (TopActivityNullException e) {
                                e.printStackTrace();
                            }
                            RcAddRemoteDeviceStatisticHelper.INSTANCE.fail(errorCode, desc);
                            break;
                        case 60600:
                        case 60700:
                            // Network-change codes are ignored unless the state notifier is
                            // running. They also need the device-select screen alive, because
                            // reconnecting from the dialog goes through it.
                            // setDeviceSelectActivity must have been called before these codes
                            // arrive.
                            if (!com.xiaomi.mitv.phone.assistant.tools.remotecontrol.RemoteStateNotifier.getInstance().isRunning()) {
                                Logger.warn("RCMsgCallbackBuilder", "由于不在远程控制过程中，规避了错误处理code=" + errorCode + ",msg=" + desc);
                                return;
                            }
                            final RemoteDeviceSelectActivity selectActivity = deviceSelectActivityRef.get();
                            if (selectActivity == null) {
                                return;
                            }
                            RemoteStateNotifier.getInstance().stop();
                            MirrorTvStats.getInstance().reportEnd(errorCode, desc);
                            activityS.runOnUiThread(() -> {
                                showErrorDialog(activityS.getResources().getString(R.string.rc_disconnect_ip_changed_desc));
                            });
                            new TrackEvent.TrackEventBuilder().setEvent("EXPOSE").setPage(ActivityScene.fromActivity(activityS)).setContent("由于切换了网络，已断开手机端的远程控制，是否重连？").setModule("远程").setElementType("btn").setScene("disconnect").build().report();
                            break;
                        case 61500: {
                            Logger.error("没有初始化RcConfig,尝试重新初始化并重新startRemoteControl");
                            // Sets up the remote-control core again with a fresh config, then asks
                            // ReconnectHelper to reconnect.
                            RemoteControlManager.getInstance().startRemoteControl();
                            ReconnectHelper.reconnect();
                            break;
                        }
                        case 62000: {
                            ToastUtil.showToast(R.string.rc_error_operate_too_fast);
                            break;
                        }
                        case 69100:
                        case 69200:
                        case 69300: {
                            // Overload codes record both failures and show a RemoteDialog that
                            // outside touches do not close. The case then falls into default and
                            // breaks.
                            RcVerifyCodeStatisticHelper.INSTANCE.fail(errorCode, desc);
                            RcAddRemoteDeviceStatisticHelper.INSTANCE.fail(errorCode, desc);
                            activityS.runOnUiThread(() -> {
                                RemoteDialog dialog = new RemoteDialog(activityS);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setOnButtonClickListener(view -> {
                                    new TrackEvent.TrackEventBuilder().setEvent("CLICK").setPage(ActivityScene.fromActivity(activityS)).setContent("确定").setModule("远程").setElementType("btn").setScene("remoteOverload").build().report();
                                });
                                dialog.show();
                                new TrackEvent.TrackEventBuilder().setEvent("EXPOSE").setPage(ActivityScene.fromActivity(activityS)).setContent("服务器连接设备数超载").setModule("远程").setElementType("btn").setScene("remoteOverload").build().report();
                            });
                        }
                        default:
                            break;
                    }
                });
            }
        };
    }

    /**
     * Maps the dialog text to a tracking scene: only the exact no-operation sentence yields
     * noAction, and any other message yields disconnect.
     */
    private static String getDisconnectReason(String msg) {
        if ("由于您长时间无操作，已断开手机的远程控制，是否重连？".equals(msg))
            return "noAction";
        else return "disconnect";
    }

    public static void setDeviceSelectActivity(RemoteDeviceSelectActivity activity) {
        deviceSelectActivityRef = new SoftReference<>(activity);
    }

    /**
     * Shows a centred dialog with no close button on the current activity, and outside touches
     * cannot dismiss it. The message also picks the tracking scene for both listener branches.
     */
    private static void showErrorDialog(String msg) {
        final Activity activity = currentActivityRef.get();
        if (activity == null) {
            return;
        }
        new CustomAlertDialog.Builder(activity)
                .setCustomMessage(msg)
                .setNegativeText(activity.getResources().getString(R.string.finish_evlerio))
                .setPositiveText(activity.getResources().getString(R.string.go_to_settings))
                .setCloseButtonVisible(false)
                .setGravity(Gravity.CENTER)
                .setCanceledOnTouchOutside(false)
                .setListener(new CustomAlertDialog.DialogClickListener() {
                    @Override
                    public void onClear() {
                        try {
                            // Records which screen the reconnect started from, then reports the
                            // click. A missing top activity only skips the recording.
                            RcVerifyCodeStatisticHelper.INSTANCE.setWay(AppRunningWatcher.getInstance().getTopActivity());
                        } catch (TopActivityNullException e) {
                            e.printStackTrace();
                        }
                        new TrackEvent.TrackEventBuilder().setEvent("CLICK").setPage(ActivityScene.fromActivity(activity)).setContent("确定").setModule("远程").setElementType("btn").setScene(getDisconnectReason(msg)).build().report();
                        try{
                            // Reconnects to the device id of the most recent history entry, but
                            // only when that entry exists and the device-select screen is still
                            // alive, since the connector needs both activities. A
                            // QuasanixException thrown in this block is printed and the reconnect
                            // is skipped.
                            if (RCHistoryListManager.getInstance().getLastBean() != null) {
                                final RemoteDeviceSelectActivity selectActivity = deviceSelectActivityRef.get();
                                if (selectActivity == null) {
                                    return;
                                }
                                if (activity == null) {
                                    return;
                                }
                                new RemoteDeviceConnector().connectDevice(activity, selectActivity, RCHistoryListManager.getInstance().getLastBean().getDeviceId());
                            }

                        } catch (QuasanixException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        new TrackEvent.TrackEventBuilder().setEvent("CLICK").setPage(ActivityScene.fromActivity(activity)).setContent("取消").setModule("远程").setElementType("btn").setScene(getDisconnectReason(msg)).build().report();
                        // Declining reports the click and stops remote control entirely; no
                        // reconnect is tried.
                        RemoteControlCore.stopRemoteControl(true);
                    }
                })
                .create()
                .show();
    }
}
