/*
 * Lock-screen remote control screen. When settings allow it, the screen shows over the keyguard,
 * builds a gesture RemoteControlPanel and turns the power button into a power toggle. A click with
 * no usable connected device runs on a worker thread. If the TV still answers over TCP, the thread
 * sends it the power key and watches it go down; if not, it wakes the remembered device over the
 * network. The wake states drive a tip line that is animated through the main-thread Handler.
 * While MilinkActivity flags a remote connection, onResume starts a status query that reschedules
 * itself every 30 seconds until onPause clears mRemoteQueryStart.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsUtil;
import app.io.DeviceIdHelper;
import app.popup.NoConnectedDevicePopup;
import app.remote.gesture.RemoteControlPanel;
import app.remote2.ConnectError;
import app.remote3.RemoteAccessProvider;
import app.remote3.RemoteAccessUtils;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.assistantcommon.WolManager;
import com.xiaomi.mitv.phone.remotecontroller.MiboxBaseRCActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

public class KeyGuardRCActivity extends MiboxBaseRCActivity {
    private static final String TAG = "KeyGuardRCActivity";
    /**
     * Device last seen connected, kept so the power button can still reach the TV after the
     * connection drops. It is filled by onQuasanixConnectedDeviceChanged or, failing that, on the
     * first power click.
     */
    private ParcelDeviceData mLastConnectedParcelDeviceData;

    /**
     * Main-thread handler created in onCreate. It runs the wake tip animation, the reset after a
     * successful wake, and the UI updates posted from callbacks and worker threads. It is null
     * until onCreate, so nothing that posts to it may run earlier.
     */
    private Handler mHandler = null;

    /**
     * True from the moment onResume starts the status loop until onPause. The text callback and
     * the delayed query both check it, so clearing it ends the 30-second loop.
     */
    private boolean mRemoteQueryStart = false;

    /**
     * Starts the remote status loop. The callback set here receives each status text, and the
     * query at the end asks for the first one.
     */
    private void postQueryOnRemoteBinderInfo() {
        RemoteAccessProvider.getInstance().setTextCallback(
                new RemoteAccessUtils.TextCallback() {
                    @Override
                    public void onText(final String text) {
                        // The text is stored in the shared MilinkActivity field, so onResume can
                        // show the last status again at once.
                        MilinkActivity.mRemoteStatus = text;
                        // The panel update goes through the handler so it runs on the main thread,
                        // whatever thread delivered the text.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                RemoteControlPanel rcUI = (RemoteControlPanel)getMiRCUI();
                                rcUI.updateGestureTips(text);
                            }
                        });
                        // Each reply schedules the next query 30 * 1000 = 30000 ms later, which
                        // forms a loop. The flag is checked again when the delay ends because
                        // onPause may have cleared it meanwhile, and the remote connection flag
                        // must also still be set.
                        if (mRemoteQueryStart) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (MilinkActivity.mConnectRemote && mRemoteQueryStart) {
                                        RemoteAccessProvider.getInstance().queryStatus(KeyGuardRCActivity.this, RCSettings.deviceKey(
                                                MilinkActivity.mRemotePDD
                                        ));
                                    }
                                }
                            }, 30 * 1000l);
                        }
                    }
                }
        );
        // First query. Its reply enters the callback above and starts the periodic rescheduling.
        RemoteAccessProvider.getInstance().queryStatus(this, RCSettings.deviceKey(
                MilinkActivity.mRemotePDD
        ));
    }

    /**
     * Wake-on-LAN helper used on the power button's worker thread, both for the TCP reachability
     * probe and for the wake itself.
     */
    private WolManager mWOLManager = new WolManager();
    /**
     * Current tip state, one of the WOL_STATUS_ values. The animation in mHandler keeps running
     * only while this is WOL_STATUS_START, so any other setWOLTextViewStatus call stops it.
     */
    private int mWOLStatus = WOL_STATUS_NONE;
    /**
     * Panel made by getMiRCUIBase. Every tip and button lookup in this class goes through it.
     */
    private RemoteControlPanel mKeyGuardRCUI;
    private static final int WOL_STATUS_NONE = 0;
    private static final int WOL_STATUS_START = 1;

    private static final int WOL_STATUS_SUCCESS = 2;
    private static final int WOL_STATUS_FAILED = 3;
    private static final int WOL_STATUS_WOLABLE = 4;

    /**
     * Handler message codes. START_WOL repeats the dot animation, and WOL_SUCCESS puts the tips
     * back to normal two seconds after a wake succeeds.
     */
    private int MESSAGE_WHAT_START_WOL = 10;
    private int MESSAGE_WHAT_WOL_SUCCESS = 20;

    /**
     * Enables or disables the header, menu and back controls together. They are disabled once the
     * TV has been powered off and enabled again after a wake succeeds. Any exception from the
     * panel lookups is logged, not thrown.
     */
    private void setEnableOtherButtons(boolean enable) {
        try {
            mKeyGuardRCUI.getHeaderView().setEnabled(enable);
            mKeyGuardRCUI.getMenuButton().setEnabled(enable);
            mKeyGuardRCUI.getBackButton().setEnabled(enable);
        } catch (Exception e) {
            Log.w(TAG, "exception: " + e.toString());
        }
    }

    /**
     * Records the new state and redraws the tip line. NONE restores the default orientation tip
     * and shows the second tip view; every other state hides that view and changes the text
     * colour. START posts the first animation message with step 0, SUCCESS schedules the reset to
     * NONE after 2000 ms, and FAILED and WOLABLE only set fixed text.
     */
    private void setWOLTextViewStatus(int wolStatus) {
        mWOLStatus = wolStatus;
        TextView tv = mKeyGuardRCUI.getFirstTipsView();
        View v = mKeyGuardRCUI.getSecondTipsView();
        if (mWOLStatus == WOL_STATUS_NONE) {
            tv.setVisibility(View.VISIBLE);
            v.setVisibility(View.VISIBLE);
            tv.setText(R.string.gesture_pad_orietaion_tips);
            tv.setTextColor(getResources().getColor(R.color.white_40_percent));
        } else {
            v.setVisibility(View.INVISIBLE);
            tv.setTextColor(getResources().getColor(com.xiaomi.mitv.assistantcommon.R.color.bottom_bar_subtitle_color));
            if (mWOLStatus == WOL_STATUS_START) {
                Message msg = Message.obtain();
                msg.what = MESSAGE_WHAT_START_WOL;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            } else if (mWOLStatus == WOL_STATUS_SUCCESS) {
                tv.setText("开机成功");
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_WOL_SUCCESS, 2000);
            } else if (mWOLStatus == WOL_STATUS_FAILED) {
                tv.setText("开机失败，请检查设备电源和网络是否正常");
            } else if (mWOLStatus == WOL_STATUS_WOLABLE) {
                tv.setText("请用电源键开机");
            }
        }
    }

    /**
     * Wires the power button. The click handler does its own work only when there is no connected
     * device or NoConnectedDevicePopup.isSelectable accepts the connected one. In every other case
     * it just forwards the power key.
     */
    private void setupPowerButtons() {
        Log.e(TAG, "setupPowerButtons, getMiRCUI().getPowerButton(): " + getMiRCUI() + " " + getMiRCUI().getPowerButton());
        getMiRCUI().getPowerButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.recordEvent(v.getContext(), "电源");
                if (getConnectedDeviceData() == null || NoConnectedDevicePopup.isSelectable(getConnectedDeviceData())) {
                    // Reachability probes, sleeps and the wake run on a new thread so the click
                    // handler returns at once. UI changes from this thread are posted to mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mKeyGuardRCUI.getFirstTipsView().setTextColor(getResources().getColor(R.color.white_40_percent));
                                }
                            });
                            new StringBuilder().append("mLastConnectedParcelDeviceData : ").append(mLastConnectedParcelDeviceData).append(" connected parcel data: ").append(getConnectedDeviceData());
                            // Falls back to the current connection when no device was remembered.
                            // If both are null, the thread ends without doing anything.
                            if (mLastConnectedParcelDeviceData == null) {
                                mLastConnectedParcelDeviceData = getConnectedDeviceData();
                            }

                            if (mLastConnectedParcelDeviceData != null) {
                                boolean isAlive = mWOLManager.isTcpReachable(mLastConnectedParcelDeviceData.ip);
                                new StringBuilder().append("isAlive: ").append(isAlive);
                                // A TV that still answers is on, so the power key is sent to
                                // switch it off instead of waking it.
                                if (isAlive) {
                                    getMiRCUI().dispatchKey(KeyEvent.KEYCODE_POWER);
                                    // Poll until the TV is no longer reachable after the power key
                                    boolean isAliveAfterPower = false;
                                    // At most 15 probes 200 ms apart, which is about 3 seconds.
                                    // The loop ends early on the first failed probe. If the TV
                                    // stays reachable through all 15 probes, nothing more is
                                    // shown.
                                    for (int index = 15; index > 0; index -= 1) {
                                        isAliveAfterPower = mWOLManager.isTcpReachable(mLastConnectedParcelDeviceData.ip);
                                        Log.e(TAG, "isAliveAfterPower: " + isAliveAfterPower);
                                        if (!isAliveAfterPower) {
                                            break;
                                        }
                                        try {
                                            Thread.sleep(200);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Only a TV that went unreachable switches the screen into the
                                    // powered-off state: the other buttons are disabled and the
                                    // power-key tip is shown.
                                    if (!isAliveAfterPower) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setEnableOtherButtons(false);
                                                setWOLTextViewStatus(WOL_STATUS_WOLABLE);
                                            }
                                        });
                                    }
                                    // Ends the thread so that a TV which was on is never also sent
                                    // a wake request.
                                    return;
                                }
                                MiTVAssistantApplication.getInstance().getDeviceSession();
                                // The TV is not reachable, so it is woken with the remembered IP,
                                // AP MAC and rid. The listener maps start, success and failure
                                // onto the tip states.
                                mWOLManager.wake(mLastConnectedParcelDeviceData.ip, mLastConnectedParcelDeviceData.apMac, true, mLastConnectedParcelDeviceData.rid, new WolManager.WolStateListener() {
                                    @Override
                                    public void onWakeSuccess() {
                                        setWOLTextViewStatus(WOL_STATUS_SUCCESS);
                                        // The reconnect waits 2000 ms, the same delay after which
                                        // the success message resets the tips.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                connect(mLastConnectedParcelDeviceData, true);
                                            }
                                        }, 2000);
                                        AssistantStatisticManagerV2.getCachedInstance().reportRcResult(AssistantStatisticManagerV2.RESULT.SUCC, DeviceIdHelper.toDeviceId(mLastConnectedParcelDeviceData.mac));
                                    }

                                    @Override
                                    public void onWakeFailed() {
                                        setWOLTextViewStatus(WOL_STATUS_FAILED);
                                        AssistantStatisticManagerV2.getCachedInstance().reportRcResult(AssistantStatisticManagerV2.RESULT.FAIL, DeviceIdHelper.toDeviceId(mLastConnectedParcelDeviceData.mac));
                                    }

                                    @Override
                                    public void onWakeStart() {
                                        setWOLTextViewStatus(WOL_STATUS_START);
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    getMiRCUI().dispatchKey(KeyEvent.KEYCODE_POWER);
                }
            }
        });

        getMiRCUI().getPowerButton().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UDTClientManager manager = getUdtClientManager();
                // Forwarded only while an quasanix connection is in progress. True is returned
                // either way, so a long press never also triggers the click handler.
                if ((manager != null) && (isQuasanixConnecting())) {
                    manager.getMethodInvoker().longPressPower(null);
                    return true;
                }
                new StringBuilder().append("manager == null:").append(manager == null).append(",isQuasanixConnecting :").append(isQuasanixConnecting());
                return true;
            }
        });
    }

    @Override
    protected boolean showStatusBarStub() {
        return false;
    }

    @Override
    protected void onQuasanixReady() {
        super.onQuasanixReady();
        // Besides the base handling, reports that the remote was opened from this screen, tagged
        // with the connected device id.
        AssistantStatisticManagerV2.getInstance(this).reportRemoteOpen(getConnectedDeviceId(), "KeyGurad");
    }

    @Override
    public BaseKeyHandler getMiRCUIBase() {
        // Creates a new panel on every call and keeps it in mKeyGuardRCUI, so the field holds the
        // panel last handed to the base class.
        mKeyGuardRCUI = RemoteControlPanel.create(this);
        return mKeyGuardRCUI;
    }

    @Override
    protected boolean isStatusBarDarkStyle() {
        return false;
    }

    @Override
    public boolean useAlias() {
        return true;
    }

    @Override
    public void onConnectState(boolean isConnected, ParcelDeviceData dd, ConnectError error) {
        // The base class flag dealConnectChange is cleared before every connection state change is
        // passed on.
        dealConnectChange = false;
        super.onConnectState(isConnected, dd, error);
    }

    @Override
    public void onQuasanixConnectedDeviceChanged(String connectedDeviceId) {
        new StringBuilder().append("Connected device changed: ").append(connectedDeviceId);
        // The new device is remembered for the wake path only when both the id and the device data
        // are present. A null id closes the screen, and the base class is notified in both cases.
        if (connectedDeviceId != null && getConnectedDeviceData() != null) {
            mLastConnectedParcelDeviceData = getConnectedDeviceData();
        }
        if (connectedDeviceId == null) {
            finish();
        }
        super.onQuasanixConnectedDeviceChanged(connectedDeviceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lock-screen window flags are added before the base onCreate, and only when the
        // keyguard remote is enabled in settings.
        if (RCSettings.isKeyguardRcEnabled(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        super.onCreate(savedInstanceState);
        RelativeLayout rootContainer = (RelativeLayout)findViewById(R.id.key_guard_root_container);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootContainer.setPadding(0, getStatusBarHeight(), 0, 0);
        // Created after super.onCreate but before setupPowerButtons and onResume, both of which
        // post to it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dot animation. The step alternates 0, 1, 0 through (step + 1) % 2, giving one
                // dot and three spaces, then two dots and two spaces, so the text keeps a fixed
                // width. Each frame schedules the next one after 200 ms, until the status leaves
                // START.
                if (msg.what ==MESSAGE_WHAT_START_WOL && mWOLStatus == WOL_STATUS_START) {
                    int step = msg.arg1;
                    StringBuilder stringBuilder = new StringBuilder();
                    for(int index = 0; index <=step; index++) {
                        stringBuilder.append(".");
                    }
                    for(int index = step; index < 3; index++) {
                        stringBuilder.append(" ");
                    }
                    mKeyGuardRCUI.getFirstTipsView().setText("正在开机，请稍候" + stringBuilder.toString());
                    Message msgCurrent = Message.obtain();
                    msgCurrent.what = MESSAGE_WHAT_START_WOL;
                    msgCurrent.arg1 = (step+1)%2;
                    mHandler.sendMessageDelayed(msgCurrent, 200);
                } else if (msg.what == MESSAGE_WHAT_WOL_SUCCESS) {
                    setWOLTextViewStatus(WOL_STATUS_NONE);
                    setEnableOtherButtons(true);
                }
            }
        };
        if (RCSettings.isProjectEnabled(this)) {
            int orientation = this.getResources().getConfiguration().orientation;
        }
        // The poster mask uses the same 40 percent white as the default tip text.
        getPosterManager().setMaskColor(getResources().getColor(R.color.white_40_percent));
        getPosterManager().setFetchBitmap(false);
        // mKeyGuardRCUI must be non-null by this point, so getMiRCUIBase has to have been called
        // during super.onCreate.
        mKeyGuardRCUI.getChannelView().findViewById(R.id.keyguard_rc_slide_unlock_group)
                .setOnTouchListener(new View.OnTouchListener() {
            // X of the last ACTION_DOWN. A move more than 150 px to the right of it closes the
            // screen: for example, down at 40 and a move to 200 gives 160, which finishes the
            // activity.
            float downX;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX =motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (motionEvent.getX() - downX > 150) {
                            finish();
                        }
                        break;
                }
                // Every event is consumed, so the view keeps getting the MOVE events that follow a
                // DOWN.
                return true;
            }
        });
        setupPowerButtons();
        removeFloatView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
        // Closes with the activity_none_exit and popup_down_out animations instead of the default
        // back handling.
        finish();
        overridePendingTransition(R.anim.activity_none_exit, R.anim.popup_down_out);
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the status loop. A query already scheduled sees the flag false and does nothing,
        // and no later reply schedules another one.
        mRemoteQueryStart = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Project mode lets the sensor rotate the screen; otherwise the screen stays in portrait.
        // Each orientation is requested only when it differs from the current request.
        if (RCSettings.isProjectEnabled(this)) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The loop starts at most once per resume, and only while a remote connection is flagged.
        // The last stored status is shown at once rather than after the first reply.
        if (MilinkActivity.mConnectRemote & !mRemoteQueryStart) {
            ((RemoteControlPanel)getMiRCUI()).updateGestureTips(MilinkActivity.mRemoteStatus);
            mRemoteQueryStart = true;
            postQueryOnRemoteBinderInfo();
        }
    }
}
