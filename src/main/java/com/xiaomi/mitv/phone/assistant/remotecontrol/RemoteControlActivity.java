/*
 * Runs a phone-side remote-control screen for a connected TV. The panel built in getMiRCUIBase
 * becomes mRcTouchpadUI, which the setup methods need to be set before onCreate calls
 * setupBtnListener. The volume seek bar and buttons drive a VolumeController rebuilt by getVolume
 * on connect, resume and device change. The voice button streams through VoiceManager, with a
 * 30-second TimeoutHandler cut-off. Two orientation listeners hand off to RemoteScreenActivity
 * when the phone is tilted sideways. Nearly every button first runs interceptDisconnectState and
 * an auth check, and does nothing more while the TV is unreachable or unauthorised.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import app.analytics.AnalyticsUtil;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.xiaomi.mitv.phone.assistant.base.WeakHandler;
import com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode.ModeType;
import com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode.RemoteControlModeActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.MirrorConfig;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.MiboxRCVideoControlActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import app.remote2.ConnectError;
import app.remote2.DeviceManager;

import java.util.Date;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.RCKeyEventManager;

import com.evlerio.quasanix.common.Logger;

import org.json.JSONObject;

import app.permission.PermissionHelper;

import app.remote3.RemoteAccessProvider;
import app.remote3.RemoteAccessUtils;

import callback.OperationCallback;

import social.SocialRequestManager;

import app.utils.ToastUtil;

import app.tvauth.TvAuthManager;

import app.voice.VoiceManager;

import app.volume.VolumeController;

public class RemoteControlActivity extends MiboxRCVideoControlActivity {
    private static final String TAG = "remote_control";
    private static final int ORIENT_ANGLE = 20;
    //横屏监听
    private OrientationEventListener mLandscapeOrientListener;
    //方向监听
    private OrientationEventListener mOrientationWatchListener;

    /**
     * Replaced by a new controller on each connected call to getVolume and null before the first
     * one; the volume overrides check it for null before use.
     */
    private VolumeController mLinkDevice;
    /**
     * Set only in the connected branch of getVolume, so while it is null the volumeUp and
     * volumeDown overrides return without doing anything.
     */
    private SeekBar mSeekBar;
    /**
     * Kept after the TV disconnects, so the power button can still try to wake and reconnect the
     * last device it knew.
     */
    private ParcelDeviceData mLastConnectedParcelDeviceData;
    private PopupWindow mScreenshotPopup;

    private VoiceManager mVoiceManager;
    /**
     * Wall-clock millis when the voice key went down; stopSpeech compares against it to spot
     * presses under 400 ms, then resets it to 0.
     */
    private long mVoicePressedTick;

    /**
     * Carries the voice timeout (what = 1) and delayed runnables for button re-enable, connection
     * check and remote polling; onDestroy clears all of them.
     */
    private TimeoutHandler mHandler = new TimeoutHandler(this);
    /**
     * FLAG_ACTIVITY_NEW_TASK is added so a non-activity context, such as a service or application
     * context, can start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RemoteControlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adds one arbitrary string extra; handleIntent itself reads only the two transition extras.
     */
    public static void start(Context context, String extraKey, String extraValue) {
        Intent intent = new Intent(context, RemoteControlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(extraKey, extraValue);
        context.startActivity(intent);
    }

    /**
     * The two resource ids travel as extras and are applied by handleIntent in onCreate; without
     * them the defaults in handleIntent are used.
     */
    public static void start(Context context, int enterAnim, int exitAnim) {
        Intent intent = new Intent(context, RemoteControlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pending_transition_enter", enterAnim);
        intent.putExtra("pending_transition_exit", exitAnim);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is set after super.finish, so it replaces the default closing
        // animation.
        overridePendingTransition(0, 2130771977);
    }

    @Override
    public BaseKeyHandler getMiRCUIBase() {
        // Each call builds a new panel and stores it in mRcTouchpadUI, which every setup method
        // and listener in this class reads.
        RemoteControlPanel tc = RemoteControlPanel.create(this);
        mRcTouchpadUI = tc;
        return tc;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result from the mode picker counts; the returned mode name is mapped through
        // ModeType.getMode and applied to the panel.
        if ((requestCode == RemoteControlModeActivity.REQUEST_CODE) && (resultCode == Activity.RESULT_OK)) {
            if (intent != null) {
                ModeType modeType = ModeType.getMode(intent.getStringExtra("modeType"));
                mRcTouchpadUI.applyMode(modeType);
            }

        }
    }

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 7;


    @Override
    public void onQuasanixConnectedDeviceChanged(String pddId) {
        // A non-null id with live device data updates the remembered device, and speech is set up
        // only for versionCode 1 or when VoiceManager.isFatalErrorCode accepts the platformId.
        if (pddId != null && getConnectedDeviceData() != null) {
            mLastConnectedParcelDeviceData = getConnectedDeviceData();
            if (getConnectedDeviceData().versionCode == 1 || VoiceManager.isFatalErrorCode(getConnectedDeviceData().platformId)) {
                setupIFlySpeech();
            }
        }
        // The mousepad cursor and volume refresh are skipped while the connection is a remote one.
        if (!MilinkActivity.mConnectRemote) {
            ((RemoteControlPanel) getMiRCUI()).sendMousepadCursor(this);
            getVolume();
        }
    }

    @Override
    protected void onQuasanixReady() {
        // The listener is registered before super.onQuasanixReady(), so changes raised during it are
        // delivered.
        setOnQuasanixConnectedDeviceChangedListener(this.mConnectedDeviceChangeListener);
        super.onQuasanixReady();
        if (getConnectedDeviceData() != null) {
            mLastConnectedParcelDeviceData = getConnectedDeviceData();
        }
        // The open event is reported even when no device is connected, with whatever id
        // getConnectedDeviceId returns.
        AssistantStatisticManagerV2.getInstance(this).reportRemoteOpen(getConnectedDeviceId(), "DefaultRC");
        // The cursor is sent only for a live local connection; getVolume below still runs either
        // way and falls back to its disconnected branch.
        if (isQuasanixConnecting() && !MilinkActivity.mConnectRemote) {
            ((RemoteControlPanel) getMiRCUI()).sendMousepadCursor(this);
        }
        getVolume();
    }

    /**
     * Repeats the local cursor and volume refresh of the override above, but does not update the
     * remembered device or set up speech.
     */
    private MilinkActivity.QuasanixConnectedDeviceListener mConnectedDeviceChangeListener = new MilinkActivity.QuasanixConnectedDeviceListener() {
        @Override
        public void onQuasanixConnectedDeviceChanged(String pddId) {
            if (!MilinkActivity.mConnectRemote) {
                ((RemoteControlPanel) getMiRCUI()).sendMousepadCursor(RemoteControlActivity.this);
                getVolume();
            }
        }
    };


    /**
     * The last volume confirmed by the TV callback or by a finished drag; when a drag ends outside
     * the authorised state, the bar snaps back to this value.
     */
    private int mVolumePreProgress;

    /**
     * Returns at once while the TV auth gate is enabled and not passed. With a device, it binds a
     * fresh controller, asks for the current volume and wires the bar and buttons to it; without
     * one, the same widgets only raise the disconnect dialog.
     */
    private void getVolume() {
        if (TvAuthManager.getInstance().isEnabled() && !TvAuthManager.getInstance().isAuthed()) return;

        if (getConnectedDeviceData() != null) {
            ParcelDeviceData deviceData = getConnectedDeviceData();

            mLinkDevice = new VolumeController(this, deviceData.ip, deviceData.mac, new VolumeController.VolumeListener() {
                @Override
                public void onVolumeChanged(int currentVolume, int maxVolume) {
                    // Max is set before progress because ProgressBar clamps progress to its max;
                    // with an old max of 50, a reported 60 of 100 would otherwise stick at 50.
                    ProgressBar bar = mRcTouchpadUI.getVolumeSeekBar();
                    bar.setMax(maxVolume);
                    mVolumePreProgress = currentVolume;
                    bar.setProgress(currentVolume);
                    Logger.v("setVoice", " cur:" + currentVolume + "max:" + maxVolume);
                }
            });
            mLinkDevice.getVolume();
            mSeekBar = mRcTouchpadUI.getVolumeSeekBar();
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // State for one drag: the last value and source seen in onProgressChanged, and
                // whether the start-of-drag authorisation callback has run.
                int lastProgress;
                boolean lastFromUser;
                boolean trackingAuthorized;

                private void markTrackingAuthorized() {
                    trackingAuthorized = true;
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    new StringBuilder().append("SetVolume ").append(i);
                    // Values are forwarded only while isRcAuthorized is true and
                    // isProjectAuthorized is false. Newer devices get each user move at once
                    // through setVolumeViaDevice. Older devices get a single setVolume after the
                    // start callback sets trackingAuthorized; the flag is then cleared, so later
                    // moves wait for onStopTrackingTouch.
                    if (com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().isRcAuthorized() && !com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().isProjectAuthorized()) {
                        lastProgress = i;
                        lastFromUser = fromUser;
                        if (mLinkDevice.isSupportedVersion() && fromUser) {
                            mLinkDevice.setVolumeViaDevice(i);
                        } else if (lastFromUser && trackingAuthorized) {
                            trackingAuthorized = false;
                            mLinkDevice.setVolume(lastProgress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // markTrackingAuthorized is handed to authorizeOnFailure as its callback, and
                    // is the only place trackingAuthorized becomes true.
                    com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().authorizeOnFailure(() -> markTrackingAuthorized());
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // On release, older devices receive the final value, which also becomes
                    // mVolumePreProgress. Outside the authorised state, the bar is reset to the
                    // last confirmed volume, so an unsent drag leaves no visual change.
                    if (com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().isRcAuthorized() && !com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().isProjectAuthorized()) {
                        if (lastFromUser) {
                            if (!mLinkDevice.isSupportedVersion()) {
                                new StringBuilder().append("onStopTrackingTouch SetVolume ").append(lastProgress);
                                mLinkDevice.setVolume(lastProgress);
                                mVolumePreProgress = lastProgress;
                            }
                        }
                    } else {
                        seekBar.setProgress(mVolumePreProgress);
                    }
                    AssistantStatisticManagerV2.getInstance(getBaseContext()).reportSource("RC");
                }
            });

            // Each volume button goes through the auth gate, analytics and disconnect check, in
            // that order, before changing one step with vibration through authorizeOnFailure.
            mRcTouchpadUI.getKeyUpButton().setOnClickListener(v -> {
                if (TvAuthManager.getInstance().isEnabled() && !TvAuthManager.getInstance().isAuthed()) {
                    TvAuthManager.getInstance().startAuth();
                    return;
                }
                AnalyticsUtil.recordEvent(getApplicationContext(), "音量");
                if (interceptDisconnectState(true)) {
                    return;
                }
                com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().authorizeOnFailure(() -> volumeDown(mSeekBar, true, mLinkDevice));
            });
            mRcTouchpadUI.getKeyDownButton().setOnClickListener(v -> {
                if (TvAuthManager.getInstance().isEnabled() && !TvAuthManager.getInstance().isAuthed()) {
                    TvAuthManager.getInstance().startAuth();
                    return;
                }
                AnalyticsUtil.recordEvent(getApplicationContext(), "音量");
                if (interceptDisconnectState(true)) {
                    return;
                }
                com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().authorizeOnFailure(() -> volumeUp(mSeekBar, true, mLinkDevice));
            });
        } else {
            // With no device, the bar is zeroed and every volume widget only shows the disconnect
            // dialog.
            SeekBar seekBar = mRcTouchpadUI.getVolumeSeekBar();
            seekBar.setProgress(0);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    interceptDisconnectState(true);
                }
            });
            mRcTouchpadUI.getKeyUpButton().setOnClickListener(v -> interceptDisconnectState(true));
            mRcTouchpadUI.getKeyDownButton().setOnClickListener(v -> interceptDisconnectState(true));
        }
    }

    /**
     * All three setups read mRcTouchpadUI, so they depend on getMiRCUIBase having already run.
     */
    private void setupBtnListener() {
        setupPowerBtn();
        setupScreenShotBtn();
        setupIFlySpeech();
    }

    /**
     * The OK key is used as the screenshot trigger; the request passes through the connection
     * check and then authorizeOnFailure.
     */
    private void setupScreenShotBtn() {
        //截屏
        mRcTouchpadUI.getKeyOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interceptDisconnectState(true)) return;
                com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().authorizeOnFailure(() -> requestScreenshot());
            }

            private void requestScreenshot() {
                ScreenshotManager.getInstance().requestScreenshot(RemoteControlActivity.this);
            }
        });
    }

    /**
     * Rewinds the recording animation to progress 0 after cancelling it, so the next press starts
     * from the beginning, and restores the preview icon and idle status text.
     */
    private void cancelRecordingAnim() {
        mRcTouchpadUI.getPreviewIcon().setVisibility(View.VISIBLE);
        mRcTouchpadUI.getRecordingAnimation().setVisibility(View.GONE);
        mRcTouchpadUI.getRecordingAnimation().cancelAnimation();
        mRcTouchpadUI.getRecordingAnimation().setProgress(0.0F);
        mRcTouchpadUI.getStatusText().setText(2131755569);
    }

    private void startRecordingAnim() {
        mRcTouchpadUI.getPreviewIcon().setVisibility(View.GONE);
        mRcTouchpadUI.getRecordingAnimation().setVisibility(View.VISIBLE);
        mRcTouchpadUI.getRecordingAnimation().playAnimation();
        mRcTouchpadUI.getStatusText().setText(2131755570);
    }

    /**
     * Returns after starting auth if the TV auth gate blocks. Otherwise it gives a 100 ms
     * vibration when enabled in settings, shows the recording animation, arms the 30 s timeout,
     * stamps the press time and starts sending when a VoiceManager exists.
     */
    private void startSpeech() {
        if (TvAuthManager.getInstance().isEnabled() && !TvAuthManager.getInstance().isAuthed()) {
            TvAuthManager.getInstance().startAuth();
            return;
        }
        if (RCSettings.isVibratorEnabled(this)) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(100);
            }
        }
        startRecordingAnim();
        mHandler.startTimeout();
        mVoicePressedTick = new Date().getTime();
        if (mVoiceManager != null)
            mVoiceManager.startSending();
        getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName());
        AssistantStatisticManagerV2.getInstance(getBaseContext()).reportLabel("Voice", "RC");
    }

    /**
     * Returns the current microphone permission state. When it is missing, a request is raised,
     * but both callbacks are empty, so the press that caused it is only consumed and the user must
     * press again.
     */
    private boolean checkMicPermissionOpen() {
        boolean isHas = com.lanmera.andpermission.PermissionHelper.hasAllPermissionsArray(this, Manifest.permission.RECORD_AUDIO);
        if (!isHas) {
            PermissionHelper.requestAudioPermission(this, false, false, true, new PermissionHelper.RationaleCallback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied() {
                }
            });
        }
        return isHas;
    }

    /**
     * The VoiceManager is created once and reused, but it is re-initialised with the current
     * device IP on every call; the touch listener is installed even when no manager exists.
     */
    private void setupIFlySpeech() {
        ParcelDeviceData deviceData = getConnectedDeviceData();
        if (deviceData != null && (deviceData.versionCode == 1 || VoiceManager.isFatalErrorCode(deviceData.platformId))) {
            if (mVoiceManager == null)
                mVoiceManager = new VoiceManager(this);
            mVoiceManager.init(getBaseContext(), deviceData.ip);
        }
        mRcTouchpadUI.getVoiceButton().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While disconnected, the touch is not consumed and the disconnect dialog is
                // shown.
                if (interceptDisconnectState(true)) return false;
                // Without RC authorisation, only ACTION_DOWN triggers the authorisation flow, and
                // the event is left unconsumed.
                if (!com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().isRcAuthorized()) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                        com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().authorizeOnFailure(null);
                } else {
                    // Permission is checked only on the down event; returning true there swallows
                    // the rest of the gesture without starting speech.
                    if ((motionEvent.getAction() & 0xff) == MotionEvent.ACTION_DOWN) {
                        if (!checkMicPermissionOpen()) {
                            return true;
                        }
                    }
                    // Only DOWN and UP cause any action; other masked actions are consumed without
                    // effect. An UP after the connection drops only resets the UI and the timeout.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            startSpeech();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!isQuasanixConnecting()) {
                                cancelRecordingAnim();
                                mHandler.cancelTimeout();
                                return false;
                            }
                            stopSpeech();
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reached from a finger release or from the 30 s timeout. While disconnected, only the UI and
     * timeout are reset. Otherwise sending stops and the button is disabled for 500 ms. A press
     * released after 250 ms gives 250 < 400, which shows the hold-to-talk toast.
     */
    private void stopSpeech() {
        if (!isQuasanixConnecting()) {
            cancelRecordingAnim();
            mHandler.cancelTimeout();
            return;
        }
        if (mVoiceManager != null)
            mVoiceManager.stopSending();
        mRcTouchpadUI.getVoiceButton().setEnabled(false);
        cancelRecordingAnim();
        mHandler.cancelTimeout();
        if (new Date().getTime() - mVoicePressedTick < 400) {
            Toast.makeText(getBaseContext(), "请按住语音键说话", Toast.LENGTH_SHORT).show();
        }
        mVoicePressedTick = 0L;
        if (mHandler != null) {
            mHandler.postDelayed(() -> mRcTouchpadUI.getVoiceButton().setEnabled(true), 500);
        }
    }

    /**
     * A tap copies the last MAC into mMac. With no live device, it calls powerOn on the last
     * device and reconnectDevice(30). On a remote connection it only shows a toast. Otherwise it
     * sends KEYCODE_POWER, showing a toast first when RC authorisation is already granted.
     */
    private void setupPowerBtn() {
        getMiRCUI().getPowerButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLastConnectedParcelDeviceData != null) {
                    mMac = mLastConnectedParcelDeviceData.mac;
                }
                if (getConnectedDeviceData() == null) {
                    powerOn(mLastConnectedParcelDeviceData, false);
                    reconnectDevice(30);
                } else {
                    if (MilinkActivity.mConnectRemote) {
                        Toast.makeText(RemoteControlActivity.this, "远程连接不支持关机", Toast.LENGTH_SHORT).show();
                    } else {
                        if (com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().isRcAuthorized()) {
                            ToastUtil.showToast(getResources().getString(2131755807));
                        }
                        getMiRCUI().dispatchKey(KeyEvent.KEYCODE_POWER);
                    }
                }
            }
        });
        // Returning true from onLongClick consumes the press, so the tap handler above does not
        // also fire.
        getMiRCUI().getPowerButton().setOnLongClickListener(new View.OnLongClickListener() {

            private void sendLongPressPower() {
                UDTClientManager manager = getUdtClientManager();
                // The long-press power command goes over the UDT client only while a manager
                // exists and the connection is live; otherwise nothing is sent.
                if (manager != null && isQuasanixConnecting()) {
                    manager.getMethodInvoker().longPressPower(null);
                } else {
                    new StringBuilder().append("manager == null:").append(manager == null)
                            .append(",isQuasanixConnecting :").append(isQuasanixConnecting());
                }
            }

            @Override
            public boolean onLongClick(View v) {
                com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager.getInstance().authorizeOnFailure(() -> sendLongPressPower());
                return true;
            }
        });
    }

    @Override
    protected boolean showStatusBarStub() {
        return false;
    }

    @Override
    protected boolean isStatusBarDarkStyle() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag stops pending remote polls from re-querying, and lets onResume start a
        // new polling loop.
        mRemoteQueryStart = false;
    }

    /**
     * Re-reads the vibration setting before each vibrate, so a change in settings takes effect at
     * once.
     */
    private void vibrator() {
        if (getRCKeyEventManager() != null) {
            RCKeyEventManager event = getRCKeyEventManager();
            event.setVibrateEnabled(RCSettings.isVibratorEnabled(this));
            event.vibrate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Left empty, so this activity shows no hint here; disconnect feedback comes from the panel
     * dialog through interceptDisconnectState.
     */
    @Override
    public void showDisConnectHint(ParcelDeviceData parcelDeviceData, ConnectError error) {

    }

    @Override
    public void onConnectState(boolean success, ParcelDeviceData parcelDeviceData, ConnectError errorCode) {
        // A failed connection sets the panel text to the not-connected message and hides video
        // progress; a successful one closes any disconnect dialog.
        super.onConnectState(success, parcelDeviceData, errorCode);
        if (success) {
            mRcTouchpadUI.hideDialog();
        } else {
            getMiRCUI().sendText("未连接电视");
            hideVideoProgress();
        }
    }

    /**
     * Ensures only one remote status polling loop runs; it is set in onResume and cleared in
     * onPause.
     */
    private boolean mRemoteQueryStart = false;//远程查询启动标志位
    private String mTVScreenshotPath = null;
    private RemoteControlPanel mRcTouchpadUI;

    /**
     * Request code 7 is the storage request; a grant that matches WRITE_EXTERNAL_STORAGE takes the
     * screenshot, and anything else shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.i(TAG, "onRequestPermissionsResult code = " + requestCode);
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if (permissions.length > 0 && grantResults.length > 0 &&
                        permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ScreenshotManager.getInstance().takeScreenshot(this);
                } else {
                    Toast.makeText(this, "无法获取相册数据", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity through WeakHandler and sends message 1 after 30000 ms to end a voice
     * session that was never released.
     */
    private static class TimeoutHandler extends WeakHandler<RemoteControlActivity> {

        public TimeoutHandler(RemoteControlActivity activity) {
            super(activity);
        }

        public void cancelTimeout() {
            removeMessages(1);
        }

        public void startTimeout() {
            sendEmptyMessageDelayed(1, 30000);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null referent means the activity is gone, so the timeout is dropped.
            RemoteControlActivity activity = getReferent();
            if (null == activity) {
                return;
            }
            if (1 == msg.what) {
                activity.stopSpeech();
            }
        }
    }

    /* *******************************************************************************************/
    /*                    横竖屏切换问题 开始                                                    */
    @Override
    public boolean onSupportBinder() {
        return true;
    }

    /**
     * Returning true makes onConnectEnd show the device's binderAlias instead of its name whenever
     * the alias is non-empty.
     */
    @Override
    public boolean useAlias() {
        return true;
    }

    /**
     * The landscape listener fires for angles 71 to 89 and 271 to 289, both exclusive. It disables
     * itself and, when projection is enabled and the TV is reachable, opens RemoteScreenActivity.
     * The watch listener re-arms it only after seeing an upright angle (1 to 19, 341 to 359, or
     * 161 to 199). So turning to 80 degrees launches once, and the next launch needs a return to
     * near 10 degrees first.
     */
    private void initScreenMonitor() {
        //横屏监听
        mLandscapeOrientListener = new OrientationEventListener(RemoteControlActivity.this) {
            //横屏方向
            private final int landscapeLow = 70;
            private final int landscapeHigh = 290;

            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;  //手机平放时，检测不到有效的角度
                if ((orientation > landscapeLow && orientation < 90) || (orientation > 270 && orientation < landscapeHigh)) {
                    if (interceptDisconnectState(false)) return;
                    if (RCSettings.isProjectEnabled(getApplicationContext())) {
                        enableLandscapeMonitor(false);
                        MirrorConfig.getInstance().setDeviceType("remote");
                        RemoteScreenActivity.lauchRemoteScreenActivity(RemoteControlActivity.this, getConnectedMac(), getConnectedDeviceData());
                    }
                }
            }
        };
        //方向监听
        mOrientationWatchListener = new OrientationEventListener(RemoteControlActivity.this) {
            private final int portraitHigh = 340;
            private final int landscapeLow = 160;
            private final int landscapeHigh = 200;

            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {  //手机平放时，检测不到有效的角度
                    return;
                }
                if (orientation > 0 && orientation < 20
                        || orientation > 340 && orientation < 360
                        || orientation > 160 && orientation < 200) {
                    enableLandscapeMonitor(true);
                }
            }
        };
    }
    /**
     * Returns true when the TV is not reachable, which callers use to abort, and shows the dialog
     * only when asked. When connected, it hides any dialog and returns false.
     */
    private boolean interceptDisconnectState(boolean needDialog) {
        if (!isQuasanixConnecting()) {
            if (needDialog) {
                mRcTouchpadUI.showDisconnectDialog();
            }
            return true;
        } else {
            mRcTouchpadUI.hideDialog();
            return false;
        }
    }
    /**
     * Only the watcher is enabled here; the landscape listener stays off until the watcher sees an
     * upright angle.
     */
    private void startScreenMonitor() {
        if (mOrientationWatchListener != null) {
            mOrientationWatchListener.enable();
        }
    }
    /**
     * Both listeners are turned off, so no launch can happen while stopped or after destruction.
     */
    private void stopScreenMonitor() {
        if (mOrientationWatchListener != null) {
            mOrientationWatchListener.disable();
        }
        enableLandscapeMonitor(false);
    }
    //横屏监听禁能
    private void enableLandscapeMonitor(boolean bEnable) {
        if (mLandscapeOrientListener != null) {
            if (bEnable) {
                mLandscapeOrientListener.enable();
            } else {
                mLandscapeOrientListener.disable();
            }
        }
    }
    /*                    横竖屏切换问题 结束                 */
    /* **********************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The entry transition is applied before button setup, which reads the panel created
        // during super.onCreate.
        handleIntent(getIntent());
        setupBtnListener();

        if (getConnectedDeviceData() != null) {
            mLastConnectedParcelDeviceData = getConnectedDeviceData();
        }

        // A successful connection with data shows the device name, preferring the alias, refreshes
        // video progress and hides the dialog. Success without data, or any failure, shows the
        // not-connected text and hides and resets video progress.
        setOnQuasanixConnectListener(new QuasanixService2.ConnectListener() {
            @Override
            public void onConnectEnd(ParcelDeviceData parcelDeviceData, boolean resultCode, int failReason, boolean ir, ConnectError error) {
                Logger.d(TAG, "onConnectEnd : " + parcelDeviceData + " ,resultcode:" + resultCode);
                if (resultCode) {
                    if (parcelDeviceData != null) {
                        String name = parcelDeviceData.name;
                        if (useAlias() && !TextUtils.isEmpty(parcelDeviceData.binderAlias)) {
                            name = parcelDeviceData.binderAlias;
                        }
                        // 更新界面上的电视名字...
                        getMiRCUI().sendText(name);
                        refreshVideoProgress();
                        mRcTouchpadUI.hideDialog();
                    } else {
                        getMiRCUI().sendText("未连接电视");
                        hideVideoProgress();
                        resetVideoProgress();
                    }
                } else {
                    getMiRCUI().sendText("未连接电视");
                    hideVideoProgress();
                    resetVideoProgress();
                }
            }

            @Override
            public void onConnectStart(ParcelDeviceData parcelDeviceData, int reason, boolean bFriendsDevice) {
            }

            @Override
            public void onConnectDeviceChange(final ParcelDeviceData preChosenDevice, ParcelDeviceData currentChosenDevice) {
            }
        });
        removeFloatView();
        //屏幕监听
        initScreenMonitor();

        setTitle("RC");
        // Hides the navigation bar for an immersive remote screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        if (TvAuthManager.getInstance().isEnabled() && !TvAuthManager.getInstance().isAuthed()) {
            TvAuthManager.getInstance().startAuth();
        }
    }

    /**
     * When the extras are absent, a fixed enter animation and an exit of 0 are used.
     */
    private void handleIntent(Intent intent) {
        overridePendingTransition(intent.getIntExtra("pending_transition_enter", 2130771975), intent.getIntExtra("pending_transition_exit", 0));
    }

    /**
     * Speech is re-set up on every control-channel connect. A Bluetooth MAC is fetched only if the
     * topic count is at least 32, the version has been fetched, the auth gate passes and no MAC is
     * already saved for the device MAC.
     */
    @Override
    protected void onCtrlUDTConnected() {
        super.onCtrlUDTConnected();
        setupIFlySpeech();

        if (AssistantDelegate.getInstance().getTopicCount() < 32) {
            return;
        }
        if (!SocialRequestManager.versionFetched) {
            return;
        }
        //判断权限，如果是授权后流程,返回
        if (TvAuthManager.getInstance().isEnabled() && !TvAuthManager.getInstance().isAuthed()) {
            TvAuthManager.getInstance().startAuth();
            return;
        }
        ParcelDeviceData info = getConnectedDeviceData();
        if (info != null) {
            String mac = info.mac;
            if (mac != null && getDeviceManager().loadSavedMac(mac) == null) {
                AssistantDelegate.getInstance().getTopicManager().getRequest().getBluetoothMac().execute(AssistantDelegate.getInstance().getTopicManager().buildTargetInfo(), new OperationCallback() {
                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(String data, byte[] raw) {
                        // The reply's bluetooth_mac is stored against the device MAC; parse errors
                        // are printed and otherwise ignored, and no MAC is saved.
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String bluetoothMac = jsonObject.getString("bluetooth_mac");
                            getDeviceManager().saveDeviceMac(mac, bluetoothMac);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Exceptions from the device manager are caught so the rest of the teardown still runs.
        try {
            DeviceManager mDevManager = getDeviceManager();
            if (mDevManager != null) {
                mDevManager.setVerbose(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseKeyHandler keyHandler = getMiRCUI();
        if (keyHandler != null && keyHandler instanceof RemoteControlPanel) {
            RemoteControlPanel rcui = (RemoteControlPanel) keyHandler;
            rcui.resetMousepad(RemoteControlActivity.this);
        }
        if (mVoiceManager != null) {
            mVoiceManager.release();
        }
        stopScreenMonitor();
        super.onDestroy();
        // Cleared after super.onDestroy so no timeout, button re-enable or remote poll runs
        // against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A remote connection starts status polling once per resume cycle; otherwise the panel
        // picks up the current mouse-mode setting.
        if (MilinkActivity.mConnectRemote & !mRemoteQueryStart) {
            mRemoteQueryStart = true;
            postQueryOnRemoteBinderInfo();
        } else {
            ((RemoteControlPanel) getMiRCUI()).setMouseMode(RCSettings.isMouseEnabled(this));
        }
        // Rebinds volume on every resume, since the device may have changed while paused.
        getVolume();
        // After 100 ms, the connection state is checked without raising a dialog, which hides a
        // stale disconnect dialog if the TV is now reachable.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interceptDisconnectState(false);
            }
        }, 100);
        startScreenMonitor();
    }

    /**
     * Starts a polling loop: an immediate status query, then on each text reply the status is
     * stored and another query is scheduled 30 s later, but only while the connection is remote
     * and mRemoteQueryStart is still set.
     */
    private void postQueryOnRemoteBinderInfo() {
        RemoteAccessProvider.getInstance().setTextCallback(new RemoteAccessUtils.TextCallback() {
            @Override
            public void onText(String text) {
                MilinkActivity.mRemoteStatus = text;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (MilinkActivity.mConnectRemote) {
                                if (mRemoteQueryStart) {
                                    RemoteAccessProvider.getInstance().queryStatus(RemoteControlActivity.this, RCSettings.deviceKey(MilinkActivity.mRemotePDD));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 30 * 1000);
            }
        });
        RemoteAccessProvider.getInstance().queryStatus(RemoteControlActivity.this, RCSettings.deviceKey(MilinkActivity.mRemotePDD));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The last pad mode saved in preferences is reported as a page view; nothing is reported
        // if none has been saved.
        String modeType = StorageUtil.getAppPreferences(this).getString("pad_mode", null);
        if (modeType != null) {
            AssistantStatisticManagerV2.getInstance(this).reportPage(modeType);
        }
        stopScreenMonitor();
    }

    /**
     * Devices that support direct volume get one silent step through the helper. Others move the
     * bar one step and call super.volumeDown, but only when the result stays at 0 or above, so at
     * progress 0 nothing is sent.
     */
    @Override
    protected void volumeDown() {
        if (mSeekBar == null) {
            return;
        }
        if (mLinkDevice != null && mLinkDevice.isSupportedVersion()) {
            volumeDown(mSeekBar, false, mLinkDevice);
        } else {
            int progress = mSeekBar.getProgress();
            progress -= 1;
            if (progress >= 0) {
                super.volumeDown();
                mSeekBar.setProgress(progress);
            }
        }
    }

    /**
     * Mirrors volumeDown, stopping at the bar's max; at max 15 with progress 15, the step to 16 is
     * refused and nothing is sent.
     */
    @Override
    protected void volumeUp() {
        if (mSeekBar == null) {
            return;
        }
        if (mLinkDevice != null && mLinkDevice.isSupportedVersion()) {
            volumeUp(mSeekBar, false, mLinkDevice);
        } else {
            int progress = mSeekBar.getProgress();
            progress += 1;
            if (progress <= mSeekBar.getMax()) {
                super.volumeUp();
                mSeekBar.setProgress(progress);
            }
        }
    }

    /**
     * Both the bar and the controller must be present. The bar moves first, then the new value
     * goes to the device directly or as a volume-up key event; vibration happens only when asked
     * and only if the step was within range.
     */
    private void volumeUp(SeekBar seekBar, boolean enableVibrator, VolumeController linkDevice) {
        if (seekBar != null && linkDevice != null) {
            int progress = seekBar.getProgress();
            progress += 1;
            if (progress <= seekBar.getMax()) {
                seekBar.setProgress(progress);
                if (linkDevice.isSupportedVersion()) {
                    linkDevice.setVolumeViaDevice(progress);
                } else {
                    getMiRCUI().dispatchKey(KeyEvent.KEYCODE_VOLUME_UP);
                }
                if (enableVibrator) {
                    vibrator();
                }
            }
        }
    }

    /**
     * Same as volumeUp, with a lower bound of 0 and KEYCODE_VOLUME_DOWN as the fallback for
     * devices without direct volume support.
     */
    private void volumeDown(SeekBar seekBar, boolean enableVibrator, VolumeController linkDevice) {
        if (seekBar != null && linkDevice != null) {
            int progress = seekBar.getProgress();
            progress -= 1;
            if (progress >= 0) {
                seekBar.setProgress(progress);
                if (linkDevice.isSupportedVersion()) {
                    linkDevice.setVolumeViaDevice(progress);
                } else {
                    getMiRCUI().dispatchKey(KeyEvent.KEYCODE_VOLUME_DOWN);
                }
                if (enableVibrator) {
                    vibrator();
                }
            }
        }
    }
}
