/*
 * Binds the activity to a local service and keeps the returned QuasanixService2 in mService. It
 * offers subclasses wrappers for device, connection, UDT and identity queries, which return null,
 * false or -1 while the service is not bound. Listeners set by subclasses are kept in fields:
 * onServiceReady registers them and replays the current state when the service connects, and
 * onDestroy removes them. The static mConnectRemote/mRemotePDD pair takes priority over what the
 * service reports as the connected device. The activity also handles TvAuthManager code-entry
 * callbacks while resumed. It powers a TV on or off by IR, by BLE advertising, by an RFCOMM key
 * message, by Wake-on-LAN or by a power key over the remote connection, doing the blocking steps
 * on ThreadPools workers.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import app.identity.Identity;
import app.dialog.CommonDialog;
import app.infrared.IrCodeTable;
import app.infrared.IrEmitter;
import app.infrared.LogListener;
import app.io.DeviceIdHelper;
import app.remote2.ConnectError;
import app.remote2.DeviceManager;
import app.remote2.RemoteControlManager;
import app.tvauth.TvAuthManager;
import app.util2.ThreadPools;
import app.utils.ToastUtil;
import quasanix.QuasanixClient;
import oaid.OaidHelper;
import device.PhoneInfo;
import com.xiaomi.mitv.phone.remotecontroller.keyevent.RCKeyEventManager;
import device.DeviceDetails;
import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.statistics.CommonStatisticsManager;
import com.xiaomi.mitv.phone.remotecontroller.common.statistics.StatisticsProvider;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.milink.udt.api.ConnectionId;
import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.assistantcommon.SecCodeDialog;
import com.xiaomi.mitv.assistantcommon.WolManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import me.jessyan.autosize.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class MilinkActivity extends AbstractAnimatorActivity implements
        TvAuthManager.AuthListener {

    /**
     * Template for the BLE service UUID in power-on advertising. formatPowerOnService fills the
     * six %s with the colon-separated MAC parts in order, so "aa:bb:cc:dd:ee:ff" gives
     * "00aabbcc-ddee-ff01-00ff-030501020100". ParcelUuid.fromString then parses the result.
     */
    public static final String POWER_ON_SERVICE_FORMAT = "00%s%s%s-%s%s-%s01-00ff-030501020100";

    /**
     * Vibration length in milliseconds, used when a power attempt is made on a device without IR
     * support and vibration is enabled in RCSettings.
     */
    private static final int VIBRATOR_DURATION = 20;//ms

    /**
     * Taken from the local binder in onServiceConnected. It is null before that and after
     * onServiceDisconnected or onDestroy, which is why every wrapper below checks it first.
     */
    private QuasanixService2 mService;
    /**
     * MAC that mConnectRunnable retries with. Nothing in this class assigns it, so the retry chain
     * stops at once while it is null.
     */
    protected String mMac;
    /**
     * One parser shared by every getPlatformId call; each call overwrites its state with the given
     * device's extraText.
     */
    private DeviceDetails mMdnsExtraData;
    /**
     * Created together with mPowerThread by getPowerHander and runs on that thread's looper.
     */
    protected Handler mPowerHandler;

    /**
     * Started lazily in getPowerHander; onDestroy quits it when it exists.
     */
    protected HandlerThread mPowerThread;

    /**
     * Built in onServiceReady from the bound service and replaced on each service connection. It
     * stays null until then, so callers such as powerOffByWifiConnect check it.
     */
    private RCKeyEventManager mRCKeyEventManager;

    private WolManager mWOLManager = new WolManager();

    /**
     * Static and shared by every instance of this activity. While true, isQuasanixConnecting,
     * getConnectedDeviceData, getConnectedDeviceId, getConnectedPlatformId and getConnectedMac
     * answer from mRemotePDD instead of asking the service.
     */
    public static boolean mConnectRemote ;

    public static ParcelDeviceData mRemotePDD ;

    public static String mRemoteStatus = "";

    /**
     * Each of these listener fields is filled by its setter, registered at once if the service is
     * bound, registered again by onServiceReady on a later connection, and removed from the
     * service in onDestroy.
     */
    private QuasanixService2.ProgressCallback mOnLoadLocalBinderListener;
    private QuasanixService2.DeviceListListener mOnQuasanixDeviceChangeListener;
    private QuasanixService2.DeviceListener mOnBinderDeviceChangeListener;
    private UDTClientManagerImpl.UdtConnectListener mOnUDTConnectChangedListener;
    private QuasanixService2.ConnectListener mOnQuasanixConnectListener;
    private QuasanixConnectedDeviceListener mOnQuasanixConnectedDeviceChangedListener;

    /**
     * True from onServiceConnected until onServiceDisconnected or onDestroy; onCreate checks it so
     * a bound instance does not bind a second time.
     */
    private volatile AtomicBoolean mBound = new AtomicBoolean(false);
    /**
     * Set right after bindService in startBindService, and cleared when onDestroy unbinds.
     */
    private boolean mBindRequested = false;

    private boolean mCurrentRCConnected = false;
    /**
     * Created with the thread that constructs the activity, so the retry runnable and the delayed
     * connect in connectOnDemand run on the main thread.
     */
    private Handler mHandler = new Handler();
    private boolean isFirst = true;
    /**
     * onCreate appends ":" and getTAG(); for a subclass named PlayerActivity the tag becomes
     * "MilinkActivity:PlayerActivity".
     */
    private String TAG = "MilinkActivity";
    /**
     * Set in onResume; sendConnectState needs it, so a connect-state report triggered by the
     * service waits until the page has resumed.
     */
    private boolean mPageResumeState;
    /**
     * Makes sure onConnectState is reported at most once per instance. Whichever of onResume or
     * sendConnectState first finds the service bound does the report.
     */
    private boolean mSendConnectState;

    /**
     * Passes the auth success on to the service; if the service is not bound yet, the event is
     * dropped.
     */
    @Override
    public void onAuthSuccess() {
        if (mService != null) {
            mService.onAuthSuccess();
        }
    }

    @Override
    public void onFail(int status, String info) {
        // 90006 and 90007 reopen the code dialog with an error toast, and 60006 shows a toast
        // only. Any other status is logged as info followed by the number. The UI work goes
        // through runOnUiThread because dialogs and toasts must be shown on the main thread.
        switch (status) {
            case 90006:
            case 90007:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInputDialog();
                        Toast.makeText(MilinkActivity.this, "验证码输入错误，请重新输入。",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 60006://当前有设备在验证
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MilinkActivity.this, "有设备正在认证，请稍候再试,或关闭电视弹窗重试。",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                LogUtils.e(info + status);
                break;
        }
    }

    @Override
    public void beginInputCode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInputDialog();
            }
        });
    }

    /**
     * Builds a new SecCodeDialog on each call, so a wrong-code retry in onFail opens a fresh
     * dialog instead of reusing the last one.
     */
    private void showInputDialog() {
        SecCodeDialog secCodeDialog = new SecCodeDialog(MilinkActivity.this);
        secCodeDialog.show();
        // Every dismissal, whatever its cause, calls QuasanixClient.onTimeout().
        secCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                QuasanixClient.onTimeout();
            }
        });
    }

    // tag suffix of this page, the simple class name by default
    protected String getTAG() {
        // Subclasses may override this to change the suffix that onCreate adds to TAG.
        return getClass().getSimpleName();
    }

    // indicate if this activity should connect to the quasanix service
    protected boolean canBindService() {
        // When a subclass returns false, onCreate skips startBindService, and every wrapper stays
        // in its unbound fallback.
        return true;
    }

    /**
     * Sent to the service as the "support_binder" extra of the bind intent; subclasses override it
     * to change the value.
     */
    public boolean onSupportBinder() {
        return false;
    }

    /**
     * Sent to the service as the "autoconnect" extra of the bind intent.
     */
    public boolean onAutoConnect() {
        return false;
    }

    /**
     * Created on first use by getMiTVIRData, which sendIRPowerOn calls from a ThreadPools worker.
     */
    private IrCodeTable mMiTVIRData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is extended before binding so that later log lines carry the subclass name.
        TAG = TAG + ":" + getTAG();
        mMdnsExtraData = new DeviceDetails();
        if (canBindService() && !mBound.get()) {
            startBindService();
        }
    }

    /**
     * The cast in onServiceConnected only works because the service runs in the same process and
     * returns a QuasanixService2.LocalBinder; any other binder would throw ClassCastException.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            QuasanixService2.LocalBinder binder = (QuasanixService2.LocalBinder) service;
            mService = binder.getService();
            mBound.set(true);
            // Registers the stored listeners and creates mRCKeyEventManager before onQuasanixReady
            // runs, so subclasses can use them there.
            onServiceReady();

            // When the service already reports isConnecting, readiness is signalled at once.
            // Otherwise a state callback signals it on each state change, and sendConnectState's
            // flag keeps the connect-state report to a single call.
            if (mService.isConnecting()) {
                onQuasanixReady();
                sendConnectState();
            } else {
                mService.addStateCallback(new QuasanixService2.StateCallback() {
                    @Override
                    public void onStateChange() {
                        onQuasanixReady();
                        sendConnectState();
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound.set(false);
            mService = null;
        }
    };

    /**
     * Needs three things: the service is bound, the page has resumed, and no report has been sent
     * yet. If the service connects before onResume, onResume sends the report; if it connects
     * afterwards, this method does.
     */
    private void sendConnectState() {
        if (!mSendConnectState && mService != null && mPageResumeState) {
            mSendConnectState = true;
            onConnectState(isQuasanixConnecting(), getConnectedDeviceData(), null);
        }
    }

    /**
     * Hook for subclasses, called after onServiceReady has registered the listeners. Through the
     * state callback it may run more than once.
     */
    protected void onQuasanixReady() {
    }


    /**
     * Every argument must be non-empty, or the request is only logged. It sleeps 500 ms on the
     * calling thread, then registers the device with the MAC in lower case, so "AA:BB:CC:DD:EE:FF"
     * is stored as "aa:bb:cc:dd:ee:ff". Only a non-negative result from addDeviceWithInfo leads to
     * connectWithMac with the one-key flag set.
     */
    public void connectOnDemand(String ip, String mac, String alias) {
        if (mac == null || ip == null || mac.isEmpty() || ip.isEmpty() || alias == null || alias.isEmpty()) {
            Log.w(TAG, "invalid connect request");
            return;
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (getDeviceManager() != null) {
            int ret = getDeviceManager().addDeviceWithInfo(mac.toLowerCase(),
                    ip, alias);
            if (ret >= 0) {
                connectWithMac(mac.toLowerCase(), true);
                Log.e(TAG, "landing connect to ip: " + ip);
            } else {
                Log.e(TAG, "connectOnDemand failed: " + mac.toLowerCase());
            }
        } else {
            Log.w(TAG, "devicemanger is not ready yet");
        }
    }

    /**
     * A null device is ignored. After a 500 ms sleep on the caller's thread, the connect is posted
     * to mHandler with a further 1000 ms delay, so it runs on the main thread about 1.5 s after
     * the call. The device-manager check happens now; by the time the delayed connect runs, it
     * only does something if the service is still bound.
     */
    public void connectOnDemand(final ParcelDeviceData device) {
        if (device == null) {
            return;
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (getDeviceManager() != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect(device, true);
                    Log.e(TAG, "landing connect to ip: " + device.ip);
                }
            }, 1000);
        } else {
            Log.w(TAG, "devicemanger is not ready yet");
        }
    }


    @Override
    protected void onDestroy() {
        // The pending reconnect runnable is removed first, so it cannot fire connectWithMac after
        // teardown.
        mHandler.removeCallbacks(mConnectRunnable);
        // ensure to unbound the quasanix service when this activity is destroy
        if (mService != null) {
            mService.removeConnectionListener(mRCConnectListener);
            if (mOnLoadLocalBinderListener != null) {
                mService.removeProgressCallback(mOnLoadLocalBinderListener);
            }
            if (mOnQuasanixDeviceChangeListener != null) {
                mService.removeDeviceListListener(mOnQuasanixDeviceChangeListener);
            }
            if (mOnBinderDeviceChangeListener != null) {
                mService.removeDeviceListener(mOnBinderDeviceChangeListener);
            }
            if (mOnUDTConnectChangedListener != null) {
                mService.removeUdtConnectListener(mOnUDTConnectChangedListener);
            }
            if (mOnQuasanixConnectListener != null) {
                mService.removeConnectListener(mOnQuasanixConnectListener);
            }

        }

        // Unbinds whenever a bind was requested, even if the service has not connected yet or
        // has disconnected since.
        if (mBindRequested) {
            mBindRequested = false;
            unbindService(mConnection);
            mBound.set(false);
            mService = null;
        }

        if (mPowerThread != null) {
            // HandlerThread.quit stops the looper and discards any messages still queued on
            // mPowerHandler.
            mPowerThread.quit();
            mHandler = null;
        }

        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls return it instead of the intent
        // that first started the activity.
        setIntent(intent);
    }

    /**
     * Synchronized so that concurrent first calls share one HandlerThread and one Handler instead
     * of starting two threads.
     */
    private synchronized Handler getPowerHander() {
        if (mPowerThread == null) {
            mPowerThread = new HandlerThread("PowerOnThread");
            mPowerThread.start();
            mPowerHandler = new Handler(mPowerThread.getLooper());
        }
        return mPowerHandler;
    }

    /**
     * Sends the binder and autoconnect preferences plus a JSON "extra" holding a clientid through
     * the bind intent. BIND_AUTO_CREATE creates the service if it is not running. The service is
     * also started through AssistantDelegate, so it is not tied to this binding alone.
     */
    protected void startBindService() {

        Intent intent = new Intent();
        intent.setClass(this, QuasanixService.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("support_binder", onSupportBinder());
        bundle.putBoolean("autoconnect", onAutoConnect());

        JSONObject object = new JSONObject();
        try {
            object.put("clientid", "YOUR_CLIENT_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString("extra", object.toString());

        intent.putExtras(bundle);

        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mBindRequested = true;

        AssistantDelegate.getOrCreate(this).startQuasanixService();
    }

    /**
     * Passes the playback arguments to the service's sendCommand; the call is dropped while
     * unbound.
     */
    public void play(String videoId, long ts, int oid, int epn, String segId) {
        if (mService != null) {
            mService.sendCommand(videoId, ts, oid, epn, segId);
        }
    }

    /**
     * Returns the service's saved devices, or null while unbound.
     * setOnQuasanixDeviceChangeListener passes this list straight to a new listener.
     */
    public List<ParcelDeviceData> getDeviceDatas() {
        if (mService != null) {
            return mService.getSavedDevices();
        }
        return null;
    }

    /**
     * Calls the service's resetConnection(); does nothing while unbound.
     */
    public void disConnect() {
        if (mService != null) {
            mService.resetConnection();
        }
    }

    /**
     * Calls stopService() on the bound service; does nothing while unbound.
     */
    public void checkUdt() {
        if (mService != null) {
            mService.stopService();
        }
    }

    /**
     * Hands the MAC and the one-key flag to the service's setDeviceEnabled. connectOnDemand and
     * the reconnect runnable both use this path.
     */
    public void connectWithMac(String mac, boolean isOneKeyConnect) {
        if (mService != null) {
            mService.setDeviceEnabled(mac, isOneKeyConnect);
        }
    }

    /**
     * Same as connect(mac, false).
     */
    public void connect(String mac) {
        connect(mac, false);
    }

    /**
     * Hands the MAC and flag to the service's setAuthEnabled; does nothing while unbound.
     */
    public void connect(String mac, boolean isOneKeyConnect) {
        if (mService != null) {
            mService.setAuthEnabled(mac, isOneKeyConnect);
        }
    }

    /**
     * Passes the whole device record to the service's updateDevice.
     */
    public void connect(ParcelDeviceData device, boolean isOneKeyConnect) {
        if (mService != null) {
            mService.updateDevice(device, isOneKeyConnect);
        }
    }

    /**
     * Calls the service's disconnect(); does nothing while unbound.
     */
    public void connectLastDevice() {
        if (mService != null) {
            mService.disconnect();
        }
    }

    /**
     * The static remote flag wins. Otherwise the service's isConnected() decides, and the answer
     * is false while unbound.
     */
    public boolean isQuasanixConnecting() {
        if (mConnectRemote) {
            return true;
        }
        if (mService != null) {
            return mService.isConnected();
        }
        return false;
    }

    /**
     * Asks the service's UDT client manager for the control channel state; false while unbound.
     */
    public boolean isUdtCtrlConnecting() {
        if (mService != null) {
            return mService.getUdtClientManager().isUdtCtrlConnect();
        }
        return false;
    }

    public boolean isUdtDataConnecting() {
        if (mService != null) {
            return mService.getUdtClientManager().isUdtDataConnect();
        }
        return false;
    }

    /**
     * The device manager is the service's getDeviceDiscovery() result, or null while unbound.
     * Several power paths depend on this.
     */
    public DeviceManager getDeviceManager() {
        return (mService != null) ? mService.getDeviceDiscovery() : null;
    }

    public RemoteControlManager getRCManager() {
        return (mService != null) ? mService.getConnectionManager() : null;
    }

    public boolean isRemoteBinder() {
        return mConnectRemote;
    }

    public RCKeyEventManager getRCKeyEventManager() {
        return mRCKeyEventManager;
    }

    /**
     * Receives the id from getConnectedDeviceId when the service connects to a device, and once at
     * bind time if a device is already connected.
     */
    public interface QuasanixConnectedDeviceListener {
        void onQuasanixConnectedDeviceChanged(String bindId);
    }

    /**
     * In sendBtPowerKey these methods are called on a ThreadPools worker thread, not on the UI
     * thread. onSuccess2 follows a flushed write; onFailure carries the exception or a descriptive
     * one.
     */
    public interface BtPowerCallback {
        void onSuccess2();
        void onFailure(Exception e);
    }

    /**
     * Registered in onServiceReady and removed in onDestroy. It sends cancellations and
     * disconnects to the overridable hooks below, and a ready connection to the connected-device
     * listener.
     */
    private RemoteControlManager.VideoEventListener mRCConnectListener = new RemoteControlManager.VideoEventListener() {

        @Override
        public void onPreConnectionCanceled(ConnectError error, boolean remoteDisconnect, ParcelDeviceData pdd) {
            receivePreCOnnectionCanceled(error, remoteDisconnect, pdd);
        }

        @Override
        public void onDisconnected(ConnectError error, ParcelDeviceData pdd) {
            receiveDisConnectEvent(error, pdd);
        }


        @Override
        public void onReady() {
            onConnectedDeviceChanged();
        }

        @Override
        public void onError(ConnectError error) {
        }

        @Override
        public void onConnecting() {
        }
    };

    /**
     * Hook for subclasses; the userCancel argument is given the listener's remoteDisconnect value.
     */
    protected void receivePreCOnnectionCanceled(ConnectError error, boolean userCancel, ParcelDeviceData pdd) {
    }

    protected void receiveDisConnectEvent(ConnectError error, ParcelDeviceData pdd) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPageResumeState = true;
        // Same one-time connect-state report as sendConnectState; mPageResumeState was set just
        // above.
        if (!mSendConnectState && mService != null) {
            mSendConnectState = true;
            onConnectState(isQuasanixConnecting(), getConnectedDeviceData(), null);
        }
        // The auth listener is added here and removed in onPause, so only the visible activity
        // opens code-entry dialogs.
        TvAuthManager.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TvAuthManager.getInstance().removeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stores the listener and, while bound, registers it and immediately passes the currently
     * discovered devices. The listener is called at once, so it must be non-null while the service
     * is bound.
     */
    public void setOnBinderDeviceChangeListener(QuasanixService2.DeviceListener listener) {
        mOnBinderDeviceChangeListener = listener;
        if (mService != null) {
            mService.addDeviceListener(listener);
            listener.onDevicesChanged(mService.getDiscoveredDevices());
        }
    }

    /**
     * A null listener only clears the stored field. No immediate callback happens here; the
     * current UDT clients are replayed only at bind time by onServiceReady.
     */
    public void setOnUDTStatusChangeListener(UDTClientManagerImpl.UdtConnectListener listener) {
        mOnUDTConnectChangedListener = listener;
        if (mService != null && listener != null) {
            mService.addUdtConnectListener(listener);
        }
    }

    /**
     * Stores the listener and registers it at once when bound. onServiceReady registers it on a
     * later connection.
     */
    public void setOnQuasanixConnectListener(QuasanixService2.ConnectListener listener) {
        mOnQuasanixConnectListener = listener;
        if (mService != null) {
            mService.addConnectListener(listener);
        }
    }

    /**
     * While bound and given a non-null listener, registers it and gives it the saved-device list
     * straight away.
     */
    public void setOnQuasanixDeviceChangeListener(QuasanixService2.DeviceListListener listener) {
        mOnQuasanixDeviceChangeListener = listener;
        if (mService != null && listener != null) {
            mService.addDeviceListListener(listener);
            listener.onDeviceListChanged(getDeviceDatas());
        }
    }

    /**
     * While bound, registers the callback and replays the service's current error code, unless
     * that code equals -1.
     */
    public void setOnLoadLocalBinderListener(QuasanixService2.ProgressCallback listener) {
        mOnLoadLocalBinderListener = listener;
        if (mService != null) {
            mService.addProgressCallback(listener);
            if (mService.getErrorCode() != -1) {
                listener.onProgress(mService.getErrorCode());
            }
        }
    }

    /**
     * Only stored here; onConnectedDeviceChanged reads it whenever the connection listener reports
     * ready.
     */
    public void setOnQuasanixConnectedDeviceChangedListener(QuasanixConnectedDeviceListener listener) {
        mOnQuasanixConnectedDeviceChangedListener = listener;
    }

    /** Tells the listener of the device the service is connected to, once bound and on each connection. */
    private void onConnectedDeviceChanged() {
        if (mOnQuasanixConnectedDeviceChangedListener != null) {
            mOnQuasanixConnectedDeviceChangedListener.onQuasanixConnectedDeviceChanged(getConnectedDeviceId());
        }
    }

    public QuasanixService2 getQuasanixService() {
        return mService;
    }

    /**
     * Gives mRemotePDD in remote mode; otherwise the service's connected device, or null while
     * unbound.
     */
    public ParcelDeviceData getConnectedDeviceData() {
        if (mConnectRemote) {
            return mRemotePDD;
        }
        return (mService != null) ? mService.getConnectedDevice() : null;
    }

    /**
     * In remote mode, derives the id from mRemotePDD's MAC through DeviceIdHelper, so mRemotePDD
     * must be set whenever mConnectRemote is true. Otherwise it uses the service's device name.
     */
    public String getConnectedDeviceId() {
        if (mConnectRemote) {
            return DeviceIdHelper.fromMac(mRemotePDD.mac);
        }
        return (mService != null) ? mService.getDeviceName() : null;
    }

    /**
     * In remote mode, mRemotePDD's platformId. Otherwise the service's getStatus(), or -1 while
     * unbound.
     */
    public int getConnectedPlatformId() {
        if (mConnectRemote) {
            return mRemotePDD.platformId;
        }
        return (mService != null) ? mService.getStatus() : -1;
    }

    /**
     * In remote mode, mRemotePDD's MAC. Otherwise the service's server address.
     */
    public String getConnectedMac() {
        if (mConnectRemote) {
            return mRemotePDD.mac;
        }
        return (mService != null) ? mService.getServerAddress() : null;
    }

    /**
     * Prefers the TV box identity, which exists only when the service status is an accepted code,
     * and falls back to the phone identity. getTVBoxIdentity runs twice and builds a new Identity
     * each time.
     */
    public Identity getIdentity() {
        if (getTVBoxIdentity() != null) {
            return getTVBoxIdentity();
        } else {
            return getPhoneIdentity();
        }
    }

    /**
     * Built from the phone's OAID, its device name and its own platform id.
     */
    public Identity getPhoneIdentity() {
        String oaid = OaidHelper.getOaid();
        String name = PhoneInfo.getDeviceName(this);
        int platformId = PhoneInfo.getPlatformId(this);
        return new Identity(oaid, name, platformId);
    }

    /**
     * Same OAID and name as the phone identity, but with a platform id chosen by the caller.
     */
    private Identity getFakeTVBoxIdentity(int platformId) {
        String oaid = OaidHelper.getOaid();
        String name = PhoneInfo.getDeviceName(this);
        return new Identity(oaid, name, platformId);
    }

    /**
     * Uses the service's server address, device name and status. The status serves as the platform
     * id and must pass Identity.isAcceptedCode; otherwise the result is null.
     */
    public Identity getTVBoxIdentity() {
        if (mService != null && Identity.isAcceptedCode(mService.getStatus())) {
            return new Identity(mService.getServerAddress(), mService.getDeviceName(), mService.getStatus());
        } else {
            return null;
        }
    }

    /**
     * The phone's OAID and name paired with platform id 300.
     */
    public Identity getAppIdentity() {
        int platformId = 300;
        return getFakeTVBoxIdentity(platformId);
    }

    /**
     * A null callback is ignored. The phone identity is computed first as the fallback. Without a
     * UDT manager, the callback runs synchronously with it. Otherwise the callback runs later from
     * the UDT reply, with the parsed identity when Identity.fromJson succeeds and the fallback on
     * a null parse or a failure.
     */
    public void fetchIdentity(final IdentityCallback callback) {
        if (callback == null) {
            return;
        }
        final Identity identity = getPhoneIdentity();
        UDTClientManager udtManager = getUdtClientManager();
        if (udtManager == null) {
            callback.onIdentityFetched(identity);
        } else {
            udtManager.getMethodInvoker().getIdentity(new UDTClientManagerImpl.UDTCallBack() {
                @Override
                public void onProgressUpdate(int current, int total) {

                }

                @Override
                public void onSuccess(JSONObject successObj, byte[] wbb_data) {
                    Identity identity1 = Identity.fromJson(MilinkActivity.this, successObj);

                    if (identity1 != null) {
                        callback.onIdentityFetched(identity1);
                    } else {
                        callback.onIdentityFetched(identity);
                    }
                }

                @Override
                public void onFailed(JSONObject failedObj, String data) {
                    callback.onIdentityFetched(identity);
                }
            });
        }
    }

    public UDTClientManager getUdtClientManager() {
        return (mService != null) ? mService.getUdtClientManager() : null;
    }

    /**
     * Returns null unless the Application object implements StatisticsProvider.
     */
    public CommonStatisticsManager getStatisticsManager() {
        if (getApplication() instanceof StatisticsProvider) {
            return ((StatisticsProvider) getApplication()).getStatistics();
        }
        return null;
    }

    /**
     * The device id is simply the record's MAC.
     */
    public String getDeviceId(ParcelDeviceData data) {
        return data.mac;
    }

    /**
     * Parses extraText into the shared mMdnsExtraData and returns the platform id as text; a
     * parsed id of 600 gives "600".
     */
    public String getPlatformId(ParcelDeviceData data) {
        mMdnsExtraData.parse(data.extraText);
        return "" + mMdnsExtraData.getPlatformId();
    }

    public interface IdentityCallback {
        void onIdentityFetched(Identity identity);
    }

    /**
     * True only when the phone has an IR emitter and IrEmitter treats the platform id as a
     * standard code.
     */
    protected boolean isIRSupport(int platformId) {
        return IrEmitter.getInstance(getApplicationContext()).hasIrEmitter() && IrEmitter.isStandardCode(platformId);
    }

    /**
     * Asks the device manager whether this platform id and version support BLE power-on; false
     * while unbound.
     */
    protected boolean isBTPowerOnSupport(int platformId, String version) {
        boolean result = false;
        if (getDeviceManager() != null) {
            result = getDeviceManager().isVersionSupported(platformId, version);
        }
        return result;
    }

    protected boolean isPhoneIRSupport() {
        return IrEmitter.getInstance(getApplicationContext()).hasIrEmitter();
    }

    /**
     * Does nothing on phones without an IR emitter. The two true flags go to sendKeyPattern as
     * they are.
     */
    protected void sendIR(LogListener pattern) {
        IrEmitter irEmitter = IrEmitter.getInstance(getApplicationContext());
        if (irEmitter.hasIrEmitter()) {
            irEmitter.sendKeyPattern(pattern, true, true);
        }
    }

    /**
     * Not synchronized, and sendIRPowerOn calls it from worker threads.
     */
    protected IrCodeTable getMiTVIRData() {
        if (mMiTVIRData == null) {
            mMiTVIRData = new IrCodeTable();
        }

        return mMiTVIRData;
    }

    /**
     * Returns false when there is no BluetoothManager or adapter. Otherwise it queues
     * startBTAdvertising on ThreadPools, because that method may sleep for seconds, and returns
     * true. True means the work was queued, not that advertising started.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected boolean btPowerOn(final String deviceMac) {
        BluetoothManager btmanager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        Logger.log(TAG, "btPowerOn btmanager:" + btmanager);
        if (btmanager == null) {
            return false;
        }
        final BluetoothAdapter btAdapter = btmanager.getAdapter();
        Logger.log(TAG, "btPowerOn btAdapter:" + btAdapter);
        if (btAdapter == null) {
            return false;
        }

        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                startBTAdvertising(btAdapter, deviceMac);
            }
        });

        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static AdvertiseSettings createAdvSettings(boolean connectable, int timeoutMillis) {
        AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
        builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED);
        builder.setConnectable(connectable);
        builder.setTimeout(timeoutMillis);
        builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        return builder.build();
    }

    /**
     * Expects at least six colon-separated parts; createAdvertiseData checks this before calling.
     */
    private static String formatPowerOnService(String mac) {
        String[] items = mac.split(":");
        return String.format(POWER_ON_SERVICE_FORMAT, items[0], items[1], items[2], items[3], items[4], items[5]);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static AdvertiseData createAdvertiseData(String mac) {
        if (mac == null)
            return null;
        String[] items = mac.split(":");
        if (6 > items.length)
            return null;
        for (int i = 0; i < 6; i++) {
            if (items[i].length() != 2)
                return null;
        }

        final ParcelUuid uuid = ParcelUuid.fromString(formatPowerOnService(mac));

        AdvertiseData.Builder builder = new AdvertiseData.Builder();
        builder.addServiceUuid(uuid);
        return builder.build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void startBTAdvertising(BluetoothAdapter btAdapter, String deviceMac) {
        BluetoothLeAdvertiser advertiser = btAdapter.getBluetoothLeAdvertiser();
        if (!btAdapter.isEnabled()) {
            try {
                btAdapter.enable();
                Thread.sleep(300);
                // wait up to about five seconds for the advertiser to become available
                for (int i = 0; null == advertiser && i < 50; i++) {
                    Thread.sleep(100);
                    advertiser = btAdapter.getBluetoothLeAdvertiser();
                }
                if (advertiser == null) {
                    return;
                }
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both overrides only call super, so the result of advertising is not reported anywhere.
        AdvertiseCallback callback = new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                super.onStartFailure(errorCode);
            }

            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                super.onStartSuccess(settingsInEffect);
            }
        };
        // Connectable advertising that the system stops by itself after 10000 ms.
        AdvertiseSettings settings = createAdvSettings(true, 10000);
        AdvertiseData data = createAdvertiseData(deviceMac);
        // data is null when the MAC is malformed, and then nothing is advertised.
        if (settings != null && data != null) {
            try {
                advertiser.startAdvertising(settings, data, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void sendBtPowerKey(String mac) {
        sendBtPowerKey(mac, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void sendBtPowerKey(final String toRemoteMac, final BtPowerCallback callback) {
        ThreadPools.execute(new Runnable() {
            public void run() {
                UUID remoteUid = UUID.fromString("8ce255c0-200a-11e0-ac64-0905200c1a6a");
                InputStream stream = null;
                OutputStream out = null;
                BluetoothSocket socket = null;
                BluetoothManager btmanager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (btmanager == null) {
                    if (callback != null) {
                        callback.onFailure(new Exception("btmanager null"));
                    }
                    return;
                }
                final BluetoothAdapter btAdapter = btmanager.getAdapter();
                if(btAdapter == null) {
                    if (callback != null) {
                        callback.onFailure(new Exception("btadapter null"));
                    }
                    return;
                }
                // With Bluetooth off, it returns without calling the callback.
                if (!btAdapter.isEnabled()) {
                    return;
                }
                try {
                    // getRemoteDevice throws IllegalArgumentException for a malformed MAC, which
                    // the catch below reports to the callback.
                    socket = btAdapter.getRemoteDevice(toRemoteMac).createInsecureRfcommSocketToServiceRecord(remoteUid);
                    if(socket == null) {
                        if (callback != null) {
                            callback.onFailure(new Exception("Connecting device  socket" + socket));
                        }
                        return;
                    }
                    socket.connect();
                    stream = socket.getInputStream();
                    out = socket.getOutputStream();
                    if (stream == null || out == null) {
                        Log.e(TAG, "cannot create io streams " + toRemoteMac);
                        if (callback != null) {
                            callback.onFailure(new Exception("cannot create io streams " + toRemoteMac));
                        }
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cmd", "key");
                    jsonObject.put("keycode", 26);
                    // The JSON holds only ASCII characters, so its byte count equals its character
                    // count.
                    byte[] msg = jsonObject.toString().getBytes();
                    byte ver = 01;
                    int length = msg.length;
                    // header: version and big-endian payload length
                    byte[] haeder = new byte[]{0, ver, 0, 0, (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) (length)};
                    out.write(haeder);
                    out.write(msg, 0, msg.length);
                    out.flush();
                    Log.e(TAG, "消息已经发完了");
                    if (callback != null) {
                        callback.onSuccess2();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "failed to connect device, " + e.toString());
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                } finally {
                    try {
                        if (socket != null)
                            socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Wrapper for btPowerOn that discards its boolean result.
     */
    public void powerOnByBle(String deviceMac) {
        btPowerOn(deviceMac);
    }

    /**
     * Wrapper for sendBtPowerKey that keeps the caller's callback.
     */
    public void powerByBleConnect(String deviceMac, BtPowerCallback callback) {
        sendBtPowerKey(deviceMac, callback);
    }

    /**
     * The key event manager is created first, because subclass code reached from the listeners may
     * use it. Each stored listener is registered and then given the current state. The connection
     * listener is added every time. If a device is already connected, the connected-device
     * listener is told now, since onReady will not fire again for that connection.
     */
    private void onServiceReady() {
        mRCKeyEventManager = new RCKeyEventManager(this, mService);
        if (mOnLoadLocalBinderListener != null) {
            mService.addProgressCallback(mOnLoadLocalBinderListener);
            if (mService.getErrorCode() != -1) {
                mOnLoadLocalBinderListener.onProgress(mService.getErrorCode());
            }
        }
        if (mOnQuasanixDeviceChangeListener != null) {
            mService.addDeviceListListener(mOnQuasanixDeviceChangeListener);
            mOnQuasanixDeviceChangeListener.onDeviceListChanged(mService.getSavedDevices());
        }
        if (mOnBinderDeviceChangeListener != null) {
            mService.addDeviceListener(mOnBinderDeviceChangeListener);
            mOnBinderDeviceChangeListener.onDevicesChanged(mService.getDiscoveredDevices());
        }
        if (mOnUDTConnectChangedListener != null) {
            mService.addUdtConnectListener(mOnUDTConnectChangedListener);
        }
        if (mOnQuasanixConnectListener != null) {
            mService.addConnectListener(mOnQuasanixConnectListener);
        }
        mService.addConnectionListener(mRCConnectListener);
        if (mService.getConnectedDevice() != null) {
            onConnectedDeviceChanged();
        }

        onDataUdtStatus();
        onCtrlUdtStatus();
    }



    /**
     * For each connected data UDT client, reports (true, true, groupId) to the stored UDT
     * listener; with no clients or no listener, nothing is reported.
     */
    private void onDataUdtStatus() {
        if (mService != null && mService.getUdtClientManager() != null) {
            List<ConnectionId> clientIds = mService.getUdtClientManager().getConnectDataUdtClients();
            for (ConnectionId clientId : clientIds) {
                if (null != clientId && null != mOnUDTConnectChangedListener) {
                    mOnUDTConnectChangedListener.onStatusChanged(true, true, clientId.getGroupId());
                }
            }
        }
    }

    /**
     * Does the same for control UDT clients and passes the same two true flags.
     */
    private void onCtrlUdtStatus() {
        if (mService != null && mService.getUdtClientManager() != null) {
            List<ConnectionId> clientIds = mService.getUdtClientManager().getConnectCtrlUdtClients();
            for (ConnectionId clientId : clientIds) {
                if (null != clientId && null != mOnUDTConnectChangedListener) {
                    mOnUDTConnectChangedListener.onStatusChanged(true, true, clientId.getGroupId());
                }
            }
        }
    }

    /**
     * Sends the IR power pattern without the landing stop key, and only when the platform id is a
     * standard code and the phone has an emitter.
     */
    public void powerByIR(int platformId) {
        Logger.log(TAG, "powerByIR");
        if (isIRSupport(platformId) && isPhoneIRSupport()) {
            Logger.log(TAG, "powerByIR start");
            sendIRPowerOn(false);
        }
    }

    /**
     * A null device is replaced by AssistantDelegate's first device. Only when none exists does it
     * try IR power-on or show the unsupported toast; when a device is available, this method does
     * nothing more.
     */
    public void powerOn(ParcelDeviceData remoteDeviceData, boolean isLanding) {
        if (remoteDeviceData == null) {
            remoteDeviceData = AssistantDelegate.getInstance().getFirstDevice();
        }
        if (remoteDeviceData == null) {
            if (isPhoneIRSupport()) {
                sendIRPowerOn(isLanding);
                ToastUtil.showToast(getResources().getString(R.string.try_power));
            } else {
                ToastUtil.showToast(getString(R.string.nonsupport_power));
            }
        }
    }

    /**
     * On a worker thread it sends the power pattern, waits 400 ms, and sends the stop pattern only
     * when isLanding is true. The statistics event is reported even if the phone has no emitter,
     * because sendIR just does nothing then.
     */
    protected void sendIRPowerOn(final boolean isLanding) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "sendIRPowerOn");
                IrCodeTable miTvIrData = getMiTVIRData();
                sendIR(miTvIrData.getPowerKey());
                try {
                    Thread.sleep(400);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isLanding) {
                    sendIR(miTvIrData.getStopKey());
                }
                AssistantStatisticManagerV2.reportEvent("RC", "PowerOnIr");
            }
        });
    }

    /**
     * The first attempt comes after 5 s. With retryTimes 3, attempts run at about 5, 10 and 15 s;
     * the run at 20 s finds the count at zero and stops. The chain ends earlier once a device is
     * connected or mMac is null.
     */
    protected void reconnectDevice(int retryTimes) {
        mRetryCount = retryTimes;
        mHandler.postDelayed(mConnectRunnable, 5000);
    }

    private int mRetryCount;

    private Runnable mConnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (getConnectedDeviceData() == null && mMac != null && mRetryCount > 0) {
                try {
                    connectWithMac(mMac, true);
                    mHandler.postDelayed(mConnectRunnable, 5000);
                    mRetryCount--;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mRetryCount = 0;
            }
        }
    };

    /**
     * Only acts while a connection is reported and the key event manager exists. It queues a power
     * key down and up, applies the vibration setting, and then calls commit().
     */
    public void powerOffByWifiConnect() {
        if (isQuasanixConnecting()) {
            if (getRCKeyEventManager() != null) {
                getRCKeyEventManager().sendKeyDown(KeyEvent.KEYCODE_POWER);
                RCKeyEventManager rcKeyEventManager = getRCKeyEventManager();
                rcKeyEventManager.sendKeyUp(KeyEvent.KEYCODE_POWER);
                rcKeyEventManager.setVibrateEnabled(RCSettings.isVibratorEnabled(this));
                rcKeyEventManager.commit();
            }
        }
    }

    /**
     * The routes are not exclusive, so several can fire together. For platform id 613 with wol 0,
     * no IR support, a supported version and a saved MAC, both BLE advertising and the RFCOMM
     * power key run, and Wake-on-LAN does not. getDeviceManager() is dereferenced directly, so the
     * service must be bound and the device non-null.
     */
    public void openOrCloseDevice(final ParcelDeviceData remoteDeviceData, final boolean isLanding) {
        String mac = null;
        int platformId = remoteDeviceData.platformId;
        String version = remoteDeviceData.version;

        // The MAC used for Bluetooth is the one the device manager has saved for this device's
        // MAC, not the record's own field.
        mac = getDeviceManager().loadSavedMac(remoteDeviceData.mac);

        if (isIRSupport(platformId)) {
            sendIRPowerOn(isLanding);
        }

        if (platformId >= 600 && isBTPowerOnSupport(platformId, version) && null != mac && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            btPowerOn(mac);
            AssistantStatisticManagerV2.reportEvent("RC", "PowerOnAdv");
        }

        // The RFCOMM key is tried for platform ids below 600 without Wake-on-LAN, and for 613 or
        // 210 regardless of wol; in every case only when IR does not apply and a saved MAC exists.
        if ((platformId < 600 && remoteDeviceData.wol == 0) || platformId == 613 || platformId == 210) {
            if (!isIRSupport(platformId) && null != mac) {
                sendBtPowerKey(mac);
                AssistantStatisticManagerV2.reportEvent("RC", "PowerOnBt");
            }
        }
        // Any non-zero wol sends a wake through WolManager using the record's ip, apMac and rid.
        if (remoteDeviceData.wol != 0) {
            mWOLManager.wake(remoteDeviceData.ip,
                    remoteDeviceData.apMac, true, remoteDeviceData.rid, null);

            AssistantStatisticManagerV2.reportEvent("RC", "PowerOnWol");
        }
        //在唤醒电视的时候手机的震动
        if (!isIRSupport(platformId) && RCSettings.isVibratorEnabled(MilinkActivity.this)) {

            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATOR_DURATION);
        }
    }

    /**
     * Names the device by binderAlias, or by name when the alias is empty. Only the OK button goes
     * on to powerByBle, with the toast shown; touching outside the dialog dismisses it without
     * powering anything.
     */
    private void userEnsurePower(final int platformId, final String mac, final ParcelDeviceData informationData) {
        final ParcelDeviceData remoteDeviceData = informationData;
        String deviceName = remoteDeviceData.binderAlias;
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = remoteDeviceData.name;
        }
        CommonDialog mInformation = new CommonDialog(MilinkActivity.this);
        String info = "正在对\"" + deviceName + "\"开/关机，是否继续?";
        mInformation.setContent(info);
        mInformation.setOkButton("确定", view -> {
            powerByBle(platformId, mac, informationData, true);
        });
        mInformation.setCanceledOnTouchOutside(true);
        mInformation.show();
    }

    /**
     * Unlike openOrCloseDevice, there is no version check for BLE advertising, and the RFCOMM
     * power key is always attempted whatever the platform id or IR support. informationData must
     * be non-null because its wol field is read.
     */
    private void powerByBle(final int platformId, final String mac, final ParcelDeviceData informationData, boolean showToast) {
        if (showToast) {
            ToastUtil.showToast(getResources().getString(R.string.try_power));
        }

        if ( platformId >= 600 && mac != null&& getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            btPowerOn(mac);
            AssistantStatisticManagerV2.reportEvent("RC", "PowerOnAdv");
        }

        sendBtPowerKey(mac);
        AssistantStatisticManagerV2.reportEvent("RC", "PowerOnBt");
        if (informationData.wol != 0) {
            mWOLManager.wake(informationData.ip, informationData.apMac, true, informationData.rid, null);
            AssistantStatisticManagerV2.reportEvent("RC", "PowerOnWol");
        }
        //在唤醒电视的时候手机的震动
        if (!isIRSupport(platformId) && RCSettings.isVibratorEnabled(MilinkActivity.this)) {

            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATOR_DURATION);
        }

    }


}
