/*
 * Implements ICommonFeature for one activity. It manages the floating remote-control button,
 * follows page visibility, and decides when to warn that the device connection was lost.
 * showDisConnectHint stores the device and error, then posts the showDisconnect runnable: after 10
 * s on Wi-Fi, at once otherwise. It does this only when a connection succeeded before,
 * auto-connect is off and the page is visible; with auto-connect on, it dismisses both dialogs and
 * cancels the pending post instead. showDisconnect offers a Wi-Fi switch when the retry limit was
 * exceeded on another network, otherwise setShowDisconnectDialog builds the disconnect dialog once
 * and refreshes its message.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.welritro.ICommonFeature;
import com.ixvivex.feature.ui.view.floatingview.BaseFloatView;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;
import com.xiaomi.mitv.phone.assistant.linkdevice.IntValueHolder;
import com.xiaomi.mitv.phone.assistant.linkdevice.LinkDeviceActivity;
import com.xiaomi.mitv.phone.assistant.login.model.TVAccounts;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlActivity;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.lanmera.baseapp.base.DialogUtils;

import app.mirror.MirrorViewHelper;
import app.util.AuthUtil;
import app.util.DeviceFilter;
import app.util2.SpUtils;
import app.util2.ThreadPools;
import app.data2.ApiClient;
import app.connect.ConnectDialogFactory;
import app.connect.DeviceConnectManager;
import app.remote2.ConnectError;
import app.utils.ActivityChecker;
import com.ixvivex.feature.wifi.WifiConnectManager;
import app.floatview.listener.FloatAttachListener;
import app.dialog.CustomAlertDialog;
import floating.FloatingViewManager;
import com.fenrerex.assistant.video.utils.TvTypeUtils;
import track.Analytics;
import track.TrackEvent;
import callback.OperationCallback;
import api.TVUserApi;
import app.ui.LoadingDialog;
import com.evlerio.quasanix.common.Logger;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CommonFeatureImp implements ICommonFeature {
    private static final String TAG = "CommonFeatureImp";
    private static boolean hasShow;
    private Activity mActivity;
    /**
     * Last TV type value seen, starting at 1; static, so the comparison in onConnectState carries
     * over between instances.
     */
    private static int mOtt = 1;
    private FloatingViewManager mFloatingManage;
    private CustomAlertDialog mDisconnectDialog;
    private Dialog mSwitchWifiDialog;
    /**
     * Shared by all instances and set while the switch-Wi-Fi or disconnect dialog is up; the
     * dismiss listeners clear it, and showDisconnect returns early while it is true, so no second
     * dialog opens on top.
     */
    private static boolean sDisconnectDialogShowing;
    /**
     * Set by onPageShow and onPageHide; showDisConnectHint schedules the warning only while this
     * is true.
     */
    private boolean mPageIsVisible;
    /**
     * Error and device from the latest showDisConnectHint, read later by the posted runnable and
     * by the dialog text.
     */
    private ConnectError mConnectErr;
    private ParcelDeviceData mCurConnDevice;
    private LoadingDialog dialog;
    /**
     * Bound to the looper of the thread that built this object; posting and removeCallbacks both
     * go through this one handler, so a pending warning can be cancelled.
     */
    private Handler mHandler = new Handler();
    private ConnectDialogFactory mConnectDialogFactory = new ConnectDialogFactory();

    public CommonFeatureImp(Activity activity) {
        mActivity = activity;
        Logger.info(TAG, "init");
    }

    /**
     * Becoming visible closes a disconnect dialog that is still up; the switch-Wi-Fi dialog and
     * any pending post are left alone.
     */
    @Override
    public void onPageShow() {
        mPageIsVisible = true;
        if (mDisconnectDialog != null) {
            mDisconnectDialog.dismiss();
        }
    }

    @Override
    public void onPageHide() {
        mPageIsVisible = false;
    }

    @Override
    public boolean showShortcutForm() {
        return AuthUtil.isScreenShowSwitchOn();
    }

    /**
     * Resets the stored permission_has_requested flag only when the response carries a non-empty
     * account list; null at any level or an empty list changes nothing.
     */
    private void dealSuccess(NetResponse<TVAccounts> data) {
        if (data != null && data.getData() != null && data.getData().list != null && data.getData().list.size() != 0) {
            SpUtils.putDefaultBoolean(MiTVAssistantApplication.getSharedApplication(), "permission_has_requested", false);
        }
    }

    private void dealFail(Throwable ex) {
        Logger.error("getTVAccount Error", ex.getMessage());
    }

    /**
     * Returns my_device when no device is known or its platformId is 0. Otherwise returns the
     * first of the legacy, high or modern labels that DeviceFilter matches, and falls back to
     * my_device if none match.
     */
    private String getDeviceText() {
        String text = mActivity.getResources().getString(R.string.my_device);
        if (mCurConnDevice == null || mCurConnDevice.platformId == 0) {
            return text;
        }
        if (DeviceFilter.isLegacyDevice(mCurConnDevice)) {
            text = mActivity.getResources().getString(R.string.device_legacy);
        } else if (DeviceFilter.isHighDevice(mCurConnDevice)) {
            text = mActivity.getResources().getString(R.string.device_high);
        } else if (DeviceFilter.isModernDevice(mCurConnDevice)) {
            text = mActivity.getResources().getString(R.string.device_modern);
        }
        return text;
    }

    /**
     * Preference file and key prefix; the key gets "-" plus the TV's account id appended, so each
     * TV account has its own handled flag.
     */
    private static String CONNECT_TYPE = "connect_type";
    private static String HAS_HANDLE_CONNECT = "hasHandleConnect";

    /**
     * Asks the connected TV for its account over the topic request channel. The name field of the
     * reply is used as an account id, and its profile is fetched only when that id differs from
     * the phone user's auth token and is not yet marked handled.
     */
    private void getTVAccount() {
        Logger.debug("getaccount", "getTVAccount");
        AssistantDelegate.getInstance().getTopicManager().getRequest()
                .getAccount().execute(AssistantDelegate.getInstance().getTopicManager().buildTargetInfo(), new OperationCallback() {
            @Override
            public void onFailure(int error, String msg) {
                Logger.error(TAG, "failed to get account info");
            }

            @Override
            public void onSuccess(String msg, byte[] response) {

                try {
                    JSONObject object = new JSONObject(msg);
                    Logger.debug("getaccount", "  msg=" + object);
                    String openAppID = object.optString("name", "");
                    boolean isHandle = SpUtils.getDefaultBoolean(mActivity, CONNECT_TYPE, HAS_HANDLE_CONNECT + "-" + openAppID, false);
                    if (!openAppID.equals(UserManager.getInstance().getAuthToken()) && !isHandle) {
                        getTVAccountImgAndName(openAppID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getTVAccountImgAndName(String openAppID) {
        // Runs the lookup on the IO pool and delivers on the main executor, so dealSuccess and
        // dealFail run on the main thread.
        ApiClient.getInstance().getService("https://api.account.example", TVUserApi.class)
                .getTVUserInfo(openAppID)
                .subscribeOn(Schedulers.from(ThreadPools.getIoExecutor()))
                .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
                .subscribe(this::dealSuccess, this::dealFail);
    }

    private void getTVAccountV2() {
        Logger.debug("getaccount", "getTVAccountV2");
    }

    /**
     * Acts only on an auto-connect before any successful connection. After 100 ms it takes the
     * legacy account query when the topic count is below 90, and the V2 path otherwise.
     */
    private void showChangeLoginDialog() {
        if (!DeviceConnectManager.getInstance().isConnectedOnce() && DeviceConnectManager.getInstance().isAutoConnected()) {
            ThreadPools.postDelayed(() -> {
                Logger.debug("getaccount", "UDT version: " + AssistantDelegate.getInstance().getTopicCount());
                // older UDT versions need the legacy account query
                if (AssistantDelegate.getInstance().getTopicCount() < 90) {
                    getTVAccount();
                } else {
                    getTVAccountV2();
                }
            }, 100L);
        }
    }

    /**
     * Does nothing until addFloatView has created the manager, like removeFloatView and
     * setFloatingViewVisibility.
     */
    @Override
    public void switchFloatViewVisibility() {
        if (mFloatingManage != null) {
            mFloatingManage.toggleVisibility();
        }
    }

    @Override
    public void addFloatView() {
        Logger.info(TAG, "addFloatView");
        // The manager and its listener are made once per instance; later calls just show the
        // existing one again.
        if (mFloatingManage == null) {
            mFloatingManage = new FloatingViewManager(mActivity);
            mFloatingManage.setAttachListener(new FloatAttachListener() {
                @Override
                public void onAttach(BaseFloatView parent) {
                    // Attaching the floating button counts as a click: it is tracked and the
                    // remote control screen opens.
                    trackFloatViewClick();
                    RemoteControlActivity.start(mActivity);
                }
            });
        }
        mFloatingManage.show();
    }

    @Override
    public void removeFloatView() {
        if (mFloatingManage != null) {
            mFloatingManage.remove();
        }
    }

    @Override
    public void setFloatingViewVisibility(int visibility) {
        if (mFloatingManage != null) {
            mFloatingManage.setVisibility(visibility);
        }
    }

    @Override
    public void onConnectState(boolean connected, ParcelDeviceData data, ConnectError errType) {
        // Only during auto-connect is the TV type compared. For example, with mOtt at 1 and a type
        // of 2, it stores 2 and posts IntValueHolder(2) on EventBus; a second call that again gets
        // 2 posts nothing.
        if (DeviceConnectManager.getInstance().isAutoConnected()) {
            int ott = TvTypeUtils.getTvTypeValue(mActivity);
            if (mOtt != ott) {
                mOtt = ott;
                IntValueHolder holder = new IntValueHolder(mOtt);
                EventBus.getDefault().post(holder);
            }
        }
    }

    /**
     * Runs on mHandler, possibly 10 s after scheduling, so it rechecks everything at run time. It
     * gives up if the activity is no longer active, if the scan dialog or a remote display is
     * showing, or if a warning dialog is already up.
     */
    private Runnable showDisconnect = () -> {
        if (!ActivityChecker.isActive(mActivity)) {
            //忽略
            return;
        }
        if (ScannedDeviceDialog.isDialogShowing()) {
            return;
        }
        if (MirrorViewHelper.hasRemoteDisplay()) {
            return;
        }
        if (sDisconnectDialogShowing) {
            return;
        }
        // The Wi-Fi network is compared only when a device is known and the error says the maximum
        // connect time was exceeded; otherwise it falls through to the plain disconnect dialog.
        if (mCurConnDevice != null && ConnectError.isExceedMaxConnectTime(mConnectErr)) {
            String bssid = mCurConnDevice.bssid;
            // the phone is on a different network than the device: offer switching Wi-Fi
            if (!WifiConnectManager.getInstance().matchesBssid(bssid)) {
                // A new switch dialog is built on each run and replaces the field, and the
                // disconnect dialog is closed, so only one warning is visible.
                mSwitchWifiDialog = mConnectDialogFactory.createLoadingDialog(mCurConnDevice.platformId, mCurConnDevice.ssid, mActivity);
                if (mDisconnectDialog != null) {
                    mDisconnectDialog.dismiss();
                }
                if (ActivityChecker.isActive(mActivity)) {
                    if (!mSwitchWifiDialog.isShowing()) {
                        mSwitchWifiDialog.show();
                        sDisconnectDialogShowing = true;
                    }
                }
                // Clearing the shared flag on dismiss lets the next hint show a dialog again.
                mSwitchWifiDialog.setOnDismissListener(di -> {
                    sDisconnectDialogShowing = false;
                });
                // Returning here keeps the disconnect dialog from also being shown.
                return;
            }
        }
        setShowDisconnectDialog();
    };

    /**
     * Closes any switch-Wi-Fi dialog, builds the disconnect dialog on first use, then sets its
     * message from mConnectErr and shows it while the activity is active.
     */
    private void setShowDisconnectDialog() {
        Logger.info(TAG, "setShowDisconnectDialog--start");
        if (mSwitchWifiDialog != null) {
            mSwitchWifiDialog.dismiss();
        }
        // Built once per instance and reused, so its listeners are attached once; only the message
        // changes per call.
        if (mDisconnectDialog == null) {
            mDisconnectDialog = new CustomAlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getResources().getString(R.string.disconnect))
                    .setPositiveText("取消")
                    .setNegativeText(mActivity.getString(R.string.reconnect))
                    .setListener(new CustomAlertDialog.DialogClickListener() {
                        @Override
                        public void onClear() {
                            if (mActivity != null && !mActivity.isFinishing()) {
                                if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    ScannedDeviceDialog.show2(mActivity);
                                } else {
                                    Intent intent = new Intent(mActivity, LinkDeviceActivity.class);
                                    mActivity.startActivity(intent);
                                }
                                String pageId = Analytics.getSessionId();
                                new TrackEvent.TrackEventBuilder()
                                        .setPageId(pageId)
                                        .setAction("CLICK")
                                        .setEventName("connLost")
                                        .setElement("btn")
                                        .setLabel(mActivity.getString(R.string.reconnect))
                                        .build().send();
                            }
                        }

                        @Override
                        public void onCancel() {
                            String pageId = Analytics.getSessionId();
                            new TrackEvent.TrackEventBuilder()
                                    .setPageId(pageId)
                                    .setAction("CLICK")
                                    .setEventName("connLost")
                                    .setElement("btn")
                                    .setLabel("取消")
                                    .build().send();
                        }
                    }).create();

            mDisconnectDialog.setOnDismissListener(di -> {
                sDisconnectDialogShowing = false;
            });
        }
        // Default text when there is no error or no check matches. The checks run in order and the
        // first match wins; for example, an auth error gives error_auth_device with the device
        // label.
        String msg = mActivity.getResources().getString(R.string.error_disconnect);
        String deviceText = getDeviceText();
        if (mConnectErr != null) {
            if (ConnectError.isAuthError(mConnectErr)) {
                msg = mActivity.getResources().getString(R.string.error_auth_device, deviceText);
            } else if (ConnectError.isInvokeDisconnect(mConnectErr)) {
                // This message takes the device label twice.
                msg = mActivity.getResources().getString(R.string.error_tv_invoke_disconnect, deviceText, deviceText);
            } else if (ConnectError.isDeviceManagerNotReady(mConnectErr)) {
                msg = mActivity.getResources().getString(R.string.error_tv_android_s_server_error2);
            } else if (mConnectErr.getCode() == ConnectError.ipOrRouterError.getCode()) {
                msg = mActivity.getResources().getString(R.string.error_ip_or_connectSDK);
            } else if (ConnectError.isDeviceManagerError(mConnectErr)) {
                msg = mActivity.getResources().getString(R.string.update_dialog_server_error, deviceText);
            }
        }
        mDisconnectDialog.setMessageText(msg);
        Logger.info(TAG, "setShowDisconnectDialog--preShow");
        if (ActivityChecker.isActive(mActivity)) {
            if (!mDisconnectDialog.isShowing()) {
                // The flag is set before showing, then replaced by DialogUtils' result, so a
                // failed show leaves it false and an exposure event is sent only for a dialog that
                // actually appeared.
                sDisconnectDialogShowing = true;
                boolean hasShown = DialogUtils.showDialog(mActivity, mDisconnectDialog);
                sDisconnectDialogShowing = hasShown;
                if (hasShown) {
                    String pageId = Analytics.getSessionId();
                    new TrackEvent.TrackEventBuilder()
                            .setPageId(pageId)
                            .setAction("EXPOSE")
                            .setEventName("connLost")
                            .setLabel("null")
                            .setElement("btn")
                            .build().send();
                }
            }
        }
    }

    @Override
    public void showDisConnectHint(ParcelDeviceData device, ConnectError connectType) {
        // Stored first, so a runnable that fires up to 10 s later reads these values.
        this.mCurConnDevice = device;
        this.mConnectErr = connectType;
        // Requires an earlier successful connection, auto-connect off and a visible page; on Wi-Fi
        // the warning is delayed 10 s, otherwise posted at once.
        if (DeviceConnectManager.getInstance().isConnectedOnce() && !DeviceConnectManager.getInstance().isAutoConnected() && mPageIsVisible) {
            if (WifiConnectManager.getInstance().isWifiConnected()) {
                mHandler.postDelayed(showDisconnect, 10000L);
            } else {
                mHandler.post(showDisconnect);
            }
        } else if (DeviceConnectManager.getInstance().isAutoConnected()) {
            if (mDisconnectDialog != null) {
                mDisconnectDialog.dismiss();
            }
            if (mSwitchWifiDialog != null) {
                mSwitchWifiDialog.dismiss();
            }
            mHandler.removeCallbacks(showDisconnect);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Sends a click event labelled remote, with the session id as page id.
     */
    private void trackFloatViewClick() {
        String pageId = Analytics.getSessionId();
        new TrackEvent.TrackEventBuilder()
                .setPageId(pageId)
                .setAction("CLICK")
                .setRef("null")
                .setLabel("remote")
                .setElement("btn")
                .build().send();
    }
}
