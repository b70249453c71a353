/*
 * Keeps a floating bottom bar in step with device connection state, and adds device picking,
 * connect retries, remote-access polling, soft-AP setup and volume-key forwarding on top of its
 * parent activity. onCreate registers wrapper listeners with the parent through super setters,
 * while this class's own setter overrides only store subclass listeners in fields, so each parent
 * event first updates the bar and then is forwarded. Most paths end in updateDeviceTipsStatus,
 * which rebuilds the bar status from the device manager's list. One Handler drives the connect
 * retry loop, the video start and stop updates and the 30-second remote requery. Static fields in
 * MilinkActivity (mConnectRemote, mRemotePDD, mRemoteStatus) carry a remote selection between
 * instances. When the control link reports the connected device, a QuasanixClient is built that
 * subscribes to an operation topic and sends soft-AP settings derived once per process from
 * OaidHelper.getOaid.
 */
package com.xiaomi.mitv.assistantcommon;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import app.io.CodecUtils;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.phone.remotecontroller.QuasanixClient;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.ApManagementUtils;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;
import app.remote2.ConnectError;
import com.xiaomi.mitv.phone.remotecontroller.keyevent.RCKeyEventManager;
import app.media.MediaDetail;
import oaid.OaidHelper;
import callback.OperationCallback;
import popup.ConnectivityBar;
import app.popup.DeviceConnectPopup;
import app.popup.NoConnectedDevicePopup;
import app.popup.NoNetworkPopup;
import app.popup.SimplePopup;
import app.remote3.RemoteAccessProvider;
import app.remote3.RemoteAccessUtils;
import social.SocialRequestManager;
import quasanix.keyguard.VideoTopic;
import quasanix.keyguard.VideoTopicListener;
import volume.VolumeKeyGuard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract; subclasses opt into the bar by overriding showBottomBar, and hook in through
 * onVideoPlayingEnd, onQuasanixConnectingChanged, onConnectState and the listener setter overrides
 * below.
 */
public abstract class CheckConnectingMilinkActivity extends MilinkActivity implements UDTClientManagerImpl.UdtConnectListener {

    private static final String TAG = "CheckConnMilinkActivity";
    /**
     * Null unless showBottomBar returned true when onCreate ran, so every use below is guarded by
     * a null check.
     */
    protected DeviceConnectPopup mBottomBar;
    protected ConnectivityBar mConnectivityBar;
    /**
     * Created while the activity object is constructed, so its posts run on the main thread; the
     * retry loop, the video callbacks and the remote polling all go through it.
     */
    private Handler mHandler = new Handler();
    // retries connecting to mMac every 5 seconds while retries are left and nothing is connected
    private Runnable mConnectRunnable = new Runnable() {
        public void run() {
            // Stop case: a device is already connected, no target MAC is set, or no attempts are
            // left. The count is zeroed so a later reconnectDevice starts fresh, and the bar shows
            // status 1 only when still nothing is connected.
            if (getConnectedDeviceData() != null || mMac == null
                    || mRetryCount <= 0) {
                mRetryCount = 0;
                if (getConnectedDeviceData() == null && mBottomBar != null) {
                    mBottomBar.setStatus(1);
                }
                updateDeviceTipsStatus();
            } else {
                try {
                    // Each attempt re-posts itself 5 s later and then decrements. With
                    // reconnectDevice(5) that is five attempts at about 5, 10, 15, 20 and 25 s,
                    // and the sixth run at 30 s takes the stop branch. If connectWithMac throws,
                    // the re-post is skipped and the loop ends without the stop-branch bar update.
                    connectWithMac(mMac, true);

                    mHandler.postDelayed(mConnectRunnable, 5000);
                    mRetryCount -= 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * The wrapper registered with the parent in onCreate; mOnBinderDeviceChangeListener holds the
     * subclass listener it forwards to.
     */
    private QuasanixService2.DeviceListener mMyOnBinderDeviceChangeListener;
    /**
     * The topic callback is handed to mHandler so the bar is touched on the main thread; a null
     * topic is treated as playback stopping.
     */
    private VideoTopicListener mVideoTopicListener = new VideoTopicListener() {
        @Override
        public void onVideoTopic(final VideoTopic topic) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (topic != null) {
                        handlerVideoStart(topic.mediaName);
                    } else {
                        handleVideoStop();
                    }
                }
            });
        }
    };
    private SimplePopup mBtnRC;
    private int audioMode;
    private NoNetworkPopup mNoNetworkPopup;
    /**
     * These fields hold listeners supplied by subclasses through the setter overrides below; each
     * wrapper set up in onCreate forwards to the matching field only when it is non-null.
     */
    private QuasanixService2.DeviceListListener mOnQuasanixDeviceChangeListener;
    private QuasanixService2.ConnectListener mOnQuasanixConnectListener;
    private QuasanixConnectedDeviceListener mOnQuasanixConnectedDeviceChangedListener;
    private QuasanixService2.DeviceListener mOnBinderDeviceChangeListener;
    private QuasanixService2.ProgressCallback mOnLoadLocalBinderListener;
    private UDTClientManagerImpl.UdtConnectListener mUdtConnectListener;
    private NoConnectedDevicePopup mNoConnectedDevicePopup;

    /**
     * Set true in onResume only when a remote device is selected and false in onPause, so the
     * delayed requery in postQueryOnRemoteBinderInfo fires only while this activity is resumed.
     */
    private boolean mRemoteQueryStart = false; //remote query flag

    // MilinkOperationSender
    private QuasanixClient opManager = null;
    /**
     * Name of the device the operation client was last built for; onStatusChanged rebuilds the
     * client only when the connected name differs from it, and onDestroy clears it.
     */
    protected String mCurrentDeviceName = null;

    /**
     * Static so the values derived by getSoftAPInfo hold for every instance in the process; these
     * literals are what sendSoftAPInfo sends if the derivation has not run yet.
     */
    protected static String mSoftAPSSID = "ShenQi_";
    protected static String mSoftAPPassword = "12345678";
    protected static String mSoftAPSecType = "{1}";
    /**
     * Set once getSoftAPInfo has derived the values, so the SSID suffix is appended at most once
     * per process.
     */
    protected static boolean mIsSoftAPInited;

    /**
     * Compared with the int returned by the hidden getWifiApState method in isSofTApEnabled.
     */
    private final int WIFI_AP_STATE_ENABLED = 13;

    /**
     * Attempts left in the retry loop; reconnectDevice overwrites it, and the stop branch or any
     * picker selection sets it to zero.
     */
    private int mRetryCount = 30;

    /**
     * Runs on the main thread from the video listener: it clears the title, recomputes the bar
     * status from current state, stops the loading indicator, then calls the subclass hook last.
     */
    private void handleVideoStop() {
        if (mBottomBar != null) {
            mBottomBar.setPlayingTitle("");
        }
        updateDeviceTipsStatus();

        if (getFloatingBottomBar() != null) {
            getFloatingBottomBar().setLoading(false);
        }
        onVideoPlayingEnd();
    }

    /**
     * Hook called at the end of handleVideoStop; empty by default.
     */
    protected void onVideoPlayingEnd() {

    }

    /**
     * Shows the playing title with status 60, the same status updateDeviceTipsStatus picks while
     * the delegate reports a current video.
     */
    private void handlerVideoStart(String name) {
        Log.d(TAG, "handle video start " + name);
        if (mBottomBar != null) {
            mBottomBar.setPlayingTitle(name);
            mBottomBar.setStatus(60);
            mBottomBar.updateStatus();
        }
    }

    protected void onVideoPlayingStart(MediaDetail detail) {

    }

    protected void onVideoPlayingStart(VideoTopic topic) {

    }

    /**
     * True whenever the delegate has a current video, whether or not a device is connected.
     */
    protected boolean isVideoPlaying() {
        if (AssistantDelegate.getInstance().getCurrentVideo() != null) {
            return true;
        }
        return false;
    }

    /**
     * Overridable accessor; handleVideoStop goes through it, so a subclass returning another bar
     * changes which loading indicator is cleared.
     */
    protected DeviceConnectPopup getFloatingBottomBar() {
        return mBottomBar;
    }

    /**
     * Read once in onCreate; returning true there creates the bar and its click handlers, and a
     * different answer later has no effect.
     */
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar must exist before the listeners below are registered, since they update it; with
        // no bar every update is skipped by its null check.
        if (showBottomBar()) {
            mBottomBar = new DeviceConnectPopup(this);
            mBottomBar.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);


            // Tapping the icon toggles the device picker: a showing picker is dismissed, otherwise
            // checkConnectedDevice(false) builds a fresh one even when a device is connected, and
            // setVerbose(true) is called on the device manager.
            mBottomBar.getConnectIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNoConnectedDevicePopup != null && mNoConnectedDevicePopup.isShowing()) {
                        mNoConnectedDevicePopup.dismiss();
                    } else {
                        checkConnectedDevice(false);
                        if (getDeviceManager() != null) {
                            getDeviceManager().setVerbose(true);
                        }
                    }

                }
            });
            // With a connected device the title opens the remote-control screen for that name with
            // the ir extra set to false; without one it behaves exactly like the connect icon.
            mBottomBar.getTitleGroup().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParcelDeviceData data = getConnectedDeviceData();
                    if (data != null) {
                        Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
                        intent.putExtra("name", data.name);
                        intent.putExtra("ir", false);
                        startActivityWithVerticalAnimator(intent);
                    } else {
                        if (mNoConnectedDevicePopup != null && mNoConnectedDevicePopup.isShowing()) {
                            mNoConnectedDevicePopup.dismiss();
                        } else {
                            checkConnectedDevice(false);
                            if (getDeviceManager() != null) {
                                getDeviceManager().setVerbose(true);
                            }
                        }
                    }
                }
            });
            // The picker is dismissed along with the bar so it is not left showing on its own.
            mBottomBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mNoConnectedDevicePopup != null && mNoConnectedDevicePopup.isShowing()) {
                        mNoConnectedDevicePopup.dismiss();
                    }
                }
            });
        }
        // This wrapper renames the bar only when the added device has the same MAC as the
        // connected one and a non-null alias, then forwards to the subclass listener in every
        // case.
        mMyOnBinderDeviceChangeListener = new QuasanixService2.DeviceListener() {
            @Override
            public void onDeviceAdded(final ParcelDeviceData dev) {
                Log.d(TAG, "device alias has changed , device : " + dev);
                if (dev != null) {
                    ParcelDeviceData data = getConnectedDeviceData();
                    if (data != null) {
                        String connectedMac = data.mac;
                        if (connectedMac != null && connectedMac.equals(dev.mac)) {
                            String alias = dev.binderAlias;
                            if (alias != null) {
                                if (mBottomBar != null) {
                                    mBottomBar.setDeviceName(alias);
                                    mBottomBar.updateStatus();
                                }
                            }
                        }
                    }
                }
                if (mOnBinderDeviceChangeListener != null) {
                    mOnBinderDeviceChangeListener.onDeviceAdded(dev);
                }
            }

            @Override
            public void onDevicesChanged(List<ParcelDeviceData> devs) {
                // devs must be non-null, since its size is logged before anything else runs.
                Log.d(TAG,
                        "onBinderDeviceChanged result size: "
                                + devs.size());
                updateDeviceTipsStatus();
                // An open picker gets the new list in place instead of being rebuilt.
                if (mNoConnectedDevicePopup != null && mNoConnectedDevicePopup.isShowing()) {
                    mNoConnectedDevicePopup.updateDeviceList(devs, false);
                }
                if (mOnBinderDeviceChangeListener != null) {
                    mOnBinderDeviceChangeListener.onDevicesChanged(devs);
                }
            }

        };
        // super is needed because this class overrides the setter to only store a subclass
        // listener; calling it without super would never reach the parent.
        super.setOnBinderDeviceChangeListener(mMyOnBinderDeviceChangeListener);

        //连接上，只更新tips即可
        super.setOnQuasanixConnectedDeviceChangedListener(new QuasanixConnectedDeviceListener() {
            // Reports position for the connected device, derives the soft-AP values if not yet
            // done, refreshes the bar, then forwards to the subclass listener and the
            // onQuasanixConnectingChanged hook, in that order.
            @Override
            public void onQuasanixConnectedDeviceChanged(String name) {
                Log.e(TAG,
                        "onQuasanixConnectedDeviceChanged:  connected name: "
                                + name + " " + System.currentTimeMillis());

                ParcelDeviceData data = getConnectedDeviceData();

                if (data != null) {
                    AssistantStatisticManagerV2.getInstance(CheckConnectingMilinkActivity.this).reportPosition(data.platformId, data.operator);
                }

                getSoftAPInfo();
                updateDeviceTipsStatus();
                if (mOnQuasanixConnectedDeviceChangedListener != null) {
                    mOnQuasanixConnectedDeviceChangedListener
                            .onQuasanixConnectedDeviceChanged(name);
                }
                onQuasanixConnectingChanged(name);
            }
        });
        super.setOnLoadLocalBinderListener(new QuasanixService2.ProgressCallback() {

            @Override
            public void onProgress(int percent) {
                // Each progress report only refreshes the bar before forwarding the percent
                // unchanged.
                Log.e(TAG,
                        "onLoadLocalBinderDone:  bindercount: "
                                + percent + " " + System.currentTimeMillis());

                updateDeviceTipsStatus();

                if (mOnLoadLocalBinderListener != null) {
                    mOnLoadLocalBinderListener.onProgress(percent);
                }
            }

        });
        super.setOnQuasanixConnectListener(new QuasanixService2.ConnectListener() {

            @Override
            public void onConnectEnd(ParcelDeviceData airDev, boolean success,
                                     final int errCode, boolean isMiOT, ConnectError connectError) {
                String name = "";
                if (airDev != null) {
                    name = airDev.name;
                }
                Log.d(TAG,
                        "TAG End connect : " + airDev + " name:" + name);
                // Success sets status 52 and failure 51; either way the bar's remote flag is
                // cleared before the single updateStatus call, and onConnectState runs before the
                // subclass listener.
                if (success) {
                    if (mBottomBar != null) {
                        mBottomBar.setStatus(52);
                    }
                    onConnectState(true, airDev, connectError);
                } else {
                    if (mBottomBar != null) {
                        mBottomBar.setStatus(51);
                    }
                    onConnectState(false, airDev, connectError);
                }
                if (mBottomBar != null) {
                    mBottomBar.setRemote(false);
                    mBottomBar.updateStatus();
                }

                if (mOnQuasanixConnectListener != null) {
                    mOnQuasanixConnectListener.onConnectEnd(airDev, success, errCode,
                            isMiOT, connectError);
                }
            }

            @Override
            public void onConnectStart(ParcelDeviceData deviceData, int connectType, boolean isMiOT) {
                String name = "";
                if (deviceData != null) {
                    name = deviceData.name;
                }
                Log.d(TAG, "TAG Start connect : " + deviceData + " name:" + name);
                // A null device is logged and dropped without reaching the bar or the subclass
                // listener.
                if (deviceData == null) {
                    return;
                }
                if (mBottomBar != null) {
                    mBottomBar.setTargetName(deviceData.name);
                    mBottomBar.setRemote(false);
                    mBottomBar.setStatus(50);
                    mBottomBar.updateStatus();
                }

                if (mOnQuasanixConnectListener != null) {
                    mOnQuasanixConnectListener.onConnectStart(deviceData, connectType, isMiOT);
                }
            }

            @Override
            public void onConnectDeviceChange(final ParcelDeviceData previous, final ParcelDeviceData current) {
                // Goes to this activity's onConnectDeviceChange and is not forwarded to
                // mOnQuasanixConnectListener.
                CheckConnectingMilinkActivity.this.onConnectDeviceChange(previous, current);
            }
        });
        // This activity itself is the UDT listener, and its onStatusChanged forwards to whatever
        // listener the subclass stored.
        super.setOnUDTStatusChangeListener(this);
        // Device list changes are only forwarded; the bar is not touched here.
        super.setOnQuasanixDeviceChangeListener(new QuasanixService2.DeviceListListener() {

            @Override
            public void onDeviceListChanged(List<ParcelDeviceData> list) {
                if (mOnQuasanixDeviceChangeListener != null) {
                    mOnQuasanixDeviceChangeListener
                            .onDeviceListChanged(list);
                }
            }
        });
    }

    /**
     * Example of the result: two devices, nothing connecting, one with online 1 gives status 2 and
     * clears the name; both offline leaves 1; an empty list gives 0. While connecting, the name is
     * the alias unless blank, else the device name, and the status is 60 with a current video, 4
     * when the remote flag is set, otherwise 3.
     */
    private void updateDeviceTipsStatus() {
        List<ParcelDeviceData> binderParcelList = new ArrayList<ParcelDeviceData>();
        // The manager fills the list; with no manager it stays empty and the bar falls to status
        // 0.
        if (getDeviceManager() != null) {
            getDeviceManager().updateDeviceStates(binderParcelList);
        }
        Log.e(TAG, "updateDeviceTipsStatus2 binderParcelList isEmpty : " + binderParcelList.isEmpty() + " " + System.currentTimeMillis());
        // The manager's update and the log run on every call, even when there is no bar to show
        // them.
        if (mBottomBar == null) {
            return;
        }
        if (binderParcelList.isEmpty()) {
            mBottomBar.setStatus(0);
        } else {
            int status = 1;
            if (!isQuasanixConnecting()) {
                for (ParcelDeviceData parcel : binderParcelList) {
                    if (parcel.online == 1) {
                        status = 2;
                        break;
                    }
                }
                mBottomBar.setDeviceName(null);
                mBottomBar.setStatus(status);
            } else {
                // If connecting but no connected device is returned yet, the previous name and
                // status stay and only updateStatus runs.
                ParcelDeviceData connectedDevice = getConnectedDeviceData();
                if (connectedDevice != null) {
                    String aliasName = connectedDevice.binderAlias;
                    String displayName = null;
                    // A whitespace-only alias counts as missing.
                    if (aliasName == null || aliasName.trim().equals("")) {
                        displayName = connectedDevice.name;
                    } else {
                        displayName = aliasName;
                    }
                    mBottomBar.setDeviceName(displayName);
                    if (AssistantDelegate.getInstance().getCurrentVideo() != null) {
                        VideoTopic videoTopic = AssistantDelegate.getInstance().getCurrentVideo();
                        mBottomBar.setPlayingTitle(videoTopic.mediaName);
                        mBottomBar.setStatus(60);
                    } else {
                        mBottomBar.setStatus(3);
                        if (MilinkActivity.mConnectRemote) {
                            mBottomBar.setStatus(4);
                        }
                    }
                }
            }
        }
        mBottomBar.updateStatus();
    }

    public void hideBottomFloatingBar() {
        if (mBottomBar != null && mBottomBar.isShowing()) {
            mBottomBar.dismiss();
        }
    }

    /**
     * Shows the bar only when one exists, the subclass allows it and it is not already showing; it
     * is anchored at the bottom of the decor view and is called from onWindowFocusChanged once the
     * window has focus.
     */
    public void showBottomFloatingBar() {
        if (mBottomBar != null) {
            if (isShowBottomBarWhenFocus()) {
                if (!mBottomBar.isShowing()) {
                    mBottomBar.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    public void showConnectivityBar() {
    }

    public void hideConnectivityBar() {
    }

    /**
     * Fills pos with x then y; the default is the origin.
     */
    protected void getConnectivityBarLocation(int[] pos) {
        pos[0] = 0;
        pos[1] = 0;
    }

    /**
     * y is the common_margin_100 dimension converted to pixels.
     */
    protected void getRCButtonLocation(int[] pos) {
        pos[0] = 0;
        pos[1] = getResources().getDimensionPixelOffset(R.dimen.common_margin_100);
    }

    public void showRCButton() {
    }

    /**
     * Quick check: returns true at once when a device is connected, otherwise shows the picker and
     * returns false.
     */
    public boolean checkConnectedDevice() {
        return checkConnectedDevice(true);
    }

    /**
     * Returns true only when quick and a device is connected; every other path returns false
     * whether or not the picker is shown. The picker appears only when a device manager exists and
     * isShowBottomBarWhenFocus allows it, and each call creates a new popup that replaces the
     * field.
     */
    private boolean checkConnectedDevice(final boolean quick) {
        if (getConnectedDeviceData() != null && quick) {
            return true;
        }
        final List<ParcelDeviceData> binderParcelList = new ArrayList<ParcelDeviceData>();
        if (getDeviceManager() == null) {
            Log.e(TAG, "checkConnectedDevice, but device manager is null");
        } else {
            getDeviceManager().updateDeviceStates(binderParcelList);
            if (isShowBottomBarWhenFocus()) {
                Log.e(TAG, "binder size: " + binderParcelList.size());
                mNoConnectedDevicePopup = new NoConnectedDevicePopup(this, getDeviceManager());
                mNoConnectedDevicePopup.setListener(new NoConnectedDevicePopup.PopupListener() {
                    @Override
                    public void onDeviceSelected(NoConnectedDevicePopup.DeviceItem deviceItem) {
                        // Any selection first clears remote state and stops the retry loop, so an
                        // earlier selection cannot keep reconnecting; this reset runs even when
                        // the item or its device is null.
                        mConnectRemote = false;
                        mRemotePDD = null;
                        mRemoteStatus = "";
                        mRetryCount = 0;
                        mHandler.removeCallbacks(mConnectRunnable);
                        if (deviceItem == null || deviceItem.getDevice() == null) {
                            return;
                        }
                        // Three cases by item flags: same network, reachable after switching
                        // access point, or remote; an item with none of these only gets the reset
                        // above.
                        if (deviceItem.getCurrentNetwork()) {
                            // An offline device is powered on and then retried through the loop on
                            // its MAC. Example: platformId 450 gives 5 attempts, about 25 s;
                            // platformId 600 or above gives 30, about 150 s.
                            if (deviceItem.getDevice().online != 0) {
                                connect(deviceItem.getDevice(), true);
                            } else {
                                powerOn(deviceItem.getDevice(), true);
                                if (mBottomBar != null) {
                                    mBottomBar.setStatus(80);
                                    mBottomBar.updateStatus();
                                }
                                mMac = deviceItem.getDevice().mac;
                                int period = deviceItem.getDevice().platformId < 600 ? 5 : 30;
                                reconnectDevice(period);
                            }
                        } else if (deviceItem.getReachable()) {
                            ParcelDeviceData data = deviceItem.getDevice();
                            //1. switch ap first
                            WifiScanner.getInstance(CheckConnectingMilinkActivity.this).switchAp(data.bssid, data.ssid, data.wifiKeySet);
                            //2. then connect device by udt
                            connect(data, true);
                        } else if (deviceItem.getRemote()) {

                            Log.d(TAG, "remotable device selected: " + deviceItem.getDevice().name);
                            // These static fields are read by onResume of every instance, so the
                            // remote selection carries over when another screen of this kind
                            // resumes.
                            mConnectRemote = true;
                            mRemotePDD = deviceItem.getDevice();

                            String devName = mRemotePDD.name;
                            // The subclass listener is told of a device change here even though no
                            // Quasanix connection was made.
                            if (mOnQuasanixConnectedDeviceChangedListener != null) {
                                mOnQuasanixConnectedDeviceChangedListener
                                        .onQuasanixConnectedDeviceChanged(devName);
                            }
                            if (mBottomBar != null) {
                                mBottomBar.setDeviceName(deviceItem.getDevice().name);
                                mBottomBar.setRemote(true);
                                mBottomBar.setStatus(4);
                                mBottomBar.updateStatus();
                            }

                            // Starts remote status polling for mRemotePDD, which must be set
                            // before this call since the query key is built from it.
                            postQueryOnRemoteBinderInfo();
                        }
                    }

                    @Override
                    public void onScanRequested() {
                        Intent intent = new Intent("mitvassistant.intent.action.DEVICEMANAGEMENT");
                        startActivityWithAnimator(intent);
                    }

                    @Override
                    public void onAddDeviceClicked() {
                        // The quick flag of the originating check is passed on as an extra.
                        Intent intent = new Intent("mitvassistant.intent.action.SCAN_DEVICE");
                        intent.putExtra("quick", quick);
                        startActivity(intent);
                    }
                });
                mNoConnectedDevicePopup.showPopup(getWindow().getDecorView(), binderParcelList);
            }
        }
        return false;
    }

    /**
     * Default true; returning false stops both the picker from showing and the bar from appearing
     * on focus.
     */
    protected boolean isShowBottomBarWhenFocus() {
        return true;
    }

    /**
     * Called with an attempt count that replaces any remaining one; the first attempt runs 5 s
     * later through mConnectRunnable.
     */
    @Override
    protected void reconnectDevice(int period) {
        mRetryCount = period;
        mHandler.postDelayed(mConnectRunnable, 5000);
    }

    @Override
    public boolean onSupportBinder() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isShowBottomBarWhenFocus()) {
            showBottomFloatingBar();
        }
    }

    /**
     * Stores the subclass listener only; the parent keeps the wrapper registered in onCreate,
     * which forwards here, and a later call replaces the earlier listener. The other setter
     * overrides below work the same way.
     */
    @Override
    public void setOnBinderDeviceChangeListener(QuasanixService2.DeviceListener listener) {
        mOnBinderDeviceChangeListener = listener;
    }

    @Override
    public void setOnQuasanixConnectedDeviceChangedListener(QuasanixConnectedDeviceListener listener) {
        mOnQuasanixConnectedDeviceChangedListener = listener;
    }

    @Override
    public void setOnLoadLocalBinderListener(QuasanixService2.ProgressCallback listener) {
        mOnLoadLocalBinderListener = listener;
    }

    @Override
    public void setOnQuasanixConnectListener(QuasanixService2.ConnectListener listener) {
        mOnQuasanixConnectListener = listener;
    }

    @Override
    public void setOnUDTStatusChangeListener(UDTClientManagerImpl.UdtConnectListener listener) {
        mUdtConnectListener = listener;
    }
    

    @Override
    public void setOnQuasanixDeviceChangeListener(QuasanixService2.DeviceListListener listener) {
        mOnQuasanixDeviceChangeListener = listener;
    }


    /**
     * The subclass listener is told first; the rest needs a connected device and proceeds only for
     * a connected control link whose ip equals the connected device's ip as converted by
     * CodecUtils.ipToInt, so any other report is just logged.
     */
    @Override
    public void onStatusChanged(boolean isCtrl, boolean isConnected, int ip) {
        Log.d(TAG, "onStatusChanged" + ",is ctrl :" + isCtrl
                + " ,connect status :" + isConnected + ",ip :" + ip);
        if (mUdtConnectListener != null) {
            mUdtConnectListener.onStatusChanged(isCtrl, isConnected, ip);
        }
        ParcelDeviceData data = getConnectedDeviceData();
        if (data == null) {
            return;
        }

        if (isCtrl && isConnected
                && CodecUtils.ipToInt(data.ip) == ip) {
            // Past this topic-count threshold, the step waits for the version fetch flag and, when
            // auth is enabled but not done, starts auth and returns, so the name check below is
            // skipped until a later status report.
            if (AssistantDelegate.getInstance().getTopicCount() >= 32) {
                if (!SocialRequestManager.versionFetched) {
                    return;
                }
                if (app.tvauth.TvAuthManager.getInstance().isEnabled()) {
                    if (!app.tvauth.TvAuthManager.getInstance().isAuthed()) {
                        app.tvauth.TvAuthManager.getInstance().startAuth();
                        return;
                    }
                }
                final String mac = data.mac;
                // The Bluetooth MAC is requested only when none is saved for this device; the
                // reply topic is parsed as JSON, and a missing key or bad JSON is printed and
                // dropped with nothing saved.
                if (getDeviceManager().loadSavedMac(mac) == null) {
                    AssistantDelegate.getInstance().getTopicManager().getRequest().getBluetoothMac().execute(AssistantDelegate.getInstance().getTopicManager().buildTargetInfo(),
                            new OperationCallback() {
                                @Override
                                public void onSuccess(String topic, byte[] payload) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(topic);
                                        String bluetoothMac = jsonObject.getString("bluetooth_mac");
                                        getDeviceManager().saveDeviceMac(mac, bluetoothMac);
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                }
                            });
                }
            }
            Log.e(TAG, "mCurrentDeviceName: "
                    + mCurrentDeviceName + " data.mName = " + data.name);
            // data.name must be non-null here; a changed name rebuilds the operation client, while
            // the same name reported again keeps the existing one.
            if (!data.name.equals(mCurrentDeviceName)) {
                buildMilinkOperationMgr();
                mCurrentDeviceName = data.name;
            }
        } else {
            Log.d(TAG, "current udt connect ip is "+ data.ip);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Results other than the three below leave the bar untouched, and with no bar nothing is
        // updated at all.
        WifiScanner.getInstance(this).setSwitchListener(new ApManagementUtils.SwitchListener() {

            @Override
            public void onSwitchState(final int result, final String bssid,
                          final String ssid) {
                Log.e(TAG, "updateStatus " +
                        "ApStatusListener" +
                        " onResult = " + result +
                        " bssid: " + bssid +
                        " ssid: " + ssid);
                if (mBottomBar == null) {
                    return;
                }
                boolean needUpdate = false;
                if (result == ApManagementUtils.STATE_CONNECTING) {
                    //正在连接
                    mBottomBar.setStatus(104);
                    needUpdate = true;
                } else if (result == ApManagementUtils.STATE_CONNECTED) {
                    //连接成功或已连接
                    mBottomBar.setStatus(106);
                    needUpdate = true;
                } else if (result == ApManagementUtils.STATE_FAILED) {
                    //连接失败
                    mBottomBar.setStatus(105);
                    needUpdate = true;
                }
                if (needUpdate) {
                    mBottomBar.updateStatus();
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases the operation client and forgets its device name, then hides the bar before the
     * parent tears the window down.
     */
    @Override
    protected void onDestroy() {
        if (opManager != null) {
            opManager.finalize();
            opManager = null;
        }
        mCurrentDeviceName = null;
        hideBottomFloatingBar();
        super.onDestroy();
    }

    /**
     * With no client yet, one is created and connected; once its service is ready it registers a
     * UDT listener that, on each connected control report, subscribes to the response topic and
     * sends the soft-AP settings, and then disconnect is called on it. With a client already
     * present, only disconnect is called.
     */
    private void buildMilinkOperationMgr() {
        if (opManager != null) {
            opManager.disconnect();
        } else {
            opManager = new QuasanixClient();
            opManager.connect(getBaseContext(), new QuasanixClient.ServiceReadyListener() {
                @Override
                public void onServiceReady() {
                    if(opManager != null){
                        opManager.setConnectListener(new UDTClientManagerImpl.UdtConnectListener() {
                            @Override
                            public void onStatusChanged(boolean isCtrl, boolean isConnected, int ip) {
                                Log.d(TAG, "onStatusChanged isctrl = "
                                        + isCtrl + " isConnected " + isConnected + " ip = " + ip);
                                if (isCtrl && isConnected) {
                                    opManager.subscribe("Native/Operation/RESP");  // subscribe Operation listener
                                    sendSoftAPInfo();
                                }
                            }
                        });
                        opManager.disconnect();
                    }
                }
            }, new QuasanixClient.OperationListener() {


                @Override
                public void onCommandResult(int cmd, int result) {
                    Log.e(TAG, "onCommandResult, result = " + result + " operation = " + cmd);
                }

                @Override
                public void onReceiveMessage(String s, boolean b, final byte[] bytes) {
                    // Payload bytes are decoded with the platform default charset only for
                    // logging.
                    String longStr = new String(bytes);
                    Log.e(TAG, "onReceiveMessage, topic = " + s + " isCtrl = " + b + " data.length" + bytes.length
                            + " data = " + longStr);
                }
            });
        }
    }

    /**
     * Builds the request from the static soft-AP fields as they are at call time, so the derived
     * values go out only if getSoftAPInfo ran first; apOperation 1 and subOp 0 are fixed. A
     * JSONException keeps only the keys put before it, and that object is still sent.
     */
    private void sendSoftAPInfo() {
        JSONObject jsonObject = new JSONObject();
        String json = new String();
        try {
            jsonObject.put("ssid", mSoftAPSSID);
            jsonObject.put("sec", mSoftAPSecType);
            jsonObject.put("pwd", mSoftAPPassword);
            jsonObject.put("apOperation", 1);
            jsonObject.put("subOp", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json = jsonObject.toString();
        Log.d(TAG, "send SoftAPInfo, ssid = " + mSoftAPSSID);

        opManager.sendRequest("Native/Operation/REQ", json.getBytes());
    }

    /**
     * Derives SSID and password once per process from the id OaidHelper returns; with an empty id
     * nothing changes. The SSID gets the first 10 Base64 characters appended and the password is
     * the last 8, so the encoded text must be at least 10 characters long.
     */
    public void getSoftAPInfo() {
        String oaid = OaidHelper.getOaid();
        if (!TextUtils.isEmpty(oaid) && !mIsSoftAPInited) {
            String base64Str = android.util.Base64.encodeToString(oaid.getBytes(), android.util.Base64.NO_WRAP);
            mSoftAPSSID = mSoftAPSSID + base64Str.substring(0, 10);
            mSoftAPPassword = base64Str.substring(base64Str.length() - 8, base64Str.length());
            byte[] pwdBytes = mSoftAPPassword.getBytes();
            // replace every non-digit character with a digit derived from its position
            for (int i = 0; i < pwdBytes.length; i++) {
                // Example: a tail of aB3x9Q== becomes 01339567, since the characters at positions
                // 0, 1, 3, 5, 6 and 7 are not digits and become those position digits, while 3 and
                // 9 stay.
                if (pwdBytes[i] < 0x30 || pwdBytes[i] > 0x39) {
                    pwdBytes[i] = (byte) (i + 0x30);
                }
            }
            mSoftAPPassword = new String(pwdBytes);
            // WPA_PSK is 1, so this is {1}, the text a BitSet with only bit 1 set prints;
            // isSofTApEnabled compares the hotspot configuration against that form.
            mSoftAPSecType = "{" + WifiConfiguration.KeyMgmt.WPA_PSK + "}";
            mIsSoftAPInited = true;

            Log.d(TAG, "mSoftAPSSID = " + mSoftAPSSID);
        }
    }

    /**
     * Reads the hotspot state and configuration through hidden WifiManager methods by reflection;
     * true only when the state is 13 and the configured SSID and key management text equal the
     * derived values, and any reflection failure gives false.
     */
    public boolean isSofTApEnabled() {
        WifiConfiguration mConfig = null;
        WifiManager mManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (mManager == null) {
            Log.e(TAG, "Fail to assign wifi manager.");
            return false;
        }

        try {
            Method method = mManager.getClass().getMethod("getWifiApState");
            if (method == null) {
                return false;
            }
            Object result = method.invoke(mManager);

            Log.d(TAG, "result is " + (int) result);

            if ((int) result == WIFI_AP_STATE_ENABLED) {
                method = mManager.getClass().getMethod("getWifiApConfiguration");
                if (method == null) {
                    return false;
                }
                mConfig = (WifiConfiguration) method.invoke(mManager);

                Log.d(TAG, "mConfig is " + mConfig);
                Log.d(TAG, "mConfig.SSID is " + mConfig.SSID);
                Log.d(TAG, "mConfig.allowedKeyManagement is " + mConfig.allowedKeyManagement);
                Log.d(TAG, "mSoftAPSecType is " + mSoftAPSecType);

                if (mConfig.SSID == null || mConfig.SSID.length() == 0) return false;

                if ((mConfig.SSID.equals(mSoftAPSSID)) && mConfig.allowedKeyManagement.toString().equals(mSoftAPSecType)) {
                    return true;
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Volume keys are sent to the remote through the RC key event manager when volume control is
     * on and not bypassed, and reported as handled; the ringer mode is only logged around the
     * send. Authorization is checked on key-down, not here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (RCSettings.isVolumeEnabled(this) && !VolumeKeyGuard.isBypassed()) {
                AudioManager audioManager =
                        (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                Log.d(TAG, "vdown after mode:" + audioManager.getRingerMode());
                RCKeyEventManager keyEventManager = getRCKeyEventManager();
                if (keyEventManager != null) {
                    keyEventManager.sendVolumeDown();
                }
                Log.d(TAG, "vdown after reset :" + audioManager.getRingerMode());
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (RCSettings.isVolumeEnabled(this) && !VolumeKeyGuard.isBypassed()) {
                AudioManager audioManager =
                        (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                Log.d(TAG, "vup after mode:" + audioManager.getRingerMode());
                RCKeyEventManager keyEventManager = getRCKeyEventManager();
                if (keyEventManager != null) {
                    keyEventManager.sendVolumeUp();
                }
                Log.d(TAG, "vup after reset :" + audioManager.getRingerMode());

                return true;
            }
        }
        // Every other key is passed to super, which decides whether it is handled.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * With volume control on and not bypassed, key-down is consumed when RC is authorized;
     * otherwise authorizeOnFailure is triggered and false is returned, leaving the key unhandled
     * here. The volume command itself goes out on key-up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown:" + keyCode);
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (RCSettings.isVolumeEnabled(this)) {
                if (VolumeKeyGuard.isBypassed()) {
                    return super.onKeyDown(keyCode, event);
                }
                if (!TvAuthManager.getInstance().isRcAuthorized()) {
                    TvAuthManager.getInstance().authorizeOnFailure(null);
                    return false;
                } else {
                    return true;
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (RCSettings.isVolumeEnabled(this)) {
                if (VolumeKeyGuard.isBypassed()) {
                    return super.onKeyDown(keyCode, event);
                }
                if (!TvAuthManager.getInstance().isRcAuthorized()) {
                    TvAuthManager.getInstance().authorizeOnFailure(null);
                    return false;
                } else {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Enabling first turns Wi-Fi off, then calls the hidden setWifiApEnabled by reflection; the
     * returned flag and any exception are only logged, so the caller gets no result.
     */
    protected void setSoftAP(WifiConfiguration config, boolean enable) {
        Method method = null;

        boolean isApEnabled = true;
        WifiManager mManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mManager == null) {
            Log.e(TAG, "Fail to assign wifi manager.");
            return;
        }

        if (enable) {
            mManager.setWifiEnabled(false);
        }

        try {
            method = mManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            if (method == null) {
                return;
            }
            isApEnabled = (boolean) method.invoke(mManager, config, enable);
            Log.d(TAG, "method.invoke(mManager, config, enable)" + config + " resutl is " + isApEnabled);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null; an unknown name comes back as an empty string.
     */
    public String getCurrentDeviceName() {
        if (mCurrentDeviceName == null) {
            return "";
        }
        return mCurrentDeviceName;
    }

    private void checkNetwork() {

        mNoNetworkPopup = new NoNetworkPopup(this);
        mNoNetworkPopup.showAtBottom(getWindow().getDecorView());

    }


    /**
     * Hook called last in the connected-device-changed wrapper with the reported name; empty by
     * default.
     */
    protected void onQuasanixConnectingChanged(String deviceName) {

    }

    /**
     * Clearing the flag stops the pending 30-s requery from querying again, and the video listener
     * is removed so no bar updates arrive while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        mRemoteQueryStart = false;
        //unregisterVideoListener
        AssistantDelegate.getInstance().unregisterVideoListener(mVideoTopicListener);
    }

    /**
     * With the static remote flag set, the bar is restored to status 4 with the last remote text
     * and polling restarts; without it, the remote fields are reset so no stale device is kept.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //connect remote device if applicable
        if (MilinkActivity.mConnectRemote) {
            if (mBottomBar != null) {
                mBottomBar.setRemote(true);
                mBottomBar.setCustomStatus(MilinkActivity.mRemoteStatus);
                mBottomBar.setStatus(4);
                mBottomBar.updateStatus();
            }

            mRemoteQueryStart = true;
            postQueryOnRemoteBinderInfo();
        } else {
            MilinkActivity.mRemotePDD = null;
            MilinkActivity.mRemoteStatus = "";
            MilinkActivity.mConnectRemote = false;
        }

        //registerVideoListener
        AssistantDelegate.getInstance().registerVideoListener(mVideoTopicListener);
    }

    /**
     * Sets the text callback, then queries at once. Each text reply stores the text, updates the
     * bar on the main thread, and schedules a requery 30 s later while remote mode and
     * mRemoteQueryStart hold, so every reply keeps the poll going.
     */
    private void postQueryOnRemoteBinderInfo() {
        RemoteAccessProvider.getInstance().setTextCallback(new RemoteAccessUtils.TextCallback() {
            @Override
            public void onText(String text) {
                MilinkActivity.mRemoteStatus = text;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBottomBar != null) {
                            mBottomBar.setRemote(true);
                            mBottomBar.setCustomStatus(MilinkActivity.mRemoteStatus);
                            mBottomBar.setStatus(4);
                            mBottomBar.updateStatus();
                        }
                    }
                });

                //check query state after 30s
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MilinkActivity.mConnectRemote && mRemoteQueryStart) {
                            RemoteAccessProvider.getInstance().queryStatus(CheckConnectingMilinkActivity.this,
                                    RCSettings.deviceKey(MilinkActivity.mRemotePDD));
                        }
                    }
                }, 30 * 1000);
            }
        });

        RemoteAccessProvider.getInstance().queryStatus(this,
                RCSettings.deviceKey(MilinkActivity.mRemotePDD));
    }
}
