/*
 * Drives the remote-control screen that combines a gesture touch pad with power, voice, screenshot
 * and volume controls for the connected TV box. The gesture controller returned by getMiRCUIBase
 * is kept in mTouchPadMiBoxUIV2. onCreate, setupPowerButtons, the WOL tips and the volume listener
 * all read views from it, so it must be set before onCreate wires the buttons.
 * mLastConnectedParcelDeviceData keeps the most recent non-null device, so the power button can
 * still act after the connection drops. One Handler built in onCreate runs the power-on tip
 * animation, the 30-second remote status polling and the delayed volume refreshes after key
 * events.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.assistantcommon.WolManager;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.ProjectActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotPictureActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.VoiceControlPopupWindow;
import com.xiaomi.mitv.phone.tvassistant.util.TvScreenshotHelper;
import app.remote.gesture.MiboxGestureController;
import app.remote2.ConnectError;
import app.remote2.DeviceManager;
import app.remote3.RemoteAccessProvider;
import app.remote3.RemoteAccessUtils;
import app.utils.ToastUtil;
import app.dialog.CustomAlertDialog;
import app.voice.VoiceManager;
import app.volume.VolumeController;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.remotecontroller.keyevent.RCKeyEventManager;
import callback.OperationCallback;
import android.support.v4.content.ContextCompat;

import java.util.Date;

import org.json.JSONObject;

/**
 * 遥控板、触屏共存
 */
public class MiboxRCActivity extends MiboxRCVideoControlActivity {
    /**
     * Request code passed to requestPermissions from the screenshot permission dialog and matched
     * in onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 7;
    private static final String TAG = "MiboxRCActivity";

    /**
     * States of the power-on tip shown in the pad's primary text view. setWOLTextViewStatus stores
     * one of them in mWOLStatus and picks the text and colours from it.
     */
    private static final int WOL_STATUS_NONE = 0;
    private static final int WOL_STATUS_START = 1;
    private static final int WOL_STATUS_SUCCESS = 2;
    private static final int WOL_STATUS_FAILED = 3;
    /**
     * WOLABLE shows a tip asking the user to switch the device on with its power key.
     */
    private static final int WOL_STATUS_WOLABLE = 4;
    /**
     * Created on the first touch of the listen button and reused for every later press.
     */
    private VoiceControlPopupWindow mVoicePopup;
    /**
     * Created only when the connected device qualifies for voice in setupIFlySpeech; released in
     * onDestroy.
     */
    private VoiceManager mVoiceManager;
    /**
     * Time in milliseconds of the last ACTION_DOWN on the listen button. ACTION_UP compares
     * against it to detect presses shorter than 400 ms, then clears it to 0.
     */
    private long mVoicePressedTick;

    /**
     * Set in setupPowerButtons to the controller's direction pad, which setupIFlySpeech turns into
     * the hold-to-talk button.
     */
    private View mListenButton;
    /**
     * Assigned as a side effect of getMiRCUIBase and null until then, which setWOLTextViewStatus
     * checks for.
     */
    private MiboxGestureController mTouchPadMiBoxUIV2;

    /**
     * Built in onCreate. setWOLTextViewStatus, the voice release path and the key handlers check
     * it for null before posting.
     */
    private Handler mHandler = null;
    /**
     * True while remote status polling is active. onResume sets it and onPause clears it, so a
     * pending 30-second query sends nothing and the next resume starts polling again.
     */
    private boolean mRemoteQueryStart = false;
    /**
     * The one pending delayed status query. It is replaced each time new status text arrives, so
     * at most one is queued.
     */
    private Runnable mRemoteQueryRunnable;

    /**
     * Continuous-screenshot popup, built once by setupPopup and reused afterwards.
     */
    private PopupWindow mPopup;
    /**
     * Path of the latest successful screenshot. It is read when the popup is tapped, not when the
     * popup is built.
     */
    private String mTVScreenshotPath = null;

    private WolManager mWOLManager = new WolManager();
    /**
     * The Handler reads this too: the dots animation re-posts itself only while the value stays
     * START.
     */
    private int mWOLStatus = WOL_STATUS_NONE; // 0:none, 1:start, 2:success, 3:failure
    /**
     * Updated only with non-null data, so it survives a disconnect. The power button reads its ip,
     * mac and platformId.
     */
    private ParcelDeviceData mLastConnectedParcelDeviceData;
    /**
     * Message codes for mHandler: START_WOL drives the animated tip, and WOL_SUCCESS restores the
     * normal hints 2 seconds after a successful power-on.
     */
    private int MESSAGE_WHAT_START_WOL = 10;
    private int MESSAGE_WHAT_WOL_SUCCESS = 20;
    /**
     * Registered in onQuasanixReady. On a local connection it rebinds the mouse device and
     * refreshes the volume bar; remote connections skip both.
     */
    private MilinkActivity.QuasanixConnectedDeviceListener mConnectedDeviceChangeListener = new MilinkActivity.QuasanixConnectedDeviceListener() {

        @Override
        public void onQuasanixConnectedDeviceChanged(String deviceId) {
            if(!mConnectRemote) {
                ((MiboxGestureController) getMiRCUI()).syncMouseDevice(MiboxRCActivity.this);
                getVolume();
            }
        }
    };
    /**
     * Second Handler, used to post screenshot results and the popup display onto the thread that
     * created the activity.
     */
    private Handler handler = new Handler();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before any view lookup below, since findViewById needs the layout and
        // setupPowerButtons needs mTouchPadMiBoxUIV2 to be set.
        super.onCreate(savedInstanceState);

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rc_gresture_mibox_v2_title_group);
        // Top padding is the status bar height minus the common_margin_60 dimension, clamped at 0.
        // For example, a 72 px status bar and a 90 px margin give -18, which becomes 0.
        int titlePaddingTop = getStatusBarHeight() - (int)getResources().getDimension(R.dimen.common_margin_60);
        if(titlePaddingTop < 0) {
            titlePaddingTop = 0;
        }
        titleLayout.setPadding(0, titlePaddingTop, 0, 0);

        // Handles only the two WOL message codes; everything else posted through this handler is a
        // plain Runnable.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {

                // Each START_WOL message redraws the tip and schedules the next one 200 ms later.
                // As soon as mWOLStatus leaves START, an arriving message is ignored and the loop
                // ends.
                if(msg.what == MESSAGE_WHAT_START_WOL && mWOLStatus == WOL_STATUS_START){
                    // arg1 alternates between 0 and 1. A value of 0 gives one dot and three
                    // spaces; 1 gives two dots and two spaces. The suffix therefore stays four
                    // characters wide.
                    int beginSize = msg.arg1;
                    StringBuilder builder = new StringBuilder();
                    for(int i = 0; i <= beginSize; i++){
                        builder.append(".");
                    }
                    for(int i = beginSize; i < 3; i++){
                        builder.append(" ");
                    }
                    // Shows the "powering on, please wait" text followed by the animated suffix.
                    mTouchPadMiBoxUIV2.getPrimaryTipsView().setText("正在开机，请稍候" + builder.toString());
                    Message statusMsg = Message.obtain();
                    statusMsg.what = MESSAGE_WHAT_START_WOL;
                    // Next value: (0+1)%2 = 1, then (1+1)%2 = 0, so the two frames alternate every
                    // 200 ms.
                    statusMsg.arg1 = (beginSize + 1) % 2;
                    mHandler.sendMessageDelayed(statusMsg, 200);
                } else if(msg.what == MESSAGE_WHAT_WOL_SUCCESS) {
                    setWOLTextViewStatus(WOL_STATUS_NONE);
                }
            }
        };

        // Starting in landscape with project mode on also opens ProjectActivity with the connected
        // MAC. Unlike onConfigurationChanged, this path does not finish the screen.
        if (RCSettings.isProjectEnabled(this) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Intent intent = new Intent(this, ProjectActivity.class);
            intent.putExtra("mac", getConnectedMac());
            startActivity(intent);
        }

        getPosterManager().setMaskColor(getResources().getColor(R.color.white_40_percent));
        getPosterManager().setFetchBitmap(false);

        // Needs mTouchPadMiBoxUIV2 to be set already, because it reads the screenshot button from
        // it.
        setupPowerButtons();

        // Seeds the remembered device so the power button has a target even if no connection event
        // arrives later.
        if (getConnectedDeviceData() != null) {
            mLastConnectedParcelDeviceData = getConnectedDeviceData();
        }
        setOnQuasanixConnectListener(new QuasanixService2.ConnectListener() {

            @Override
            public void onConnectStart(ParcelDeviceData device, int reconnectCount, boolean isLastReconnect) {
            }

            @Override
            public void onConnectEnd(ParcelDeviceData device, boolean success, int reconnectCount, boolean isLastReconnect,
                                     ConnectError error) {
            }

            @Override
            public void onConnectDeviceChange(ParcelDeviceData previousDevice, ParcelDeviceData newDevice) {

            }
        });

    }

    @Override
    public BaseKeyHandler getMiRCUIBase() {
        // Stores the created controller in mTouchPadMiBoxUIV2; this is the only place that field
        // is assigned.
        return mTouchPadMiBoxUIV2 = MiboxGestureController.create(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page timing starts here and ends in onPause.
        AssistantStatisticManagerV2.getInstance(this).onPageStart(this, "RCActivity");
        // With project mode on and a local connection, the sensor is allowed to rotate the screen,
        // which can lead to the landscape hand-off. With project mode off, portrait is forced.
        // Project mode on a remote connection leaves the orientation unchanged.
        if (RCSettings.isProjectEnabled(this) && !mConnectRemote && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (!RCSettings.isProjectEnabled(this) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The non-short-circuit & evaluates both flags and gives the same result as &&. Remote
        // sessions start status polling once per resume. Local sessions restore mouse mode and,
        // unless a power-on is in progress, the normal hints.
        if (mConnectRemote & !mRemoteQueryStart) {
            ((MiboxGestureController) getMiRCUI()).showStatusText(mRemoteStatus);
            mRemoteQueryStart = true;
            postQueryOnRemoteBinderInfo();
        } else {
            ((MiboxGestureController) getMiRCUI()).setMouseMode(RCSettings.isMouseEnabled(this));
            // Skips the reset during START so that a resume does not cut off the running dots
            // animation.
            if(mWOLStatus != WOL_STATUS_START) {
                setWOLTextViewStatus(WOL_STATUS_NONE);
            }
        }
    }

    @Override
    protected void onCtrlUDTConnected() {
        super.onCtrlUDTConnected();
        // The voice button is re-evaluated once the control channel is up, because it depends on
        // the connected device's versionCode and platformId.
        setupIFlySpeech();

        // Asks the TV for its Bluetooth MAC only when the topic count is at least 32 and no MAC is
        // saved yet for this device. The JSON reply's bluetooth_mac is then stored under the
        // device MAC.
        if(AssistantDelegate.getInstance().getTopicCount() >= 32) {
            ParcelDeviceData data = getConnectedDeviceData();
            if (data != null) {
                // Copied into a final local so the async reply is saved under the device that was
                // connected when the request was sent.
                final String mac = data.mac;
                if (mac != null && getDeviceManager().loadSavedMac(mac) == null) {
                    AssistantDelegate.getInstance().getTopicManager().getRequest().getBluetoothMac().send(AssistantDelegate.getInstance().getTopicManager().buildTargetInfo(), new OperationCallback() {
                        @Override
                        public void onFailed(int i, String s) {
                        }

                        @Override
                        public void onSuccess(String s, byte[] bytes) {
                            String bluetoothMac = null;
                            try {
                                // A reply that is not JSON or lacks bluetooth_mac throws here, is
                                // printed, and nothing is saved.
                                bluetoothMac = (new JSONObject(s)).getString("bluetooth_mac");
                                getDeviceManager().saveDeviceMac(mac, bluetoothMac);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the pad mode only if a value is stored under pad_mode; a missing key sends
        // nothing.
        String mode = StorageUtil.getAppPreferences(this).getString("pad_mode", null);
        if (mode != null) {
            AssistantStatisticManagerV2.getInstance(this).reportPage(mode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this stops the pending 30-second query from sending a request and lets onResume
        // restart polling.
        mRemoteQueryStart = false;
        AssistantStatisticManagerV2.getCachedInstance().onPageEnd();
    }

    @Override
    protected void onDestroy() {
        // Any exception from restoring verbose mode is caught and printed, so the releases below
        // still run.
        try {
            DeviceManager devMgr = getDeviceManager();
            if (devMgr != null) {
                devMgr.setVerbose(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseKeyHandler baseKeyHandler = getMiRCUI();
        // Releases the mouse device only when the handler is the gesture controller; null or any
        // other handler type skips it.
        if (baseKeyHandler != null && baseKeyHandler instanceof MiboxGestureController) {
            ((MiboxGestureController) baseKeyHandler).releaseMouseDevice(this);
        }

        if (mVoiceManager != null) {
            mVoiceManager.release();
        }

        // The superclass is destroyed last, after this class has released its own resources.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Replaces the default exit animation with the activity_none_exit and popup_down_out pair
        // right after finish.
        overridePendingTransition(R.anim.activity_none_exit, R.anim.popup_down_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A rotation to landscape with project mode on hands over to ProjectActivity and closes
        // this screen.
        if (RCSettings.isProjectEnabled(this) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Intent intent = new Intent(this, ProjectActivity.class);
            intent.putExtra("mac",  getConnectedMac());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onQuasanixReady() {
        // The listener is registered before super.onQuasanixReady runs.
        setOnQuasanixConnectedDeviceChangedListener(mConnectedDeviceChangeListener);

        super.onQuasanixReady();

         // Refreshes the remembered device once the base class has set up its connection state.
         if (getConnectedDeviceData() != null) {
             mLastConnectedParcelDeviceData = getConnectedDeviceData();
         }

        // Reports the remote as opened under the DefaultRC label for the current device id.
        AssistantStatisticManagerV2.getInstance(this).reportRemoteOpen(getConnectedDeviceId(), "DefaultRC");
        // Syncs the mouse device only while connecting over a local link; the volume bar is
        // refreshed in every case.
        if(isQuasanixConnecting() && !mConnectRemote) {
            ((MiboxGestureController) getMiRCUI()).syncMouseDevice(this);
        }
        getVolume();
    }

    @Override
    public void onQuasanixConnectedDeviceChanged(String deviceId) {
        // A non-null id with known device data updates the remembered device. For devices that
        // qualify for voice, it sets up the listen button only if the button is not yet visible,
        // which avoids a second init.
        if (deviceId != null && getConnectedDeviceData() != null) {
            mLastConnectedParcelDeviceData = getConnectedDeviceData();
            // Uses the same qualifying rule as setupIFlySpeech: versionCode 1, or a platformId for
            // which isFatalErrorCode returns true.
            if(getConnectedDeviceData().versionCode == 1 || VoiceManager.isFatalErrorCode(getConnectedDeviceData().platformId)) {
                if(mListenButton != null && mListenButton.getVisibility() != View.VISIBLE) {
                    setupIFlySpeech();
                }
            }
        }
        // Mirrors mConnectedDeviceChangeListener: local connections rebind the mouse and refresh
        // the volume, and remote ones skip both.
        if (!mConnectRemote) {
            ((MiboxGestureController) getMiRCUI()).syncMouseDevice(this);
            getVolume();
        }
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }

    @Override
    public boolean useAlias() {
        return true;
    }

    /**
     * Synchronized on the activity. The status is stored before any null check, so the Handler's
     * animation loop sees the new state even when the controller or its views are missing.
     */
    private synchronized void setWOLTextViewStatus(final int status) {
        mWOLStatus = status;
        MiboxGestureController miboxGestureController = mTouchPadMiBoxUIV2;
        if(miboxGestureController == null)
            return;
        android.widget.TextView primaryTipsView = miboxGestureController.getPrimaryTipsView();
        final android.widget.TextView secondaryTipsView = miboxGestureController.getSecondaryTipsView();
        if(primaryTipsView == null || secondaryTipsView == null) return;
        try {
            // NONE shows both hint views and restores the mouse or gesture hint in the normal
            // colour. Every other state hides the secondary view and uses the subtitle colour.
            if(status == WOL_STATUS_NONE) {
                primaryTipsView.setVisibility(android.view.View.VISIBLE);
                secondaryTipsView.setVisibility(android.view.View.VISIBLE);
                if(RCSettings.isMouseEnabled(this)) {
                    primaryTipsView.setText(R.string.mouse_hint);
                } else {
                    primaryTipsView.setText(R.string.gesture_pad_orietaion_tips);
                }
                primaryTipsView.setTextColor(getResources().getColor(R.color.bebebe));
            } else {
                secondaryTipsView.setVisibility(android.view.View.INVISIBLE);
                primaryTipsView.setTextColor(getResources().getColor(com.xiaomi.mitv.assistantcommon.R.color.bottom_bar_subtitle_color));
                // START kicks off the dots loop with arg1 0; the Handler keeps it running from
                // there.
                if(status == WOL_STATUS_START) {
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_WHAT_START_WOL;
                    msg.arg1 = 0;
                    if(mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } else if(status == WOL_STATUS_SUCCESS) {
                    primaryTipsView.setText("开机成功");
                    if(mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_WOL_SUCCESS, 2000);
                    }
                } else if(status == WOL_STATUS_FAILED) {
                    primaryTipsView.setText("开机失败，请检查设备电源和网络是否正常");
                } else if(status == WOL_STATUS_WOLABLE) {
                    primaryTipsView.setText("请用电源键开机");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the screenshot button and the power button's click and long click.
     */
    private void setupPowerButtons() {
        // The direction pad doubles as the hold-to-talk button that setupIFlySpeech configures.
        mListenButton = getMiRCUI().getDirectionPad();
        mTouchPadMiBoxUIV2.getScreenshotButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                doScreenShot();
            }
        });
        getMiRCUI().getPowerButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int mPlatform = mLastConnectedParcelDeviceData != null ? mLastConnectedParcelDeviceData.platformId : 0;
                // Copies the remembered MAC into the inherited mMac field before any branch runs.
                if (mLastConnectedParcelDeviceData != null) {
                    mMac = mLastConnectedParcelDeviceData.mac;
                }
                // Reachability is only logged and does not change which branch runs. Null
                // remembered data short-circuits it to false.
                boolean isReachable = mLastConnectedParcelDeviceData != null
                        && mWOLManager.isTcpReachable(mLastConnectedParcelDeviceData.ip);
                Log.d(TAG, "before power key, isAlive: " + isReachable);

                // With no connection, it tries powerOn on the remembered device and calls
                // reconnectDevice with 30. A remote connection gets a toast refusing shutdown. A
                // local connection sends KEYCODE_POWER like any other key.
                if (getConnectedDeviceData() == null){
                    powerOn(mLastConnectedParcelDeviceData,false);
                    reconnectDevice(30);
                } else if(mConnectRemote) {
                    Toast.makeText(MiboxRCActivity.this, "远程连接不支持关机", Toast.LENGTH_SHORT).show();
                } else {
                    getMiRCUI().dispatchKey(KeyEvent.KEYCODE_POWER);
                }
            }
        });

        // A long press sends a long power press over the UDT control channel. Without a manager or
        // an active connection it only logs. It always returns true, which consumes the long press
        // so the click listener does not also fire.
        getMiRCUI().getPowerButton().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                UDTClientManager manager = getUdtClientManager();
                if (manager == null || !isQuasanixConnecting()) {
                    Log.e(TAG, "manager == null:" + (manager == null) + ",isQuasanixConnecting :" + isQuasanixConnecting());
                    return true;
                }
                manager.getMethodInvoker().longPressPower(null);
                return true;
            }
        });
    }


    /**
     * Shows the listen button and initialises voice for the device's IP only when device data
     * exists and qualifies by versionCode or platformId; otherwise the button is hidden. The touch
     * listener is attached in both cases.
     */
    private void setupIFlySpeech() {
        ParcelDeviceData connectedDeviceData = getConnectedDeviceData();

        if (connectedDeviceData == null
                || (connectedDeviceData.versionCode != 1 && !VoiceManager.isFatalErrorCode(connectedDeviceData.platformId))) {
            mListenButton.setVisibility(View.GONE);

        } else {
            mListenButton.setVisibility(View.VISIBLE);
            // Reused across calls, while init runs on every call with the current device IP.
            if (mVoiceManager == null) {
                mVoiceManager = new VoiceManager(MiboxRCActivity.this);
            }
            mVoiceManager.init(getBaseContext(), connectedDeviceData.ip);
        }

        // Hold to talk. ACTION_DOWN vibrates if enabled, shows the popup and starts sending.
        // ACTION_UP stops sending, closes the popup and briefly disables the button. Returning
        // false lets the view process the touch as well.
        mListenButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mVoicePopup == null) {
                    mVoicePopup = new VoiceControlPopupWindow(MiboxRCActivity.this, mListenButton);
                }

                // ACTION_MASK drops the pointer-index bits. Only DOWN and UP are handled; any
                // other action, including ACTION_CANCEL, does nothing here.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (RCSettings.isVibratorEnabled(MiboxRCActivity.this)) {
                            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                        }

                        mVoicePopup.showPopup(getWindow().getDecorView());

                        mVoicePressedTick = new Date().getTime();
                        if (mVoiceManager != null) {
                            mVoiceManager.startSending();
                        }

                        // The permission check runs after sending has started. It only changes the
                        // popup text to ask for the record-audio permission.
                        boolean permissionGranted = (getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName()) == PackageManager.PERMISSION_GRANTED);
                        if (!permissionGranted) {
                            mVoicePopup.setVoiceText("无法识别语音，\n请在系统设置中打开录音权限");
                        }

                        AssistantStatisticManagerV2.getInstance(MiboxRCActivity.this.getBaseContext()).reportLabel("Voice", "RC");
                        break;

                    case MotionEvent.ACTION_UP:
                        if (mVoiceManager != null) {
                            mVoiceManager.stopSending();
                        }

                        // 防止短时间内击打
                        mListenButton.setEnabled(false);

                        mVoicePopup.dismiss();

                        // A press shorter than 400 ms shows a "hold the voice key to speak" toast.
                        // For example, down at 1000 ms and up at 1300 ms gives 300 < 400.
                        if (new Date().getTime() - mVoicePressedTick < 400) {
                            Toast.makeText(getBaseContext(), "请按住语音键说话", Toast.LENGTH_SHORT).show();
                        }
                        mVoicePressedTick = 0;
                        if (mHandler != null) {
                            // Re-enables the button 500 ms after release, so taps in that window
                            // are ignored.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mListenButton.setEnabled(true);
                                }
                            }, 500);
                        }
                        break;
                }

                return false;
            }
        });

        mListenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Applies the current vibrate setting to the key event manager before every vibrate, so a
     * settings change takes effect on the next screenshot.
     */
    private void vibrator(){
        if (getRCKeyEventManager() != null) {
            RCKeyEventManager keyEventManager = getRCKeyEventManager();
            keyEventManager.setVibrateEnabled(RCSettings.isVibratorEnabled(this));

            keyEventManager.vibrate();
        }
    }
    /**
     * Rejects remote connections and a missing device IP with a toast; the missing-IP case is also
     * reported as a failure. On M and above, storage write permission must be granted before
     * capturing.
     */
    private void doScreenShot() {
        if (mConnectRemote){
            Toast.makeText(this, "远程连接不支持截屏", Toast.LENGTH_SHORT).show();
            return;
        }

        if (getConnectedDeviceData() == null || getConnectedDeviceData().ip == null) {
            Toast.makeText(this, "截取电视屏幕失败，请检查设备连接设备", Toast.LENGTH_SHORT).show();
            AssistantStatisticManagerV2.getInstance(this).reportRcResult
                (AssistantStatisticManagerV2.RESULT.FAIL, getConnectedDeviceId());
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                captureScreen();
            } else {
                // Positive text uses the cancel string and negative text uses the ok string.
                // onClear is the callback that requests the permission, and onCancel does nothing.
                new CustomAlertDialog.Builder(MiboxRCActivity.this)
                        .setTitle("")
                        .setCustomMessage(getResources().getString(com.fenrerex.assistant.gallery.R.string.permission_read_external_storage, "截屏"))
                        .setPositiveText(getResources().getString(com.fenrerex.assistant.gallery.R.string.cancel))
                        .setNegativeText(getResources().getString(com.fenrerex.assistant.gallery.R.string.ok))
                        .setListener(new CustomAlertDialog.DialogClickListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onClear() {
                                // The answer arrives in onRequestPermissionsResult with
                                // REQUEST_WRITE_EXTERNAL_STORAGE, which captures on grant.
                                android.support.v4.app.ActivityCompat.requestPermissions(
                                        MiboxRCActivity.this,
                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                        REQUEST_WRITE_EXTERNAL_STORAGE);
                            }
                        })
                        .create()
                        .show();
            }
        } else {
            captureScreen();
        }
    }

    private void captureScreen() {
        // Only one capture runs at a time; while one is in progress, a tap only shows a toast.
        if (TvScreenshotHelper.isCapturing()) {
            ToastUtil.showToast(R.string.captureing);
            return;
        }
        Toast.makeText(this, "正在截图...", Toast.LENGTH_SHORT).show();

        // The camera sound and vibration play before the request, not after the result.
        TvScreenshotHelper.playSound(this, R.raw.camera_click);
        vibrator();

        // Reads getConnectedDeviceData again; both callers have already checked that it is
        // non-null and has an ip.
        TvScreenshotHelper.captureScreen(this, getConnectedDeviceData().ip, getConnectedDeviceData(), new TvScreenshotHelper.ScreenshotListener() {
            @Override
            public void onResult(final int result, final String path) {

                Log.d(TAG, "onTouch, result = " + result + " path = " + path);
                // Result 0 is success. With continuous screenshots enabled, the popup offers the
                // image; otherwise the viewer opens straight away with the path. Success is
                // reported with the device id.
                if (result == 0) {
                    mTVScreenshotPath = path;
                    if (RCSettings.isContinuousScreenshotEnabled(getBaseContext())) {
                        setupPopup();
                        showpopup();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), ScreenShotPictureActivity.class);
                        intent.putExtra("path", path);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    AssistantStatisticManagerV2.getInstance(MiboxRCActivity.this.getBaseContext())
                        .reportRcResult(AssistantStatisticManagerV2.RESULT.SUCC, getConnectedDeviceId());
                } else if (result == 10001) {
                    // Posted to handler so the toast and the report run on the thread that created
                    // the activity.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), "电视页面涉及隐私禁止截屏", Toast.LENGTH_SHORT).show();
                            AssistantStatisticManagerV2.getInstance(MiboxRCActivity.this.getBaseContext())
                                    .reportRcResult(AssistantStatisticManagerV2.RESULT.FAIL, getConnectedDeviceId());
                        }
                    });

                } else {
                    // 其他结果码, 视为普通错误, 弹出错误提示
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), "截取电视屏幕失败", Toast.LENGTH_SHORT).show();
                            AssistantStatisticManagerV2.getInstance(MiboxRCActivity.this.getBaseContext())
                                    .reportRcResult(AssistantStatisticManagerV2.RESULT.FAIL, getConnectedDeviceId());
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the popup once. Later calls return early, so the content view, its click handler and
     * the background are set only the first time.
     */
    private void setupPopup() {

        if (mPopup != null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popup_tvscreenshot_info, null);
        // Tapping opens the viewer with mTVScreenshotPath read at tap time, so it shows the latest
        // screenshot, and then dismisses the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AssistantStatisticManagerV2.getInstance(MiboxRCActivity.this.getBaseContext()).reportOperation("NewPost", "MiBoxRCActivity");
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), ScreenShotPictureActivity.class);
                intent.putExtra("path", mTVScreenshotPath);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                if (mPopup != null && mPopup.isShowing()) {
                    mPopup.dismiss();
                }
            }
        });

        // Full width, margin_200 tall and focusable through the last argument, so the popup takes
        // focus while shown.
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.margin_200), true);
        ColorDrawable colorDrawable = new ColorDrawable(0xf25b6274);
        mPopup.setBackgroundDrawable(colorDrawable);
    }

    private void showpopup() {

        // Posted to handler so the popup is updated and shown on the activity's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Formats the current time as a 12-hour clock with a morning or afternoon prefix.
                Time t = new Time();
                t.setToNow();
                int minute = t.minute;
                int hour = t.hour;

                String prefix = "上午";
                // Worked values: 0:05 gives the morning prefix and "12:05"; 12:30 gives afternoon
                // and "12:30"; 15:07 gives afternoon and "3:07".
                if (hour >= 12) {
                    prefix = "下午";
                }
                if (hour == 0) {
                    hour = 12;
                }
                if (hour > 12) {
                    hour -= 12;
                }

                String minuteText = String.valueOf(minute);
                // Pads single-digit minutes, so 7 becomes "07"; hours are not padded.
                if (minute < 10) {
                    minuteText = "0" + minuteText;
                }

                TextView titleTimeView = (TextView) mPopup.getContentView().findViewById(R.id.title_time_text);
                titleTimeView.setText(prefix + hour + ":" + minuteText);

                // Skips showing the window when the activity is already finishing.
                if (!isFinishing()) {
                    mPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
    }

    /**
     * Polling loop. The first query is sent at once. Each status text updates mRemoteStatus and
     * the pad, then schedules another query 30 seconds later, which sends only while both the
     * remote and polling flags are true.
     */
    private void postQueryOnRemoteBinderInfo() {

        RemoteAccessProvider.getInstance().setTextCallback(new RemoteAccessUtils.TextCallback() {
            @Override
            public void onText(final String text) {
                // Stored so that onResume can show the last status right away.
                mRemoteStatus = text;
                // Posted to mHandler so the status text is set on the activity's thread; a failure
                // is printed and does not stop the polling below.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MiboxGestureController) getMiRCUI()).showStatusText(text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Removing the previous runnable keeps at most one delayed query queued, even if
                // texts arrive in quick succession.
                if (mRemoteQueryRunnable != null) {
                    mHandler.removeCallbacks(mRemoteQueryRunnable);
                }
                mRemoteQueryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mConnectRemote && mRemoteQueryStart) {
                                RemoteAccessProvider.getInstance().queryStatus(MiboxRCActivity.this, RCSettings.deviceKey(mRemotePDD));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                mHandler.postDelayed(mRemoteQueryRunnable, 30000);
            }
        });
        // The reply to this first query starts the 30-second chain through the callback above.
        RemoteAccessProvider.getInstance().queryStatus(this, RCSettings.deviceKey(mRemotePDD));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(mHandler != null) {
            // Every key down, and every key up below, schedules a volume refresh 500 ms later so
            // the bar reflects changes the key caused. The key is still passed to the superclass.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVolume();
                }
            }, 500);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVolume();
                }
            }, 500);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Does nothing without a connected device. Otherwise it builds a new VolumeController for the
     * device's ip and mac, asks it for the volume, and rebinds the seek bar to that controller.
     */
    private void getVolume() {
        if(getConnectedDeviceData() != null) {
            ParcelDeviceData data = getConnectedDeviceData();
            final VolumeController volumeController = new VolumeController(this, data.ip, data.mac, new VolumeController.VolumeListener() {
                @Override
                public void onVolumeChanged(int volume, int maxVolume) {
                    MiboxGestureController miboxGestureController = mTouchPadMiBoxUIV2;
                    // Shows the volume layout on the first report and scales the bar to the
                    // device's maximum; for example, 7 of 15 fills just under half.
                    miboxGestureController.getVolumeLayout().setVisibility(View.VISIBLE);

                    ProgressBar volumeBar = miboxGestureController.getVolumeBar();
                    volumeBar.setMax(maxVolume);
                    volumeBar.setProgress(volume);
                }
            });

            volumeController.getVolume();
            // Replacing the listener on each call means drags always go to the controller built
            // for the currently connected device.
            mTouchPadMiBoxUIV2.getVolumeBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags send volume. The setProgress in onVolumeChanged arrives with
                    // fromUser false, so it does not echo back to the device.
                    if(fromUser) {
                        Log.i(TAG,"SetVolume " + progress);
                        volumeController.setVolume(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Reports once per drag, when the finger lifts.
                    AssistantStatisticManagerV2.getInstance(getBaseContext()).reportSource("RC");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult code = " + requestCode);
        // Handles only REQUEST_WRITE_EXTERNAL_STORAGE. It captures only if the first permission is
        // storage write and was granted; an empty or denied result shows a long toast instead.
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureScreen();
                } else{
                    Toast.makeText(MiboxRCActivity.this, "无法获取相册数据", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
