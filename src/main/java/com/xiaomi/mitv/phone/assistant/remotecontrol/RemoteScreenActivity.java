/*
 * Full-screen mirroring screen with an on-screen remote menu. Each menu button sends a command
 * through RemoteControlCore and reports a click on the mirror_tv page. The static launcher first
 * requests remote-control authorization. On success, or on an auth error, it saves the device in
 * the history list with a device code, opens a session to the device's IP, asks the mirror-screen
 * service to start, and starts this activity. Unless the activity was opened with lockScreen, an
 * orientation listener hands control back to RemoteControlActivity when the phone is turned near
 * portrait. Back presses and the menu's quit button both go through a confirmation dialog.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.ixvivex.remotecontrol.RemoteControlCore;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.RemoteMenu;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RCHistoryListManager;
import com.xiaomi.mitv.phone.remotecontroller.ProjectActivity;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.manager.RCPosterManager;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;

import tv.auth.TvAuthManager;
import callback.OperationCallback;
import app.dialog.CustomAlertDialog;
import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;
import remote.stats.ActivityScene;
import app.util2.ThreadPools;
import track.TrackEvent;
import app.utils.ToastUtil;

public class RemoteScreenActivity extends ProjectActivity {
    private final static String TAG = RemoteScreenActivity.class.getName();

    /**
     * Tolerance in degrees around portrait (0/360) and upside-down portrait (180) used by the
     * orientation check.
     */
    private final static int ORIENT_ANGLE = 20;

    /**
     * Created only when the activity is not locked, and null otherwise.
     */
    private OrientationEventListener mOrientationEventListener;

    /**
     * Does nothing while the listener does not exist, so onCreate and onDestroy can call it in
     * either mode.
     */
    private void enableScreenMonitor(boolean enable) {
        if (mOrientationEventListener != null) {
            if (enable) {
                mOrientationEventListener.enable();
            } else {
                mOrientationEventListener.disable();
            }
        }
    }

    /**
     * Wires the RemoteMenu buttons. Each handler sends its command first and then reports a CLICK
     * for its element with the same page title. A touch on the pad does nothing, and collapse is
     * only reported.
     */
    private void initRCLayout(){
        RemoteMenu remoteMenu = (RemoteMenu)findViewById(R.id.remote_menu);
        remoteMenu.setClickCallback(new RemoteMenu.MenuCallback() {
            @Override
            public void onBack() {
                RemoteControlCore.goBack();
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage("mirror_tv")
                        .setElement("back")
                        .setElementType("btn")
                        .setPageTitle("横屏")
                        .build().report();
            }

            @Override
            public void onMenu() {
                RemoteControlCore.openMenu();
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage("mirror_tv")
                        .setElement("menu")
                        .setElementType("btn")
                        .setPageTitle("横屏")
                        .build().report();
            }

            @Override
            public void onQuit() {
                // Quit does not leave at once; it opens the same confirmation the back key shows.
                showQuiteDialog(RemoteScreenActivity.this);
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage("mirror_tv")
                        .setElement("quit")
                        .setElementType("btn")
                        .setPageTitle("横屏")
                        .build().report();
            }

            @Override
            public void onPadTouch() {
            }

            @Override
            public void onCollapse() {
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage("mirror_tv")
                        .setElement("收起")
                        .setElementType("btn")
                        .setPageTitle("横屏")
                        .build().report();
            }

            @Override
            public void onHome() {
                RemoteControlCore.goHome();
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage("mirror_tv")
                        .setElement("home")
                        .setElementType("btn")
                        .setPageTitle("横屏")
                        .build().report();
            }

            @Override
            public void onPower() {
                RemoteControlCore.pressPower();
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage("mirror_tv")
                        .setElement("power")
                        .setElementType("btn")
                        .setPageTitle("横屏")
                        .build().report();
            }

            @Override
            public void onSetting() {
                RemoteControlCore.sendUnknownKey();
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage("mirror_tv")
                        .setElement("setting")
                        .setElementType("btn")
                        .setPageTitle("横屏")
                        .build().report();
            }

            @Override
            public void ok() {
                // The OK button is sent as the ENTER key code.
                RemoteControlCore.sendKeyEvent(KeyEvent.KEYCODE_ENTER);
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage("mirror_tv")
                        .setElement("ok")
                        .setElementType("btn")
                        .setPageTitle("横屏")
                        .build().report();
            }
        });
    }

    /**
     * Builds the listener but does not enable it; onCreate enables it right after.
     */
    private void initScreenMonitor() {
        mOrientationEventListener = new OrientationEventListener(this) {

            private final int portraitStart = (360 - ORIENT_ANGLE);
            private final int landscapeStart = (180 - ORIENT_ANGLE);
            private final int portraitEnd = 180 + ORIENT_ANGLE;

            @Override
            public void onOrientationChanged(int orientation) {
                new StringBuilder().append("onOrientationChanged:").append(orientation);
                // ORIENTATION_UNKNOWN is reported when the phone lies about flat. Ignoring it
                // keeps this screen open while the phone rests on a table.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                // orientation的有效范围是 0 ～ 360
                if ((orientation > 0 && orientation < ORIENT_ANGLE) || (orientation > 340 && orientation < 360) || (orientation > 160 && orientation < 200)) {
                    // Reached when the angle is strictly within 20 degrees of 0/360 or of 180. For
                    // example, 350 and 170 switch back, while 90 and 270 (landscape) stay. The
                    // listener is disabled first, so no further readings start a second hand-off
                    // while this activity finishes.
                    enableScreenMonitor(false);
                    final String mac = getIntent().getStringExtra("mac");
                    // Hands on the same mac extra this activity was launched with.
                    RemoteControlActivity.start(RemoteScreenActivity.this, "mac", mac);
                    finish();
                }
            }
        };
    }

    /**
     * Launches with lockScreen false, so the orientation listener will be active.
     */
    public static void lauchRemoteScreenActivity(Context context, String mac, ParcelDeviceData parcelDeviceData) {
        lauchRemoteScreenActivity(context, mac, parcelDeviceData, false);
    }

    public static void lauchRemoteScreenActivity(final Context context, final String mac, final ParcelDeviceData parcelDeviceData, final boolean lockScreen) {
        // Null device data is only logged. The launch still goes ahead, but no history entry is
        // saved and no session action is sent.
        if (parcelDeviceData == null) {
            Logger.warn(TAG, "parcelDeviceData没有拿到，本次启动为非正常启动");
        }
        TvAuthManager.requestAuth(TvAuthType.RC_AUTH, new TvAuthManager.AuthCallback() {
            @Override
            public void onAuthStart() {
                Logger.info(TAG, "onAuthing");
            }

            @Override
            public void onAuthPending(int i, String s) {
                Logger.info(TAG, "onUnAuth" + i + s);
            }

            @Override
            public void onAuthError(int i, String s) {
                Logger.info(TAG, "onAuthError" + i + s);
                // An auth error follows the success path, so the screen still opens.
                onAuthSuccess(i, s);
            }

            @Override
            public void onAuthSuccess(int i, String s) {
                Logger.info(TAG, "onAuthSuccess" + i + s);
                Intent intent = new Intent(context, RemoteScreenActivity.class);
                // A true value makes onCreate skip creating the orientation listener.
                intent.putExtra("lockScreen", lockScreen);
                intent.putExtra("mac", mac);
                if (parcelDeviceData != null) {
                    final RCHistoryListManager.RCListBaseBean device = new RCHistoryListManager.RCListBaseBean();
                    device.setDeviceId(parcelDeviceData.getDeviceId());
                    device.setDeviceName(parcelDeviceData.name);
                    // The device type is 0 for a new-platform device and 1 otherwise.
                    device.setDeviceType(parcelDeviceData.isNewPlatform() ? 0 : 1);
                    Logger.info(TAG, "craft remote"+ DeviceCodeStore.getInstance().getDeviceCode()+"是否为空？"+ (DeviceCodeStore.getInstance().getDeviceCode() == null ? "是的" : "不是"));
                    // With no cached code, the lookup runs asynchronously and the history entry is
                    // saved from its callback. This method does not wait for it, so the activity
                    // can start before the entry is saved.
                    if (DeviceCodeStore.getInstance().getDeviceCode() == null) {
                        DeviceCodeStore.getInstance().queryDeviceCode(context, parcelDeviceData.getDeviceId(), new OperationCallback() {
                            @Override
                            public void onFailed(int code, String msg) {
                                // On failure the device is still saved, just without a device
                                // code.
                                RCHistoryListManager.getInstance().saveDevice(device);
                                Logger.info(TAG, "craft onFailed" + code + msg);
                            }

                            @Override
                            public void onSuccess(String content, byte[] secureContent) {
                                // Reads the same tvAssistRcInfo.deviceCode field that
                                // DeviceCodeStore cached before calling back.
                                JSONObject obj = JSON.parseObject(content);
                                JSONObject rcInfoObj = obj.getJSONObject("tvAssistRcInfo");
                                String rcInfo = rcInfoObj.getString("deviceCode");
                                device.setDeviceCode(rcInfo);
                                RCHistoryListManager.getInstance().saveDevice(device);
                                Logger.info(TAG, "craft onSuccess" + content);
                            }
                        });
                    } else {
                        device.setDeviceCode(DeviceCodeStore.getInstance().getDeviceCode());
                        RCHistoryListManager.getInstance().saveDevice(device);
                    }
                    // Sent with the device IP only when device data was supplied.
                    RemoteControlCore.handleSessionAction(2, parcelDeviceData.ip);
                } else {
                    Logger.info(TAG, "parcelDeviceData=null!!!");
                }
                // The mirror service start is not awaited: its result is only logged, and the
                // activity starts immediately after the request.
                AssistantDelegate.getOrCreate(context).getTopicManager().getRequest().startMirrorScreenService().executeDefault(new OperationCallback() {
                    @Override
                    public void onFailed(int code, String msg) {
                        Logger.print("启动MirrorScreenService 失败: " + code + "-" + msg);
                    }

                    @Override
                    public void onSuccess(String data, byte[] raw) {
                        Logger.print("启动MirrorScreenService 成功: " + data);
                    }
                });
                context.startActivity(intent);
            }

            @Override
            public void onAuthCancelled(int i, String s) {
                Logger.info(TAG, "onAuthFail" + i + s);
                // Posted with ThreadPools.runOnMain, so the refusal toast is shown from the main
                // thread whatever thread delivers the cancel.
                ThreadPools.runOnMain(()->ToastUtil.showToast("操作被拒绝"));
            }
        });
    }

    @Override
    protected boolean showStatusBarStub() {
        return false;
    }

    /**
     * Shows a confirmation with cancel and ok texts and no close button. Tapping outside, onClear
     * and onCancel are each reported as a click in the exit module. Only onClear clears the
     * RemoteControlCore state and finishes the activity.
     */
    private void showQuiteDialog(Context context) {
        new CustomAlertDialog.Builder(context).setCustomMessage(context.getString(R.string.rc_dialog_quit)).setNegativeText(context.getResources().getString(R.string.dialog_cancel)).setPositiveText(context.getResources().getString(R.string.dialog_ok)).setCloseButtonVisible(false).setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage(ActivityScene.fromActivity(RemoteScreenActivity.this))
                        .setElement("点击弹窗背景")
                        .setPageTitle("横屏")
                        .setElementType("btn")
                        .setModule("exit")
                        .build().report();
            }

        }).setListener(new CustomAlertDialog.DialogClickListener() {
            @Override
            public void onClear() {
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage(ActivityScene.fromActivity(RemoteScreenActivity.this))
                        .setElement("退出")
                        .setPageTitle("横屏")
                        .setElementType("btn")
                        .setModule("exit")
                        .build().report();
                // The core state is cleared before finish, so nothing from this mirroring session
                // stays in the core after the screen closes.
                RemoteControlCore.clearState();
                finish();
            }

            @Override
            public void onCancel() {
                new TrackEvent.TrackEventBuilder()
                        .setAction("CLICK")
                        .setPage(ActivityScene.fromActivity(RemoteScreenActivity.this))
                        .setElement("取消")
                        .setPageTitle("横屏")
                        .setElementType("btn")
                        .setModule("exit")
                        .build().report();
            }
        }).create().show();
        // The exposure event is reported right after show() returns, whatever the user later
        // chooses.
        new TrackEvent.TrackEventBuilder()
                .setAction("EXPOSE")
                .setPage(ActivityScene.fromActivity(RemoteScreenActivity.this))
                .setElement("是否退出当前的横屏镜像？")
                .setPageTitle("横屏")
                .setElementType("btn")
                .setModule("exit")
                .build().report();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it always asks for
        // confirmation first.
        showQuiteDialog(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private BaseKeyHandler miRCUIBase = new BaseKeyHandler(this) {
        @Override
        public View getHeaderView() {
            return null;
        }

        @Override
        public View getFooterView() {
            return null;
        }

        @Override
        public View getBackButton() {
            return null;
        }

        @Override
        public View getMenuButton() {
            return null;
        }

        @Override
        public RCPosterManager.PosterCallback getPosterView() {
            return null;
        }

        @Override
        public View getPowerButton() {
            return null;
        }

        @Override
        public View getVolumeView() {
            return null;
        }

        @Override
        public RemoteInputPopup.OverlayHost getKeyboardPanel() {
            return null;
        }

        @Override
        public View getChannelView() {
            return null;
        }

        @Override
        public View getNumpadView() {
            return null;
        }

        @Override
        public View getDirectionPad() {
            return null;
        }

        @Override
        public void sendText(String text) {
        }

        @Override
        public void searchText(String text) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate, because
        // requestWindowFeature has to come before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        removeFloatView();
        final boolean lockScreen = getIntent().getBooleanExtra("lockScreen", false);
        // In lock mode the listener is never created, so this disable call has no effect. It only
        // keeps both branches consistent.
        if (lockScreen) {
            enableScreenMonitor(false);
        } else {
            initScreenMonitor();
            enableScreenMonitor(true);
        }
        initRCLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops orientation readings once the activity is being destroyed, so no hand-off can
        // start from a finished screen.
        enableScreenMonitor(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is reported on every resume, including returns from the quit dialog or other
        // screens.
        ActivityScene.trackPageView("mirror_tv", "横屏");
    }
}
