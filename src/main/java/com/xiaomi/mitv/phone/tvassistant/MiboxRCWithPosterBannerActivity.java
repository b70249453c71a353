/*
 * Runs a TV remote-control screen that pairs a gesture or mouse pad with a video-poster banner.
 * Lifecycle callbacks set up the pad controller, the power button, a push-to-talk button and the
 * banner. They then either connect to a local device named in intent extras or switch to remote
 * mode, where a status text is queried again every 30 seconds. The power button sends a power key
 * to a reachable device or tries Wake-on-LAN, and the progress shows in the first tips line
 * through mHandler messages and the shared mWOLStatus. Until it is accepted, a dialog advertising
 * search is offered once the device's installed video apps are known.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.fenrerex.assistant.video.utils.Utils;
import com.xiaomi.mitv.assistantcommon.WolManager;
import com.xiaomi.mitv.phone.remotecontroller.MiboxBaseRCActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.ProjectActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.manager.BaseKeyHandler;
import com.xiaomi.mitv.phone.remotecontroller.ui.BannerPagerViewRemoteControl;
import com.xiaomi.mitv.phone.remotecontroller.ui.BannerPagerViewVideo;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.phone.tvassistant.util.BannerLauncher;
import com.xiaomi.mitv.phone.tvassistant.util.SystemAppIcons;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppBase;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;
import app.io.DeviceIdHelper;
import app.popup.CommonDialog;
import app.popup.NoConnectedDevicePopup;
import app.remote.gesture.MiboxGestureController2;
import app.remote2.ConnectError;
import app.remote3.RemoteAccessProvider;
import app.remote3.RemoteAccessUtils;
import app.voice.VoiceManager;
import app.volume.VolumeController;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppBanner;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class MiboxRCWithPosterBannerActivity extends MiboxBaseRCActivity {
    /**
     * Source tag from the launching intent; onCreate turns a missing extra into "", and
     * onBackPressed uses it to pick the exit animation.
     */
    private String mSrc = "";
    /**
     * Device cached on the first power press and kept afterwards, so a later press can still wake
     * the device after it drops off the network.
     */
    private ParcelDeviceData mLastConnectedParcelDeviceData;
    private WolManager mWOLManager = new WolManager();

    /**
     * Wake progress states kept in mWOLStatus; setWOLTextViewStatus maps each non-NONE state to a
     * text in the first tips line.
     */
    private static final int WOL_STATUS_NONE = 0;
    private static final int WOL_STATUS_START = 1;
    private static final int WOL_STATUS_SUCCESS = 2;
    private static final int WOL_STATUS_FAILED = 3;
    private static final int WOL_STATUS_WOLABLE = 4;
    /**
     * Message codes handled by mHandler: START_WOL animates the waiting dots, and WOL_SUCCESS
     * resets the tips two seconds after a successful wake.
     */
    private int MESSAGE_WHAT_START_WOL = 10;
    private int MESSAGE_WHAT_WOL_SUCCESS = 20;

    /**
     * Read by the mHandler dot loop to decide whether to keep repeating, and by onResume so it
     * does not reset tips while a wake is running.
     */
    private int mWOLStatus = WOL_STATUS_NONE;

    public static final String TAG = "MiboxRCWithPosterBannerActivity";
    /**
     * Created in onCreate, so code that posts to it must run after onCreate; it handles the dot
     * animation and receives UI work from background threads.
     */
    private Handler mHandler = null;

    /**
     * True while the remote status query loop is active; onPause clears it, which stops the
     * 30-second re-query and lets onResume or onQuasanixReady start it again.
     */
    private boolean mRemoteQueryStart = false;
    /**
     * Device-change callback registered in onQuasanixReady; outside remote mode it restarts the
     * mousepad on the new device and fetches its volume again.
     */
    private MilinkActivity.QuasanixConnectedDeviceListener mConnectedDeviceChangeListener = new MilinkActivity.QuasanixConnectedDeviceListener() {
        @Override
        public void onQuasanixConnectedDeviceChanged(String did) {
            if (!MilinkActivity.mConnectRemote) {
                MiboxGestureController2 miRCUI = (MiboxGestureController2) getMiRCUI();
                miRCUI.startMousepadDevice(MiboxRCWithPosterBannerActivity.this);
                getVolume();
            }
        }
    };

    /**
     * Builds a VolumeController for the current device's ip and mac each time it is called. The
     * listener shows the volume layout and copies cur and max into the bar, and the seek-bar
     * listener sends user drags back to the device. Nothing happens while no device is connected.
     */
    private void getVolume() {
        if (getConnectedDeviceData() != null) {
            final ParcelDeviceData connectedDeviceData = getConnectedDeviceData();
            final VolumeController controller = new VolumeController(this, connectedDeviceData.ip, connectedDeviceData.mac, new VolumeController.VolumeListener() {
                @Override
                public void onVolumeChanged(int cur, int max) {
                    mMiboxUI.getVolumeLayout().setVisibility(View.VISIBLE);
                    ProgressBar volumeBar = mMiboxUI.getVolumeSeekBar();
                    volumeBar.setMax(max);
                    volumeBar.setProgress(cur);
                }
            });
            controller.getVolume();
            mMiboxUI.getVolumeSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // setProgress from onVolumeChanged also triggers this callback with fromUser
                    // false, so the check keeps device-reported values from being echoed back as
                    // new volume commands.
                    if (fromUser) {
                        controller.setVolume(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Reports the page once per finished drag rather than on every progress step.
                    AssistantStatisticManagerV2.getInstance(getBaseContext()).reportPage("BannerRC");
                }
            });
        }
    }

    /**
     * Wires the collapse toggle and the banner selection; onResume calls it once, the first time
     * mVideoCategoryPage is still null.
     */
    private void initBannerUI() {

        findViewById(R.id.rc_titlebar_collapse_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMiboxUI.toggleCollapsePosters();
                // Cancels any pending auto-collapse scheduled by dispatchTouchEvent so it cannot
                // undo the user's manual toggle.
                mBannerHander.removeCallbacks(mBannerRunnable);
            }
        });
        mVideoCategoryPage = (BannerPagerViewVideo) findViewById(R.id.rc_mibox_banner);
        mVideoCategoryPage.setOnBannerSelectListener(new BannerPagerViewRemoteControl.OnBannerSelectListener() {
            @Override
            public void onBannerSelect(int index, AppBase banner) {
                AssistantStatisticManagerV2.getInstance(MiboxRCWithPosterBannerActivity.this).reportClick("BannerRC_VideoBanner");
                // A null banner falls back to the fixed default from getDefaultVideoBanner, so a
                // selection always launches something.
                if (banner != null) {
                    BannerLauncher.launch(MiboxRCWithPosterBannerActivity.this, banner);
                } else {
                    BannerLauncher.launch(MiboxRCWithPosterBannerActivity.this, getDefaultVideoBanner());
                }

                mBannerHander.removeCallbacks(mBannerRunnable);
            }
        });
    }

    /**
     * Builds a fixed video banner entry (id 26258, type 1, fixed title) used when a selected
     * banner slot has no data.
     */
    private AppBase getDefaultVideoBanner() {
        AppBanner banner = new AppBanner();
        banner.setId(26258);
        banner.setType(1);
        banner.setTitle("舌尖上的中国2");
        return banner;
    }


    @Override
    public BaseKeyHandler getMiRCUIBase() {
        // Stores the controller in mMiboxUI, the field that the UI code in this class reads, and
        // also returns it for the base class.
        mMiboxUI = MiboxGestureController2.newInstance(this);
        return mMiboxUI;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before setupPowerButtons and the listeners below, because their
        // callbacks post work to it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Animation step: seed 0 gives one dot plus three spaces and seed 1 gives two dots
                // plus two spaces, so the text always ends in four characters. The next seed is
                // (seed + 1) % 2, so it alternates 0, 1, 0 every 200 ms. The loop stops once
                // mWOLStatus leaves START, because the check fails and no new message is sent.
                if (msg.what == MESSAGE_WHAT_START_WOL && mWOLStatus == WOL_STATUS_START) {
                    int seed = msg.arg1;
                    StringBuilder tips = new StringBuilder();
                    for (int i = 0; i <= seed; ++i) {
                        tips.append(".");
                    }
                    for (int i = seed; i < 3; ++i) {
                        tips.append(" ");
                    }
                    mMiboxUI.getFirstTipsTextView().setText("正在开机，请稍候" + tips.toString());

                    Message newMsg = Message.obtain();
                    newMsg.what = MESSAGE_WHAT_START_WOL;
                    newMsg.arg1 = (seed + 1) % 2;
                    mHandler.sendMessageDelayed(newMsg, 200);
                } else if (msg.what == MESSAGE_WHAT_WOL_SUCCESS) {
                    // Sent two seconds after a successful wake, this puts the normal pad hint
                    // back.
                    setWOLTextViewStatus(WOL_STATUS_NONE);
                }
            }
        };

        // Landscape with projection enabled hands over to ProjectActivity. This activity is not
        // finished here, unlike in onConfigurationChanged.
        if (RCSettings.isProjectEnabled(this) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Intent intent = new Intent(this, ProjectActivity.class);
            intent.putExtra("mac", getConnectedMac());
            startActivity(intent);
        }

        // Posters are shown under a 40 percent white mask and without bitmap fetching.
        getPosterManager().setMaskColor(getResources().getColor(R.color.white_40_percent));
        getPosterManager().setFetchBitmap(false);

        if (null != getIntent()) {
            mSrc = getIntent().getStringExtra("src");
            // Normalizing null to "" keeps later statistics calls and comparisons from getting a
            // null source.
            if (null == mSrc) {
                mSrc = "";
            }
        }
        AssistantStatisticManagerV2.getInstance(this).reportDetail(mSrc, "RC", null);

        setupPowerButtons();


        // Shows connection progress in the title: a start sets the connecting text, a null device
        // at the end shows the failure text, and a success shows the device name. An unsuccessful
        // end with a non-null device leaves the title as it was.
        setOnQuasanixConnectListener(new QuasanixService2.ConnectListener() {
            @Override
            public void onConnectStart(ParcelDeviceData deviceData, int error, boolean isCallback) {
                mMiboxUI.getTitleTextView().setText("正在连接");
            }

            @Override
            public void onConnectEnd(ParcelDeviceData deviceData, boolean success, int error, boolean isCallback, ConnectError errorStruct) {
                if (deviceData == null) {
                    mMiboxUI.getTitleTextView().setText("连接失败");
                } else {
                    if (success) {
                        mMiboxUI.getTitleTextView().setText(deviceData.name);
                    }
                }
            }

            @Override
            public void onConnectDeviceChange(ParcelDeviceData oldParcelDeviceData, ParcelDeviceData newParcelDeviceData) {

            }
        });

        getIntent().getStringExtra("prompt");
    }

    /**
     * Binds the power button (tap and long press) and the numpad view. It also takes the direction
     * pad as mListenButton, which setupIFlySpeech later turns into the push-to-talk button.
     */
    private void setupPowerButtons() {
        mListenButton = getMiRCUI().getDirectionPad();
        getMiRCUI().getPowerButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no device, or one the popup considers selectable, the reachability checks
                // and wake run on a new thread because they block. Otherwise the power key is sent
                // directly.
                if (getConnectedDeviceData() == null || NoConnectedDevicePopup.isSelectable(getConnectedDeviceData())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // View changes from the worker thread are posted to mHandler
                                    // so they run on the main thread.
                                    if (mMiboxUI != null && mMiboxUI.getFirstTipsTextView() != null) {
                                        mMiboxUI.getFirstTipsTextView().setTextColor(getResources().getColor(R.color.bebebe));
                                    }
                                }
                            });

                            // Only filled once; later presses reuse the cached device even if the
                            // current connection is gone.
                            if (mLastConnectedParcelDeviceData == null) {
                                mLastConnectedParcelDeviceData = getConnectedDeviceData();
                            }
                            if (mLastConnectedParcelDeviceData != null) { //连接过
                                // A TCP reachability check decides the path: a live device gets a
                                // real power key, an unreachable one gets a Wake-on-LAN attempt.
                                boolean isAlive = mWOLManager.isTcpReachable(mLastConnectedParcelDeviceData.ip);
                                if (isAlive) {
                                    //设备真实在线的情况下，执行power真实逻辑，并检查power是否真实有效
                                    getMiRCUI().dispatchKey(KeyEvent.KEYCODE_POWER);
                                    boolean isAliveAfterPower = false;
                                    // Polls up to 15 times with 200 ms sleeps, about three seconds
                                    // in all, and stops at the first check that finds the device
                                    // gone.
                                    for (int i = 15; i > 0; --i) {
                                        isAliveAfterPower = mWOLManager.isTcpReachable(mLastConnectedParcelDeviceData.ip);
                                        Log.e(TAG, "isAliveAfterPower: " + isAliveAfterPower);
                                        if (!isAliveAfterPower) {
                                            break;
                                        } else {
                                            try {
                                                Thread.sleep(200);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // If the device went offline after the power key, it is
                                    // treated as switched off: other buttons are disabled and the
                                    // tips ask the user to power on with the power button.
                                    if (!isAliveAfterPower) { //如果经过过power后不存活啦，可能支持power开机啦
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setEnableOtherButtons(false);
                                                setWOLTextViewStatus(WOL_STATUS_WOLABLE);
                                            }
                                        });
                                    }
                                } else { //未连接，尝试WOL开机
                                    MiTVAssistantApplication.getInstance().getDeviceSession();

                                    // Wakes using the device's ip, apMac and rid; the listener
                                    // moves mWOLStatus through START, then SUCCESS or FAILED, and
                                    // reports the result.
                                    mWOLManager.wake(mLastConnectedParcelDeviceData.ip, mLastConnectedParcelDeviceData.apMac, true, mLastConnectedParcelDeviceData.rid, new WolManager.WolStateListener() {
                                        @Override
                                        public void onWakeSuccess() {
                                            // The reconnect waits two seconds after a successful
                                            // wake before connecting to the cached device.
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    connect(mLastConnectedParcelDeviceData, true);
                                                }
                                            }, 2000);

                                            setEnableOtherButtons(true);
                                            setWOLTextViewStatus(WOL_STATUS_SUCCESS);
                                            AssistantStatisticManagerV2.getInstance(MiboxRCWithPosterBannerActivity.this).reportRcResult(AssistantStatisticManagerV2.RESULT.SUCC, DeviceIdHelper.fromMac(mLastConnectedParcelDeviceData.mac));
                                        }

                                        @Override
                                        public void onWakeFailed() {
                                            setWOLTextViewStatus(WOL_STATUS_FAILED);
                                            AssistantStatisticManagerV2.getInstance(MiboxRCWithPosterBannerActivity.this).reportRcResult(AssistantStatisticManagerV2.RESULT.FAIL, DeviceIdHelper.fromMac(mLastConnectedParcelDeviceData.mac));
                                        }

                                        @Override
                                        public void onWakeStart() {
                                            setWOLTextViewStatus(WOL_STATUS_START);
                                        }
                                    });
                                }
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
                // The long press is always consumed by returning true, so it never also fires the
                // tap handler.
                UDTClientManager manager = getUdtClientManager();
                // A long press only reaches the device while a UDT manager exists and Quasanix is
                // connecting.
                if (manager != null && isQuasanixConnecting()) {
                    manager.getMethodInvoker().longPressPower( null);
                }
                return true;
            }
        });


        // The numpad view is reused as a search shortcut: a tap opens the search activity in
        // single-top mode and it is forced visible.
        getMiRCUI().getNumpadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                AssistantStatisticManagerV2.getInstance(getBaseContext()).reportClick("BannerRCSearchBtn");
            }
        });
        getMiRCUI().getNumpadView().setVisibility(View.VISIBLE);
    }

    /**
     * Stores the status before any view checks, so mWOLStatus stays current even when the UI is
     * not ready yet. NONE restores the mouse or gesture hint and both tip views. Any other status
     * hides the second view and recolors the first.
     */
    private void setWOLTextViewStatus(int status) {
        mWOLStatus = status;

        if (mMiboxUI == null) {
            return;
        }

        TextView firstTV = mMiboxUI.getFirstTipsTextView();
        View secondTV = mMiboxUI.getSecondTipsTextView();

        if (firstTV == null || secondTV == null) {
            return;
        }

        if (status == WOL_STATUS_NONE) {
            firstTV.setVisibility(View.VISIBLE);
            secondTV.setVisibility(View.VISIBLE);

            if (RCSettings.isMouseEnabled(this)) {
                firstTV.setText(R.string.mouse_hint);
            } else {
                firstTV.setText(R.string.gesture_pad_orietaion_tips);
            }
            firstTV.setTextColor(getResources().getColor(R.color.bebebe));
        } else {

            secondTV.setVisibility(View.INVISIBLE);
            firstTV.setTextColor(getResources().getColor(com.xiaomi.mitv.assistantcommon.R.color.bottom_bar_subtitle_color));
            if (status == WOL_STATUS_START) {
                // Starts the dot animation at seed 0; the handler keeps it running while the
                // status stays START.
                Message msg = Message.obtain();
                msg.what = MESSAGE_WHAT_START_WOL;
                msg.arg1 = 0;

                mHandler.sendMessage(msg);
            } else if (status == WOL_STATUS_SUCCESS) {
                firstTV.setText("开机成功");
                // After two seconds the handler calls this method again with NONE, which brings
                // the normal hint back.
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_WOL_SUCCESS, 2000);
            } else if (status == WOL_STATUS_FAILED) {
                firstTV.setText("开机失败，请检查设备电源和网络是否正常");
            } else if (status == WOL_STATUS_WOLABLE) {
                firstTV.setText("请用电源键开机");
            }
        }
    }

    private MiboxGestureController2 mMiboxUI;
    private BannerPagerViewVideo mVideoCategoryPage;
    /**
     * Created with the activity on the main thread; it schedules mBannerRunnable, which collapses
     * the posters.
     */
    private Handler mBannerHander = new Handler();
    private Runnable mBannerRunnable = new Runnable() {
        @Override
        public void run() {
            mMiboxUI.animatePosters(false);
        }
    };

    /**
     * Assigned in setupPowerButtons from the direction pad; setupIFlySpeech depends on it being
     * set first.
     */
    private View mListenButton;

    @Override
    protected void onCtrlUDTConnected() {
        super.onCtrlUDTConnected();
        setupIFlySpeech();
    }

    private VoiceManager mVoiceManager;

    /**
     * Shows push-to-talk only for a device whose versionCode is 1, creating the VoiceManager once
     * and initializing it with the device ip on each connection. Any other device hides the
     * button. The touch listener is attached in both cases.
     */
    private void setupIFlySpeech() {
        ParcelDeviceData pdd = getConnectedDeviceData();
        if (pdd != null && pdd.versionCode == 1) {
            mListenButton.setVisibility(View.VISIBLE);
            if (null == mVoiceManager) {
                mVoiceManager = new VoiceManager(this);
            }
            mVoiceManager.init(getBaseContext(), pdd.ip);
        } else {
            mListenButton.setVisibility(View.GONE);
        }
        mListenButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false does not consume the event, so the view's own touch handling
                // still runs after voice start or stop.
                boolean result = false;
                int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        Toast.makeText(getBaseContext(), "开始录制语音", Toast.LENGTH_SHORT).show();
                        if (null != mVoiceManager) {
                            mVoiceManager.startSending();
                        }
                        AssistantStatisticManagerV2.getInstance(getBaseContext()).reportLabel("Voice","RCBanner");
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (null != mVoiceManager) {
                            mVoiceManager.stopSending();
                        }
                        // The button stays disabled for one second after release, which blocks a
                        // new recording from starting while recognition runs.
                        mListenButton.setEnabled(false);
                        Toast.makeText(getBaseContext(), "正在进行语音识别", Toast.LENGTH_SHORT).show();
                        if (null != mHandler) {
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    mListenButton.setEnabled(true);
                                }
                            }, 1 * 1000);
                        }
                        break;
                    }
                }

                return result;
            }
        });
        mListenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onResume() {
        AssistantStatisticManagerV2.getInstance(this).onEvent(this, "BannerRC");
        super.onResume();

        // Projection enabled allows sensor rotation, so landscape can hand over to
        // ProjectActivity; without it the screen is locked to portrait. Each is set only when it
        // differs from the current request.
        if (RCSettings.isProjectEnabled(this) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (!RCSettings.isProjectEnabled(this) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The first resume builds the banner, loads it and slides the posters in after one second;
        // later resumes only reload the banner data.
        if (mVideoCategoryPage == null) {
            initBannerUI();
            mVideoCategoryPage.loadWithCallback(getAppIdentity(), new BannerPagerViewVideo.LoadCallback() {
                @Override
                public void onLoaded() {
                }
            });
            mVideoCategoryPage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMiboxUI.animatePosters(true);
                }
            }, 1000);
        } else {
            mVideoCategoryPage.loadWithCallback(getAppIdentity(), new BannerPagerViewVideo.LoadCallback() {
                @Override
                public void onLoaded() {
                }
            });
        }
        // In remote mode the loop starts only if it is not already running. Otherwise the pad mode
        // is restored, and the tips reset unless a wake is in progress, which keeps the dot
        // animation running.
        if (MilinkActivity.mConnectRemote & !mRemoteQueryStart) { //连接远程mipc控搜
            MiboxGestureController2 miRCUI = (MiboxGestureController2) getMiRCUI();
            miRCUI.setTipsText(MilinkActivity.mRemoteStatus);
            mRemoteQueryStart = true;
            postQueryOnRemoteBinderInfo();
        } else {
            mMiboxUI.setMouseMode(RCSettings.isMouseEnabled(this));//set default mouse status
            if (mWOLStatus != WOL_STATUS_START) {
                setWOLTextViewStatus(WOL_STATUS_NONE);
            }
        }
    }

    @Override
    protected void onPause() {
        AssistantStatisticManagerV2.getInstance(this).onPageEnd();
        super.onPause();
        // Clearing the flag stops the 30-second query loop, because its next step checks it, and
        // lets onResume restart the loop.
        mRemoteQueryStart = false;
    }

    /**
     * Sets a text callback and sends the first status query; it does nothing if no
     * RemoteAccessProvider exists. Each reply is saved in the static status, shown in the tips on
     * the main thread, and followed 30 seconds later by another query while remote mode and the
     * loop flag both hold.
     */
    private void postQueryOnRemoteBinderInfo() {
        if (RemoteAccessProvider.getInstance() == null) {
            return;
        }
        RemoteAccessProvider.getInstance().setTextCallback(new RemoteAccessUtils.TextCallback() {
            @Override
            public void onText(final String text) {
                MilinkActivity.mRemoteStatus = text;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((MiboxGestureController2) getMiRCUI()).setTipsText(text);
                    }
                });
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MilinkActivity.mConnectRemote && mRemoteQueryStart) {
                            RemoteAccessProvider.getInstance().queryStatus(MiboxRCWithPosterBannerActivity.this, RCSettings.deviceKey(MilinkActivity.mRemotePDD));//continue
                        }
                    }
                }, 30 * 1000);
            }
        });
        RemoteAccessProvider.getInstance().queryStatus(this, RCSettings.deviceKey(MilinkActivity.mRemotePDD));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Drops any pending poster collapse so it does not run while the activity is stopped.
        mBannerHander.removeCallbacks(mBannerRunnable);
        // Reports the stored pad mode only when one has been saved.
        String mode = StorageUtil.getAppPreferences(this).getString("pad_mode", null);
        if (mode != null) {
            AssistantStatisticManagerV2.getInstance(this).reportPadMode(mode);
        }
    }

    @Override
    public void onBackPressed() {
        // The transition override follows finish() so it applies to this exit: a slide for the
        // smarthome source, a pop-down otherwise.
        finish();
        if (mSrc != null && mSrc.equals("com.xiaomi.smarthome")) {
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.activity_none_exit, R.anim.popup_down_out);
        }
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }

    private float mStartY;

    /**
     * A gesture that starts below the banner's bottom edge schedules a poster collapse 100 ms
     * after release, replacing any pending one. For example, with the banner bottom at 600 px, a
     * touch starting at y 800 collapses it and one at y 300 does not. The banner view is looked up
     * here if onResume has not set it yet, and the event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            if (mVideoCategoryPage == null) {
                mVideoCategoryPage = (BannerPagerViewVideo) findViewById(R.id.rc_mibox_banner);
            }
            mVideoCategoryPage.getGlobalVisibleRect(rect);
            if (mStartY > rect.bottom) {
                mBannerHander.removeCallbacks(mBannerRunnable);
                mBannerHander.postDelayed(mBannerRunnable, 100);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Rotating to landscape with projection enabled replaces this activity with
        // ProjectActivity.
        if (RCSettings.isProjectEnabled(this) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Intent intent = new Intent(this, ProjectActivity.class);
            intent.putExtra("mac", getConnectedMac());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onQuasanixReady() {
        super.onQuasanixReady();
        setOnQuasanixConnectedDeviceChangedListener(mConnectedDeviceChangeListener);

        if (getIntent() != null) {
            // A missing "remotecall" extra defaults to 3, which takes the same local path as 0.
            int remoteCallFlag = getIntent().getIntExtra("remotecall", 3);
            String did = getIntent().getStringExtra("did");
            Log.e(TAG, "remotecall: " + remoteCallFlag + " did: " + did);

            if (remoteCallFlag == 0 || remoteCallFlag == 3) {// receiving remotecall type 0, or nothing ,which means un-remote-call.
                // The local path clears the static remote state left by an earlier remote session,
                // then connects using the ip, mac and alias extras.
                MilinkActivity.mConnectRemote = false;
                MilinkActivity.mRemotePDD = null;// reset mRemotePDD to null because current rc wasn't called by other devices.
                MilinkActivity.mRemoteStatus = "";// reset mark
                connectOnDemand(getIntent().getStringExtra("ip"), getIntent().getStringExtra("mac"), getIntent().getStringExtra("alias"));
                MiboxGestureController2 miRCUI = (MiboxGestureController2) getMiRCUI();
                miRCUI.startMousepadDevice(this);
            } else if (remoteCallFlag == 1) {// remotecall type 1, means call from other devices.
                String mac = getIntent().getStringExtra("mac");
                ParcelDeviceData tmpPdd = null;
                List<ParcelDeviceData> list = new ArrayList<ParcelDeviceData>();
                try {
                    getDeviceManager().queryDevices(list);
                } catch (QuasanixException e) {
                    e.printStackTrace();
                }
                // Looks for the intent's mac among the known devices, ignoring case; the last
                // match in the list wins.
                for (ParcelDeviceData data : list) {
                    if (mac != null && mac.equalsIgnoreCase(data.mac)) {
                        tmpPdd = data;
                    }
                }
                // The rid is the second ":"-separated field of did, for example "x:42:y" gives
                // "42". An unknown device gets a new record with the mac, the alias as its name,
                // and this rid.
                if (tmpPdd == null) {// device was not in local pool
                    Log.e(TAG, "mPdd is null");
                    tmpPdd = new ParcelDeviceData();
                    tmpPdd.mac = mac;
                    tmpPdd.name = getIntent().getStringExtra("alias");
                    tmpPdd.rid = did.split(":")[1];
                } else {// found device in local pool, take the received rid if it differs
                    // The condition covers every rid that differs from the received one, so a
                    // found device ends up with the received rid either way.
                    if (tmpPdd.rid.equalsIgnoreCase("-1") || !tmpPdd.rid.equalsIgnoreCase(did.split(":")[1])) {
                        tmpPdd.rid = did.split(":")[1];
                    }
                }
                // The device is marked online and stored as the static remote target, which the
                // query loop and onResume read.
                tmpPdd.online = 1;
                Log.e(TAG, "received rid: " + tmpPdd.rid);
                MilinkActivity.mConnectRemote = true;
                MilinkActivity.mRemotePDD = tmpPdd;
                MilinkActivity.mRemoteStatus = "";
                if (!mRemoteQueryStart) {
                    mRemoteQueryStart = true;
                    ((MiboxGestureController2) getMiRCUI()).setTipsText(MilinkActivity.mRemoteStatus);
                    postQueryOnRemoteBinderInfo();
                }
            } else {
                Log.e(TAG, "invalide remotecall flag provided");
            }
        }

        // Runs on every path, including an invalid remotecall flag.
        AssistantStatisticManagerV2.getInstance(this).reportRemoteOpen(getConnectedDeviceId(), "BannerRC");
        showNewFunction();
    }

    /**
     * Any exception from the UI getters or setters is logged and swallowed, so views after the
     * failing call stay unchanged.
     */
    private void setEnableOtherButtons(boolean enable) {
        try {
            mMiboxUI.getHeaderView().setEnabled(enable);
            mMiboxUI.getMenuButton().setEnabled(enable);
            mMiboxUI.getBackButton().setEnabled(enable);
            int enableClolor = getResources().getColor(R.color.global_text_6);
            int disableColor = getResources().getColor(R.color.cccccc);
            mMiboxUI.getMenuTextView().setTextColor(enable ? enableClolor : disableColor);
            mMiboxUI.getHomeTextView().setTextColor(enable ? enableClolor : disableColor);
        } catch (Exception e) {
            Log.w(TAG, "exception: " + e.toString());
        }

    }

    /**
     * Does nothing once the dialog's positive button has set the "search_new_function" flag.
     * Otherwise it registers a UDT status listener that queries installed apps each time a
     * connection needs confirmation, and the callback below decides whether to show the dialog.
     */
    private void showNewFunction() {
        boolean clicked = StorageUtil.getAppPreferences(this).getBoolean("search_new_function", false);
        if (clicked) {
            return;
        }

        final AppBaseActivity.UdtPackageInfosCallback callback = new AppBaseActivity.UdtPackageInfosCallback() {
            @Override
            public void onResult(int result, UDTPackageInfos infos) {
                if (result == AppBaseActivity.APP_REQUEST_SUCCESS) {
                    if (infos.getGroup() != null && infos.getGroup().size() > 0) {
                        ArrayList<String> list = new ArrayList<String>(5);
                        for (UDTPackageInfo info : infos.getGroup()) {
                            // Each installed package is matched against a package-to-short-name
                            // table, where item[0] is the package and item[1] the name added to
                            // the list.
                            for (String[] item : SystemAppIcons.shortNameByPackage) {
                                if (item[0].equalsIgnoreCase(info.getPackageName())) {
                                    list.add(item[1]);
                                }
                            }
                            AssistantStatisticManagerV2.getInstance(getBaseContext()).reportPair("Has3rdVideoAPP", info.getPackageName());
                        }

                        if (Utils.isFeatureSupported(getConnectedDeviceData(), Utils.FEATURES.PLAY_3RDVIDEO)) {
                            AssistantStatisticManagerV2.getInstance(getBaseContext()).reportPair("Support3rdVideo", "Yes");
                        } else {
                            AssistantStatisticManagerV2.getInstance(getBaseContext()).reportPair("Support3rdVideo", "No");
                            // Without 3rd-party video support it returns before the dialog and
                            // before the preferences below are written.
                            return;
                        }

                        // Short names are joined with commas, for example two matches give "A,B";
                        // an empty list gives "" and no dialog.
                        final String src = TextUtils.join(",", list);
                        if (null != src && !src.isEmpty()) {
                            AssistantStatisticManagerV2.getInstance(getBaseContext()).reportMessage("NewFunctionNotify", "NewSearch");

                            // The result callback may arrive off the main thread, so the dialog is
                            // shown through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showNewFunctionDescription(src);
                                }
                            });

                        }

                        final SharedPreferences preferences = StorageUtil.getAppPreferences(getBaseContext());
                        // Marks each matched short name as true in the app preferences, writing
                        // only those not already set.
                        for (String str : list) {
                            if (!preferences.getBoolean(str, false)) {
                                preferences.edit().putBoolean(str, true).apply();
                            }
                        }
                        StorageUtil.getAppPreferences(getBaseContext()).getBoolean("has3rdVideo", false);

                    }


                }

            }
        };

        setOnUDTStatusChangeListener(new UDTClientManagerImpl.UdtConnectListener() {

            @Override
            public void onStatusChanged(boolean connected, boolean needConfirm, int confirmResult) {
                if (connected && needConfirm) {

                    AppHelper.queryInstalledApps(getUdtClientManager(), callback);
                }
            }
        });
    }

    /**
     * Builds and shows the search dialog. Only the positive button stores the
     * "search_new_function" flag, using commit so it is written at once, which stops later
     * showNewFunction calls. It then opens search with a preset query and the joined app names.
     * The negative button only dismisses, so the dialog can appear again on a later connection.
     */
    private void showNewFunctionDescription(final String src) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.getTitleView().setTextAppearance(this, R.style.appmessage_popup_title_style);
        dialog.getSubtitleView().setTextAppearance(this, R.style.appmessage_popup_subtitle_style);
        dialog.getTitleView().setText("试试全新的视频搜索功能");
        dialog.getSubtitleView().setText("一键搜索电视/盒子已安装的其他视频应用内容");
        ((TextView) dialog.getPositiveButton()).setText("试试");

        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageUtil.getAppPreferences(getBaseContext())
                        .edit()
                        .putBoolean("search_new_function", true)
                        .commit();


                Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
                intent.putExtra("searchStr", "捉妖记");
                intent.putExtra("3rdVideo", src);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                AssistantStatisticManagerV2.getInstance(getBaseContext()).reportClick("UsedRCNewSearchDialog");
                dialog.dismiss();
            }
        });
        dialog.apply().show();
        AssistantStatisticManagerV2.getInstance(getBaseContext()).reportClick("ShowRCNewSearchDialog");
    }

    @Override
    public boolean useAlias() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The mousepad is stopped and the voice manager released before super.onDestroy().
        MiboxGestureController2 miRCUI = (MiboxGestureController2) getMiRCUI();
        miRCUI.stopMousepadDevice(this);

        if (null != mVoiceManager) {
            mVoiceManager.release();
        }
        super.onDestroy();
    }
}
