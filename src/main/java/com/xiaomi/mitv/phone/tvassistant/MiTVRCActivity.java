/*
 * Runs a touch-pad style TV remote screen on top of the video-control activity, adding
 * screenshots, power and wake handling, voice input, a volume slider and tracking of what the TV
 * is playing. Connection callbacks (onQuasanixReady, device-change and UDT-connected hooks) bind
 * the gesture pad, refresh the volume and set up voice and media tracking for the current device.
 * mHandler is the shared UI handler that animates the power-on tip, re-reads volume after key
 * presses and drives the remote-status poll. mLastConnectedParcelDeviceData keeps the last seen
 * device, so the power button can still target it after the connection drops. The media id and
 * episode fields are written by the nested VideoInfoManager2 callbacks.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.assistantcommon.WolManager;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.ProjectActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientListener;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShotPictureActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.util.TvScreenshotHelper;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.OnlineMediaInfo;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import callback.OperationCallback;
import android.support.v4.content.ContextCompat;
import app.remote2.ConnectError;
import app.remote2.DeviceManager;
import app.remote.gesture.GestureRemoteController;
import com.xiaomi.mitv.phone.remotecontroller.keyevent.RCKeyEventManager;
import app.remote3.RemoteAccessUtils;
import app.remote3.RemoteAccessProvider;
import app.utils.ToastUtil;
import app.voice.VoiceManager;
import app.volume.VolumeController;

import org.json.JSONException;
import org.json.JSONObject;

public class MiTVRCActivity extends MiboxRCVideoControlActivity {

    private static final String TAG = "MiTVRCActivity";
    /**
     * Created in onCreate; null before that, so every user checks it before posting.
     */
    private Handler mHandler = null;
    /**
     * True while the remote-status poll loop is active; cleared in onPause so the delayed re-query
     * in postQueryOnRemoteBinderInfo stops.
     */
    private boolean mRemoteQueryStart = false;
    private VoiceManager mVoiceManager;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 7;
    private PopupWindow mPopup;
    /**
     * Path of the last successful TV screenshot, read later when the popup is tapped.
     */
    private String mTVScreenshotPath = null;
    /**
     * Holds the direction pad view, assigned in setupPowerButtons and reused as the push-to-talk
     * button in setupIFlySpeech.
     */
    private View mListenButton;
    private WolManager mWOLManager = new WolManager();
    /**
     * Current power-on tip state, one of the WOL_STATUS_* values, written only through
     * setWOLTextViewStatus.
     */
    private int mWOLStatus = WOL_STATUS_NONE;
    private static final int WOL_STATUS_NONE = 0x0;
    private static final int WOL_STATUS_START = 0x1;
    private static final int WOL_STATUS_SUCCESS = 0x2;
    private static final int WOL_STATUS_FAILED = 0x3;
    private static final int WOL_STATUS_WOLABLE = 0x4;
    /**
     * Message codes for mHandler: START_WOL redraws the animated tip; WOL_SUCCESS restores the
     * normal tip.
     */
    private int MESSAGE_WHAT_START_WOL = 10;
    private int MESSAGE_WHAT_WOL_SUCCESS = 20;
    /**
     * Last device seen while connected; the power button uses it to wake the TV when no device is
     * currently connected.
     */
    private ParcelDeviceData mLastConnectedParcelDeviceData;
    /**
     * Same object returned by getMiRCUIBase, kept here with its concrete type so its extra views
     * can be used.
     */
    private GestureRemoteController mTouchPadMiTVUI;
    private VideoInfoManager2 mVideoInfoManager;
    /**
     * Media id and episode of what the TV is playing, as strings; null when unknown.
     */
    private String mPlayingMediaID;
    private String mPlayingCI;

    /**
     * Registered in onQuasanixReady; on a device change over a local connection it rebinds the
     * mouse pad and reloads the volume, but unlike the activity's own override it does not update
     * the last-connected device.
     */
    private QuasanixConnectedDeviceListener mConnectedDeviceChangeListener = new QuasanixConnectedDeviceListener() {
        @Override
        public void onQuasanixConnectedDeviceChanged(String ip) {
            if (!mConnectRemote) {
                ((GestureRemoteController) getMiRCUI()).bindMousepadDevice(MiTVRCActivity.this);
                getVolume();
            }
        }
    };
    /**
     * Field-initialised handler used to post screenshot results and the popup; separate from
     * mHandler, which exists only after onCreate.
     */
    private Handler handler = new Handler();

    /**
     * Takes a TV screenshot through TvScreenshotHelper after the permission checks in
     * doScreenShot. A capture already in progress only shows a toast, so taps can't overlap. Sound
     * and vibration play before the request. The listener's result code picks the path: 0 is
     * success, 10001 means the TV screen refused capture for privacy, anything else is a generic
     * failure. Each case reports a success or failure statistic.
     */
    private void captureScreen() {
        if (TvScreenshotHelper.isCapturing()) {
            ToastUtil.showToast(R.string.captureing);
            return;
        }
        Toast.makeText(MiTVRCActivity.this, "正在截图...", Toast.LENGTH_SHORT).show();

        // Shutter sound and vibration play right away, before the result arrives.
        TvScreenshotHelper.playSound(MiTVRCActivity.this, R.raw.camera_click);
        vibrator();
        TvScreenshotHelper.captureScreen(MiTVRCActivity.this,
                getConnectedDeviceData().ip,
                getConnectedDeviceData(),
                new TvScreenshotHelper.ScreenshotListener() {
                    @Override
                    public void onResult(int result, String path) {
                        Log.d(TAG, "onTouch, result = " + result +
                                " path = " + path);

                        // On success, with continuous screenshots enabled, the popup lets the user
                        // keep shooting and open the picture later. Otherwise the picture viewer
                        // opens at once with the file path.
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
                            AssistantStatisticManagerV2
                                    .getInstance(getBaseContext())
                                    .reportRcResult(
                                            AssistantStatisticManagerV2.RESULT.SUCC,
                                            getConnectedDeviceId());
                        } else if (result == 10001) {
                            // Failure toasts go through handler.post so they run on the handler's
                            // thread, whatever thread delivers onResult.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(getBaseContext(), "电视页面涉及隐私禁止截屏", Toast.LENGTH_SHORT).show();
                                    AssistantStatisticManagerV2
                                            .getInstance(getBaseContext())
                                            .reportRcResult(
                                                    AssistantStatisticManagerV2.RESULT.FAIL,
                                                    getConnectedDeviceId());
                                }
                            });
                        } else {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(getBaseContext(), "截取电视屏幕失败",
                                            Toast.LENGTH_SHORT).show();
                                    AssistantStatisticManagerV2
                                            .getInstance(getBaseContext())
                                            .reportRcResult(
                                                    AssistantStatisticManagerV2.RESULT.FAIL,
                                                    getConnectedDeviceId());

                                }
                            });
                        }

                    }
                });
    }

    /**
     * Applies the current vibration setting before each vibrate, so turning it off in settings
     * takes effect without restarting; no-op when no key-event manager exists.
     */
    private void vibrator() {
        if (getRCKeyEventManager() != null) {
            RCKeyEventManager keyManager = getRCKeyEventManager();
            keyManager.setVibrateEnabled(RCSettings.isVibratorEnabled(this));
            keyManager.vibrate();
        }
    }

    /**
     * Screenshot entry point from the button. Remote connections are rejected, and a missing
     * device or IP is reported as a failure. On Android 6.0 and later without write-storage
     * permission it requests it and stops; the capture then continues in
     * onRequestPermissionsResult.
     */
    private void doScreenShot() {
        if (mConnectRemote) {
            Toast.makeText(MiTVRCActivity.this, "远程连接不支持截屏", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getConnectedDeviceData() == null || getConnectedDeviceData().ip == null) {
            Toast.makeText(MiTVRCActivity.this, "截取电视屏幕失败，请检查设备连接设备", Toast.LENGTH_SHORT).show();
            AssistantStatisticManagerV2
                    .getInstance(this)
                    .reportRcResult(
                            AssistantStatisticManagerV2.RESULT.FAIL,
                            getConnectedDeviceId());
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeExternalPermission = ContextCompat.checkSelfPermission(getApplication(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (writeExternalPermission != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(MiTVRCActivity.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_EXTERNAL_STORAGE);

            } else {
                captureScreen();
            }
        } else {
            captureScreen();
        }
    }

    // 重写onRequestPermissionsResult()方法，得到权限请求操作的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first permission and result are checked; a denied or empty result shows a toast
        // and no capture happens.
        Log.d(TAG, "onRequestPermissionsResult code = " + requestCode);
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureScreen();
                } else {
                    Toast.makeText(this, "无法获取相册数据", Toast.LENGTH_LONG).show();
                }
                break;
            default:
        }
    }

    /**
     * Reads the TV volume for the connected device and wires the slider to it; does nothing when
     * no device is connected. A new VolumeController is built on each call and the slider's
     * listener is replaced, so drags always go to the latest device's IP and MAC.
     */
    private void getVolume() {
        if (getConnectedDeviceData() != null) {
            ParcelDeviceData data = getConnectedDeviceData();
            final VolumeController volumeController = new VolumeController(this, data.ip, data.mac, new VolumeController.VolumeListener() {
                @Override
                public void onVolumeChanged(int current, int max) {
                    // The volume panel stays hidden until the first reading arrives, then becomes
                    // visible with the TV's max and current level.
                    mTouchPadMiTVUI.getVolumeLayout().setVisibility(View.VISIBLE);
                    SeekBar volPanel = mTouchPadMiTVUI.getVolumeSeekBar();
                    volPanel.setMax(max);
                    volPanel.setProgress(current);
                }
            });
            volumeController.getVolume();

            mTouchPadMiTVUI.getVolumeSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags send a new volume; progress set from onVolumeChanged has
                    // fromUser false, so a reading is never echoed back to the TV.
                    if (fromUser) {
                        Log.d(TAG, "SetVolume " + progress);
                        volumeController.setVolume(progress);
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    AssistantStatisticManagerV2.getInstance(MiTVRCActivity.this.getBaseContext()).reportSource("RC");
                }
            });
        }
    }

    @Override
    public BaseKeyHandler getMiRCUIBase() {
        // Builds a new gesture controller and caches it in mTouchPadMiTVUI; other methods cast
        // getMiRCUI() to GestureRemoteController and rely on this.
        mTouchPadMiTVUI = GestureRemoteController.create(this);
        return mTouchPadMiTVUI;
    }

    @Override
    protected void onQuasanixReady() {
        // The device-change listener is registered before super.onQuasanixReady().
        setOnQuasanixConnectedDeviceChangedListener(mConnectedDeviceChangeListener);
        super.onQuasanixReady();
        // After the base setup, remember the device, report the open, bind the mouse pad only for
        // a local connection, start media tracking and load the volume.
        if (getConnectedDeviceData() != null) {
            mLastConnectedParcelDeviceData = getConnectedDeviceData();
        }
        AssistantStatisticManagerV2.getInstance(this)
                .reportRemoteOpen(getConnectedDeviceId(), "DefaultRC");
        if (isQuasanixConnecting() && !mConnectRemote) {
            ((GestureRemoteController) getMiRCUI()).bindMousepadDevice(this);
        }
        // registerPosterListener ignores repeat calls, but requestShareInfo asks the TV for
        // current media again on every ready event.
        if (mVideoInfoManager != null) {
            mVideoInfoManager.registerPosterListener(this);
            mVideoInfoManager.requestShareInfo(this);
        }


        getVolume();
    }

    @Override
    public void onBackPressed() {
        // Finish before overridePendingTransition so the slide-down animation applies to this
        // exit.
        finish();
        overridePendingTransition(R.anim.remote_input_popup_down_out, R.anim.activity_anim_none_v);
    }

    @Override
    public void onQuasanixConnectedDeviceChanged(String ip) {
        // Only a non-null IP refreshes the remembered device; a null IP keeps the earlier one for
        // the power button.
        if (ip != null) {
            if (getConnectedDeviceData() != null) {
                mLastConnectedParcelDeviceData = getConnectedDeviceData();
            }
        }

        if (!mConnectRemote) {
            ((GestureRemoteController) getMiRCUI()).bindMousepadDevice(this);
            getVolume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In project mode, turning to landscape hands over to ProjectActivity and finishes this
        // screen.
        if (RCSettings.isProjectEnabled(this)
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Intent intent = new Intent(this, ProjectActivity.class);
            intent.putExtra("mac", getConnectedMac());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sets up mHandler, project-mode hand-off, poster colours, the power and screenshot buttons,
     * an empty connect listener and the media tracker. setupPowerButtons needs mTouchPadMiTVUI, so
     * it must come after super.onCreate has built the UI through getMiRCUIBase.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Animates the power-on tip while the status is still START; any other status ends
                // the loop because no new message is queued. The text is always four characters of
                // dots and spaces: arg1 0 gives one dot and three spaces, arg1 1 gives two dots
                // and two spaces.
                if (msg.what == MESSAGE_WHAT_START_WOL && mWOLStatus == WOL_STATUS_START) {
                    final int dotCount = msg.arg1;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= dotCount; i++) {
                        sb.append(".");
                    }
                    for (int i = dotCount; i < 3; ++i) {
                        sb.append(" ");
                    }
                    mTouchPadMiTVUI.getFirstTipsView().setText("正在开机，请稍候" + sb.toString());
                    Message message = Message.obtain();
                    message.what = MESSAGE_WHAT_START_WOL;
                    // arg1 alternates 0, 1, 0, ... via (dotCount + 1) % 2, redrawn every 200 ms.
                    message.arg1 = (dotCount + 1) % 2;
                    mHandler.sendMessageDelayed(message, 200);
                } else if (msg.what == MESSAGE_WHAT_WOL_SUCCESS) {
                    setWOLTextViewStatus(WOL_STATUS_NONE);
                }
            }
        };

        // Unlike onConfigurationChanged, this starts ProjectActivity in landscape project mode
        // without finishing this activity.
        if (RCSettings.isProjectEnabled(this)
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Intent intent = new Intent(this, ProjectActivity.class);
            intent.putExtra("mac", getConnectedMac());
            startActivity(intent);
        }
        // Poster images use a 40% white mask and are not fetched as bitmaps here.
        getPosterManager().setMaskColor(getResources().getColor(R.color.white_40_percent));
        getPosterManager().setFetchBitmap(false);
        setupPowerButtons();
        if (getConnectedDeviceData() != null) {
            mLastConnectedParcelDeviceData = getConnectedDeviceData();
        }
        setOnQuasanixConnectListener(new QuasanixService2.ConnectListener() {
            @Override
            public void onConnectDeviceChange(ParcelDeviceData oldDevice, ParcelDeviceData newDevice) {

            }

            @Override
            public void onConnectStart(ParcelDeviceData device, int type, boolean isincreated) {

            }

            @Override
            public void onConnectEnd(ParcelDeviceData device, boolean isincreated, int type, boolean isNewDevice, ConnectError error) {

            }
        });

        // Created here and used from onQuasanixReady and onDestroy, so both rely on onCreate
        // having run.
        mVideoInfoManager = new VideoInfoManager2();
    }

    @Override
    protected void onCtrlUDTConnected() {
        super.onCtrlUDTConnected();
        setupIFlySpeech();

        // 获取蓝牙mac地址
        if (AssistantDelegate.getInstance().getTopicCount() >= 32) {
            final ParcelDeviceData deviceData = getConnectedDeviceData();
            if (deviceData != null) {
                final String mac = deviceData.mac;
                if (mac != null && getDeviceManager().loadSavedMac(mac) == null) {
                    AssistantDelegate.getInstance().getTopicManager().getRequest().getBluetoothMac().execute(
                            AssistantDelegate.getInstance().getTopicManager().buildTargetInfo(),
                            new OperationCallback() {
                                @Override
                                public void onSuccess(String op, byte[] data) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(op);
                                        String bluetoothMac = jsonObject.getString("bluetooth_mac");
                                        getDeviceManager().saveDeviceMac(mac, bluetoothMac);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int result, String op) {
                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            DeviceManager dlgr = getDeviceManager();
            if (dlgr != null) {
                dlgr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseKeyHandler ui = getMiRCUI();
        if (ui != null && ui instanceof GestureRemoteController) {
            GestureRemoteController d = (GestureRemoteController) ui;
            d.unbindMousepad(this);
        }
        if (mVoiceManager != null) {
            mVoiceManager.release();
        }
        if (mVideoInfoManager != null) {
            mVideoInfoManager.unregisterPosterListener((this));
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, down and up, re-reads the volume 500 ms later so the slider follows
        // changes made by keys such as volume up and down.
        if (mHandler != null) {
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
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getVolume();
                }
            }, 500);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing the flag stops the 30-second remote-status re-query and lets onResume start a
        // fresh poll.
        mRemoteQueryStart = false;
        AssistantStatisticManagerV2.getCachedInstance().onReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AssistantStatisticManagerV2.getCachedInstance().onEvent(this, "RCActivity");
        // in project mode the screen orientation follows the sensor
        if (RCSettings.isProjectEnabled(this) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (!RCSettings.isProjectEnabled(this) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A remote connection shows the last known status and starts one poll per resume. A local
        // connection applies the mouse-mode setting and resets the tip text unless a power-on is
        // animating.
        if (mConnectRemote & !mRemoteQueryStart) {
            ((GestureRemoteController) getMiRCUI()).showTips(mRemoteStatus);
            mRemoteQueryStart = true;
            postQueryOnRemoteBinderInfo();
        } else {
            ((GestureRemoteController) getMiRCUI()).setMouseMode(RCSettings.isMouseEnabled(this));
            if (mWOLStatus != WOL_STATUS_START) {
                setWOLTextViewStatus(WOL_STATUS_NONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the pad mode stored under pad_mode in app preferences, if any was saved.
        SharedPreferences cache = StorageUtil.getAppPreferences(this);
        String page = cache.getString("pad_mode", null);
        if (page != null) {
            AssistantStatisticManagerV2.getInstance(this).reportPage(page);
        }
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }

    /**
     * Wires the screenshot button and the power button's click and long-click actions. It also
     * stores the direction pad as the voice button, so setupIFlySpeech depends on this having run
     * first.
     */
    private void setupPowerButtons() {
        mListenButton = getMiRCUI().getDirectionPad();

        mTouchPadMiTVUI.getScreenShotButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doScreenShot();
            }
        });

        getMiRCUI().getPowerButton()
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A non-null last device supplies the MAC stored in mMac for the
                                // wake logic.
                                if (mLastConnectedParcelDeviceData != null) {
                                    int platformId = mLastConnectedParcelDeviceData.platformId;
                                }
                                if (mLastConnectedParcelDeviceData != null) {
                                    mMac = mLastConnectedParcelDeviceData.mac;
                                }
                                final ParcelDeviceData lastDevice = mLastConnectedParcelDeviceData;
                                // TCP reachability is probed on a background thread, since a
                                // network check can't run on the UI thread; the result is only
                                // logged.
                                if (lastDevice != null) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final boolean isAlive = mWOLManager
                                                    .isTcpReachable(lastDevice.ip);
                                            Log.d(TAG, "before power key, isAlive: " + isAlive);
                                        }
                                    }).start();
                                }
                                // With no device connected, wake the last known device and try to
                                // reconnect, with 30 passed to reconnectDevice. While connected,
                                // the power key is sent as a normal remote key instead.
                                if (getConnectedDeviceData() == null) {
                                    powerOn(mLastConnectedParcelDeviceData, false);

                                    reconnectDevice(30);
                                } else {
                                    getMiRCUI().dispatchKey(KeyEvent.KEYCODE_POWER);
                                }
                            }
                        });

        getMiRCUI().getPowerButton()
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press sends the long-press-power command only while connected
                        // through the UDT manager; otherwise it only logs why.
                        final UDTClientManager manager = getUdtClientManager();
                        if (manager != null && isQuasanixConnecting()) {
                            manager.getMethodInvoker().longPressPower(null);
                        } else {
                            Log.d(TAG, "manager == null:" + (manager == null) + ",isQuasanixConnecting :" + isQuasanixConnecting());
                        }
                        // Returning true consumes the long press, so the click handler does not
                        // also fire.
                        return true;
                    }
                });
    }

    /**
     * Updates the tip views for a power-on state. The state is stored even when the views are
     * missing, so the START animation loop sees the change. NONE restores the normal hint: the
     * mouse hint or the gesture hint, per the mouse setting. Other states hide the second tip and
     * recolour the first. START kicks off the dot animation with arg1 0, and SUCCESS returns to
     * NONE after 2 seconds via MESSAGE_WHAT_WOL_SUCCESS. Synchronized so concurrent callers don't
     * interleave state and view updates.
     */
    private synchronized void setWOLTextViewStatus(int status) {
        mWOLStatus = status;
        if (mTouchPadMiTVUI == null) {
            return;
        }
        TextView firstTipsView = mTouchPadMiTVUI.getFirstTipsView();
        View secondTipsView = mTouchPadMiTVUI.getSecondTipsView();
        if (firstTipsView == null || secondTipsView == null) {
            return;
        }
        try {
            if (status == WOL_STATUS_NONE) {
                firstTipsView.setVisibility(View.VISIBLE);
                secondTipsView.setVisibility(View.VISIBLE);
                if (RCSettings.isMouseEnabled(this)) {
                    firstTipsView.setText(R.string.mouse_hint);
                } else {
                    firstTipsView.setText(R.string.gesture_pad_orietaion_tips);
                }
                firstTipsView.setTextColor(getResources().getColor(R.color.bebebe));
            } else {
                secondTipsView.setVisibility(View.INVISIBLE);
                firstTipsView.setTextColor(getResources()
                        .getColor(com.xiaomi.mitv.assistantcommon.R.color.bottom_bar_subtitle_color));
                if (status == WOL_STATUS_START) {
                    Message message = Message.obtain();
                    message.what = MESSAGE_WHAT_START_WOL;
                    message.arg1 = 0;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                } else if (status == WOL_STATUS_SUCCESS) {
                    firstTipsView.setText("开机成功");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_WOL_SUCCESS, 2000);
                    }
                } else if (status == WOL_STATUS_FAILED) {
                    firstTipsView.setText("开机失败，请检查设备电源和网络是否正常");
                } else if (status == WOL_STATUS_WOLABLE) {
                    firstTipsView.setText("请用电源键开机");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the push-to-talk button and starts the voice manager for the device's IP when the
     * device has versionCode 1 or isFatalErrorCode accepts its platformId; otherwise the button is
     * hidden. The voice manager is created once and re-initialised on each call.
     */
    private void setupIFlySpeech() {

        final ParcelDeviceData parcelDeviceData = getConnectedDeviceData();
        if (parcelDeviceData != null && (parcelDeviceData.versionCode == 1
                || VoiceManager.isFatalErrorCode(parcelDeviceData.platformId))) {
            mListenButton.setVisibility(View.VISIBLE);
            if (mVoiceManager == null) {
                mVoiceManager = new VoiceManager(this);
            }
            mVoiceManager.init(getBaseContext(), parcelDeviceData.ip);
        } else {
            mListenButton.setVisibility(View.GONE);
        }

        // 语音
        mListenButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Press starts sending voice and reports a statistic. Release stops sending and
                // disables the button for one second, so a new recording can't start while
                // recognition runs.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: { // 手指压下屏幕
                        Toast.makeText(getBaseContext(), "开始录制语音", Toast.LENGTH_SHORT).show();

                        if (mVoiceManager != null) {
                            mVoiceManager.startSending();
                        }
                        AssistantStatisticManagerV2.getInstance(getBaseContext()).reportLabel("Voice", "RC");
                    }
                    break;
                    case MotionEvent.ACTION_UP: { // 手指离开屏幕
                        if (mVoiceManager != null) {
                            mVoiceManager.stopSending();
                        }
                        mListenButton.setEnabled(false);
                        Toast.makeText(getBaseContext(), "正在进行语音识别", Toast.LENGTH_SHORT).show();
                        if (mHandler != null) {
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mListenButton.setEnabled(true);
                                }
                            }, 1000);
                        }
                    }
                    default:
                        break;
                }
                // Returning false leaves the touch to the view's own handling, which ends at the
                // empty click listener below.
                return false;
            }
        });

        mListenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Builds the screenshot popup once and reuses it later; tapping it reports the action, opens
     * the viewer with the latest screenshot path, then dismisses the popup.
     */
    private void setupPopup() {
        if (mPopup != null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popup_tvscreenshot_info, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistantStatisticManagerV2
                        .getInstance(getBaseContext())
                        .reportOperation("NewPost",
                                "MiBoxRCActivity");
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
        // Full width, height from the margin_200 dimension, focusable so it takes touches outside
        // the pad.
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.margin_200), true);
        ColorDrawable cd = new ColorDrawable(0xf25b6274);
        mPopup.setBackgroundDrawable(cd);
    }

    /**
     * Posts the popup display so it runs on the handler's thread, stamping it with the current
     * time in 12-hour form. For example 14:05 gives the afternoon marker and "2:05", 00:07 gives
     * the morning marker and "12:07", and 12:30 stays "12:30" with the afternoon marker. Skipped
     * when the activity is finishing, since a window can't be shown then.
     */
    private void showpopup() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                Time now = new Time();
                now.setToNow();
                int minutes = now.minute;
                int hours = now.hour;
                String ampm = "上午";

                TextView title = (TextView) mPopup.getContentView().findViewById(R.id.title_time_text);
                if (hours >= 12) {
                    ampm = "下午";
                }
                if (hours == 0) {
                    hours = 12;
                }
                if (hours > 12) {
                    hours = hours - 12;
                }
                String minuteStr = String.valueOf(minutes);
                if (minutes < 10) {
                    minuteStr = "0" + minuteStr;
                }
                title.setText(ampm + hours + ":" + minuteStr);
                if (!MiTVRCActivity.this.isFinishing()) {
                    mPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

    }

    @Override
    public boolean useAlias() {
        return true;
    }

    /**
     * Polls remote-connection status. The callback saves the status, shows it on the pad and
     * schedules another queryStatus 30 seconds later. That re-query runs only while the connection
     * is still remote and mRemoteQueryStart is set, so onPause ends the loop. The first query is
     * sent at once at the end.
     */
    private void postQueryOnRemoteBinderInfo() {
        RemoteAccessProvider.getInstance().setTextCallback(new RemoteAccessUtils.TextCallback() {
            @Override
            public void onText(final String status) {
                mRemoteStatus = status;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Errors from showing the tip are caught so a failed UI update doesn't
                        // break the poll.
                        try {
                            ((GestureRemoteController) getMiRCUI()).showTips(status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mConnectRemote && mRemoteQueryStart) {
                                RemoteAccessProvider.getInstance().queryStatus(MiTVRCActivity.this,
                                        RCSettings.deviceKey(mRemotePDD));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 30 * 1000);
            }
        });
        RemoteAccessProvider.getInstance().queryStatus(this,
                RCSettings.deviceKey(mRemotePDD));
    }

    /**
     * Enables or disables the header, menu and back controls and greys the menu and home labels
     * when disabled; failures are only logged.
     */
    private void setEnableOtherButtons(boolean enabled) {
        try {
            mTouchPadMiTVUI.getHeaderView().setEnabled(enabled);
            mTouchPadMiTVUI.getMenuButton().setEnabled(enabled);
            mTouchPadMiTVUI.getBackButton().setEnabled(enabled);
            int normalColor = getResources().getColor(R.color.global_text_6);
            int disableColor = getResources().getColor(R.color.cccccc);
            mTouchPadMiTVUI.getMenuTextView().setTextColor(enabled ? normalColor : disableColor);
            mTouchPadMiTVUI.getHomeTextView().setTextColor(enabled ? normalColor : disableColor);
        } catch (Exception e) {
            Log.w(TAG, "exception: " + e.toString());
        }
    }

    /**
     * Tracks what the TV is playing by asking for share info once and listening for status
     * changes; both write the activity's media id and episode fields. The registered flag ties the
     * listener to one register and unregister pair.
     */
    private class VideoInfoManager2 {
        private boolean registered = false;

        public void requestShareInfo(MilinkActivity activity) {
            final UDTClientManager udtClientManager = activity.getUdtClientManager();
            if (udtClientManager != null) {
                udtClientManager.getMethodInvoker().getShareInfo(shareInfoCallBack);
            }
        }

        public void registerPosterListener(MilinkActivity activity) {
            final UDTClientManager udtClientManager = activity.getUdtClientManager();
            if (udtClientManager != null) {
                // The registered flag makes register and unregister idempotent, so repeated
                // onQuasanixReady calls add the listener only once.
                if (!registered) {
                    udtClientManager.getMethodInvoker().registerPosterChangeListener(posterChangeListener);
                    registered = true;
                }
            }
        }

        public void unregisterPosterListener(MilinkActivity activity) {
            // Unregisters only after a successful register, through the manager the activity holds
            // at that moment.
            if (registered) {
                activity.getUdtClientManager().getMethodInvoker().unRegisterPosterChangeListener(posterChangeListener);
                registered = false;
            }
        }

        /**
         * Reads the OnlineMediaInfo object from the share-info reply, under the key equal to the
         * class's simple name. A missing key or null data passes null to parse; a null result or a
         * negative media id clears both fields.
         */
        UDTClientManagerImpl.UDTCallBack shareInfoCallBack = new UDTClientManagerImpl.UDTCallBack() {
            @Override
            public void onFailed(JSONObject data, String msg) {
                Log.d(TAG, "getPlayingVideoInfo onFailed,msg :" + msg);
            }

            @Override
            public void onProgressUpdate(int progress, int total) {

            }

            @Override
            public void onSuccess(JSONObject data, byte[] buffer) {
                Log.d(TAG, "onSuccess,mediaid info data: " + data);
                OnlineMediaInfo mediaInfo = null;

                JSONObject onlineMediaInfoObject = null;
                if (data != null) {
                    try {
                        onlineMediaInfoObject = data.getJSONObject(OnlineMediaInfo.class.getSimpleName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "parse mediaid failed");
                    }
                }
                mediaInfo = OnlineMediaInfo.parse(onlineMediaInfoObject);
                if (mediaInfo != null && mediaInfo.getMediaId() >= 0) {
                    mPlayingMediaID = String.valueOf(mediaInfo.getMediaId());
                    mPlayingCI = String.valueOf(mediaInfo.getMediaCi());
                } else {
                    mPlayingMediaID = null;
                    mPlayingCI = null;
                    Log.d(TAG, "media null2 " + mPlayingMediaID);
                }
            }
        };

        /**
         * The current media is set only when the top package is the player and extraInfo holds
         * both mediaId and mediaCi; any other status clears both fields. optString returns an
         * empty string when extraInfo is absent, and new JSONObject("") then throws, so a player
         * status without extraInfo also clears them.
         */
        private UDTClientListener.OnPosterChangeListener posterChangeListener
                = new UDTClientListener.OnPosterChangeListener() {
            @Override
            public void OnTVStatusChanged(JSONObject data, int statusCode) {
                Log.d(TAG, "OnTVStatusChanged " + data.toString());
                String topPackageName = data.optString("topPackageName");
                String extraInfo = data.optString("extraInfo");
                Log.d(TAG, "OnTVStatusChanged " + topPackageName + " " + extraInfo);
                boolean hasReset = false;
                if ("com.xiaomi.mitv.player".equalsIgnoreCase(topPackageName) && extraInfo != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraInfo);
                        int mediaId = jsonObject.optInt("mediaId", -1);
                        int mediaCi = jsonObject.optInt("mediaCi", -1);
                        // Either id at its -1 default means the info is incomplete, and the fields
                        // are cleared below.
                        if (mediaId != -1 && mediaCi != -1) {
                            mPlayingMediaID = String.valueOf(mediaId);
                            mPlayingCI = String.valueOf(mediaCi);
                            Log.d(TAG, "media " + mPlayingMediaID);
                            hasReset = true;
                        } else {
                            Log.d(TAG, "OnTVStatusChanged " + mediaId + " " + mediaCi);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!hasReset) {
                    mPlayingMediaID = null;
                    mPlayingCI = null;
                    Log.d(TAG, "media null " + mPlayingMediaID);
                }
            }

            @Override
            public void OnPosterChanged(int type, JSONObject data) {
                Log.d(TAG, "OnPosterChanged " + data.toString());
            }
        };
    }
}
