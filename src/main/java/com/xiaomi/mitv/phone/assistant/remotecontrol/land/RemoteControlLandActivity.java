/*
 * Runs the landscape remote-control screen on top of the shared remote-control activity.
 * getMiRCUIBase creates the LandRemoteControlUI and keeps it in mRcTouchpadUI, and onCreate then
 * wires the power and switch buttons and records the last connected device. Once the connection
 * service is ready, onQuasanixReady registers a device-change listener, reports the screen as
 * opened and calls getVolume. getVolume builds a VolumeController for the current device and binds
 * the seek bar and the volume buttons to it. Every key down and key up schedules another getVolume
 * 500 ms later, and connect, destroy, stop and pause add reporting and a one-time fetch of the
 * device's Bluetooth MAC.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.land;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlPanel;
import com.xiaomi.mitv.phone.remotecontroller.MiboxBaseRCActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import app.analytics.AnalyticsUtil;
import app.remote2.ConnectError;
import app.remote2.DeviceManager;
import app.volume.VolumeController;

import app.statusbar.StatusBarHelper;
import com.xiaomi.mitv.phone.remotecontroller.keyevent.RCKeyEventManager;
import callback.OperationCallback;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.evlerio.quasanix.common.Logger;

import org.json.JSONObject;

public class RemoteControlLandActivity extends MiboxBaseRCActivity {
    /**
     * The Handler is created when the activity is constructed and is used only for the delayed
     * volume refreshes in onKeyDown and onKeyUp.
     */
    private Handler mHandler = new Handler();
    /**
     * This field is set by getMiRCUIBase. It must be non-null before getVolume or
     * setupSwitchButton runs, since both use it without a check.
     */
    private LandRemoteControlUI mRcTouchpadUI;
    /**
     * This field is updated only while a device is connected, so after a disconnect it still holds
     * the previous device. It is null if no device was ever seen.
     */
    private ParcelDeviceData mLastConnectedParcelDeviceData;
    private static final String TAG = RemoteControlLandActivity.class.getName();
    @Override
    public boolean onSupportBinder() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkStyle() {
        return false;
    }

    @Override
    protected void setStatusBar() {
        StatusBarHelper.setup(this);
        StatusBarHelper.applyLightStatusBar(this, true);
    }

    /**
     * getVolume does nothing when no device is connected. Each call builds a new VolumeController
     * and replaces the seek bar and button listeners, so from then on the UI drives only the
     * newest controller.
     */
    private void getVolume() {
        if (getConnectedDeviceData() != null) {
            ParcelDeviceData device = getConnectedDeviceData();
            final VolumeController volumeController = new VolumeController(this, device.ip, device.mac, new VolumeController.VolumeListener() {
                @Override
                public void onVolumeChanged(int id, int vol) {
                    // The panel is shown only once a reading arrives. The callback's second
                    // argument becomes the bar's maximum and its first argument becomes the
                    // current position.
                    mRcTouchpadUI.getVolumePanel().setVisibility(View.VISIBLE);
                    ProgressBar progressBar = mRcTouchpadUI.getVolumeSeekBar();
                    progressBar.setMax(vol);
                    progressBar.setProgress(id);
                }
            });
            volumeController.getVolume();
            SeekBar seekBar = mRcTouchpadUI.getVolumeSeekBar();
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user are sent to the device. setProgress calls from the
                    // volume callback or the buttons report fromUser as false, so they do not echo
                    // back here.
                    if (fromUser) {
                        Logger.debug("Nan", "SetVolume " + progress);
                        volumeController.setVolume(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    AssistantStatisticManagerV2.getInstance(getBaseContext()).reportSource("RC");
                }
            });

            mRcTouchpadUI.getVolumeDownButton().setOnClickListener(view -> {
                AnalyticsUtil.recordEvent(this.getApplicationContext(), "音量");
                // The step is one unit per press: at 0 the new value is -1, which is rejected, so
                // nothing is sent and there is no vibration. The volume is sent explicitly because
                // setProgress does not reach the fromUser branch.
                int newProgress = seekBar.getProgress() - 1;
                if (newProgress >= 0) {
                    seekBar.setProgress(newProgress);
                    if (volumeController != null) {
                        volumeController.setVolume(newProgress);
                        vibrator();
                    }
                }
            });
            mRcTouchpadUI.getVolumeUpButton().setOnClickListener(view -> {
                AnalyticsUtil.recordEvent(this.getApplicationContext(), "音量");
                int newProgress = seekBar.getProgress() + 1;
                // This is bounded by the bar's current maximum: with a max of 15, a press at 15
                // gives 16 and is ignored, while a press at 14 sends 15 and vibrates.
                if (newProgress <= seekBar.getMax()) {
                    seekBar.setProgress(newProgress);
                    if (volumeController != null) {
                        volumeController.setVolume(newProgress);
                        vibrator();
                    }
                }
            });
        }
    }

    /**
     * getMiRCUI() is used here rather than mRcTouchpadUI, since only getPowerButton is needed from
     * it.
     */
    private void setupPowerButtons() {
        getMiRCUI().getPowerButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLastConnectedParcelDeviceData != null) {
                    // The inherited mMac is set from the last known device before either branch
                    // runs, so the wake path has a MAC even when nothing is connected.
                    mMac = mLastConnectedParcelDeviceData.mac;
                }
                if (getConnectedDeviceData() == null) {
                    // With no connection, the last known device is powered on and a reconnect is
                    // started with 30 as its argument. That device may still be null if none was
                    // ever recorded.
                    powerOn(mLastConnectedParcelDeviceData, false);
                    reconnectDevice(30);
                } else {
                    if (MilinkActivity.mConnectRemote) {
                        Toast.makeText(RemoteControlLandActivity.this, "远程连接不支持关机", Toast.LENGTH_SHORT).show();
                    } else {
                        // When connected locally, key code 26 is dispatched through the UI's key
                        // handler. Remote connections get only a toast instead.
                        getMiRCUI().dispatchKey(26);
                    }
                }
            }
        });

        // The long-press handler returns true on both paths so the long press is consumed and the
        // click handler does not also fire. The long-press command is sent only when a UDT client
        // manager exists and isQuasanixConnecting() is true.
        getMiRCUI().getPowerButton().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UDTClientManager manager = getUdtClientManager();
                if (manager != null && isQuasanixConnecting()) {
                    manager.getMethodInvoker().longPressPower(null);
                    return true;
                }
                Logger.info(TAG, "manager == null:" + (manager == null)
                         + ",isQuasanixConnecting :" + isQuasanixConnecting());
                return true;
            }
        });
    }

    private void setupSwitchButton() {
        View switchButton = mRcTouchpadUI.getSwitchButton();
        if (switchButton != null) {
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtil.recordEventWithParam("游戏模式", "切换遥控器");
                    RemoteControlActivity.start(RemoteControlLandActivity.this);
                }
            });
        }
    }

    /**
     * Registered in onQuasanixReady, and does the same as the onQuasanixConnectedDeviceChanged
     * override below. In remote-connection mode the volume controls are not set up. The landscape
     * UI has no mouse pad, so no cursor is sent.
     */
    private MilinkActivity.QuasanixConnectedDeviceListener mConnectedDeviceChangeListener = new MilinkActivity
            .QuasanixConnectedDeviceListener() {

        @Override
        public void onQuasanixConnectedDeviceChanged(String did) {

            Logger.info("mouse", "onQuasanixConnectedDeviceChanged");
            if (!mConnectRemote) {
                getVolume();
            }
        }
    };

    @Override
    public void onQuasanixConnectedDeviceChanged(String did) {
        Logger.info("mouse", "onQuasanixConnectedDeviceChanged");
        if (!MilinkActivity.mConnectRemote) {
            getVolume();
        }
    }

    @Override
    public boolean useAlias() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "activity create!");
        // The landscape poster uses its own mask color, and bitmap fetching is turned off.
        getPosterManager().setMaskColor(getResources().getColor(R.color.rc_landscape_maskcolor));
        getPosterManager().setFetchBitmap(false);

        setupPowerButtons();
        setupSwitchButton();
        // Kept for the power button, which needs a device to wake once the connection is gone.
        // Refreshed again in onQuasanixReady.
        if (getConnectedDeviceData() != null) {
            // This keeps the device for the power button to wake after a disconnect. It is
            // refreshed again in onQuasanixReady.
            mLastConnectedParcelDeviceData = getConnectedDeviceData();
        }
        // The connect listener registered here has empty callbacks, so connect start, end and
        // device-change events lead to no action on this screen.
        setOnQuasanixConnectListener(new QuasanixService2.ConnectListener() {
            @Override
            public void onConnectDeviceChange(ParcelDeviceData parcelDeviceData, ParcelDeviceData parcelDeviceData1) {

            }

            @Override
            public void onConnectStart(ParcelDeviceData parcelDeviceData, int i, boolean b) {
            }

            @Override
            public void onConnectEnd(ParcelDeviceData parcelDeviceData, boolean b, int i, boolean b1, ConnectError connectError) {
            }
        });
        removeFloatView();
    }

    @Override
    protected void onQuasanixReady() {
        // The device-change listener is registered before super.onQuasanixReady() runs, and the
        // connected device is read only after it.
        setOnQuasanixConnectedDeviceChangedListener(mConnectedDeviceChangeListener);
        super.onQuasanixReady();

        if (getConnectedDeviceData() != null) {
            mLastConnectedParcelDeviceData = getConnectedDeviceData();
        }

        AssistantStatisticManagerV2.getInstance(this).reportRemoteOpen(getConnectedDeviceId(), "DefaultRC");
        // This is the first volume read for a device that is already connected. Later reads come
        // from device changes and key events.
        getVolume();
    }


    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so that the pop animations are
        // used for this exit.
        finish();
        overridePendingTransition(R.anim.anim_remote_pop_in, R.anim.anim_remote_pop_out);
    }

    @Override
    public BaseKeyHandler getMiRCUIBase() {
        // Each call creates a new LandRemoteControlUI and overwrites mRcTouchpadUI with it.
        mRcTouchpadUI = LandRemoteControlUI.create(this);
        return mRcTouchpadUI;
    }

    private void vibrator() {
        if (getRCKeyEventManager() != null) {
            RCKeyEventManager manager = getRCKeyEventManager();
            // The vibration setting is read again on every press, so a change to it takes effect
            // on the next volume step.
            manager.setVibrateEnabled(RCSettings.isVibratorEnabled(this));
            manager.vibrate();
        }
    }

    @Override
    protected boolean showStatusBarStub() {
        return false;
    }

    /**
     * 蓝牙 MAC 未保存时，从电视获取并保存
     */
    @Override
    protected void onCtrlUDTConnected() {
        super.onCtrlUDTConnected();
        // The Bluetooth MAC request is made only when the delegate reports at least 32 topics, and
        // only for a device whose MAC has no saved entry yet.
        if (AssistantDelegate.getInstance().getTopicCount() >= 32) {
            ParcelDeviceData deviceData = getConnectedDeviceData();
            if (deviceData != null) {
                final String deviceMac = deviceData.mac;
                if (deviceMac != null && getDeviceManager().loadSavedMac(deviceMac) == null) {
                    AssistantDelegate.getInstance().getTopicManager().getRequest().getBluetoothMac().execute(
                            AssistantDelegate.getInstance().getTopicManager().buildTargetInfo(), new OperationCallback() {
                                @Override
                                public void onSuccess(String data, byte[] raw) {
                                    try {
                                        // The reply is parsed as JSON. A missing bluetooth_mac key
                                        // or bad JSON throws, is printed, and leaves nothing
                                        // saved. onError ignores failures, so the request is
                                        // simply tried again on the next control connection.
                                        JSONObject result = new JSONObject(data);
                                        String bluetoothMac = result.getString("bluetooth_mac");
                                        getDeviceManager().saveDeviceMac(deviceMac, bluetoothMac);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {

                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The DeviceManager is switched back to verbose before teardown. Any exception is
        // swallowed so that super.onDestroy always runs.
        try {
            DeviceManager deviceManager = getDeviceManager();
            if (deviceManager != null) {
                deviceManager.setVerbose(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the down and the up of one key each schedule a refresh, so one press reads the
        // volume twice, about 500 ms after each event. The event is still passed on to super.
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
    protected void onStop() {
        super.onStop();
        // A page is reported only when the pad_mode preference holds a name. When it is unset,
        // nothing is sent.
        final String pageName = StorageUtil.getAppPreferences(this).getString("pad_mode", null);
        if(pageName != null) {
            AssistantStatisticManagerV2.getInstance(this).reportPage(pageName);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The cached statistics instance is used here without a context, which assumes an instance
        // was created earlier, for example in onQuasanixReady.
        AssistantStatisticManagerV2.getCachedInstance().onReady();
    }
}
