/*
 * Android service that finds TV devices through a DeviceManager and keeps one remote-control
 * connection to a chosen device, with retries. It also keeps UDT control and data sessions pointed
 * at the connected device's IP. Connect work runs in order on a dedicated "connect" HandlerThread
 * through connectHandler, while listener fan-out, UDT refreshes and result reports run on
 * mainHandler. A connect request becomes a ConnectParam held in connectState;
 * connectWithRealDevice authenticates, and RcEventAdapter turns client events into
 * onConnectSuccess or onConnectFailed. Failures flagged as socket errors schedule a delayed check
 * that may resend the same param. The first onBind calls initRemoteClient, which creates
 * quasanixManager and remoteClient for later connect calls.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.ixvivex.feature.lantetor.VmicLog;
import com.xiaomi.mitv.phone.remotecontroller.common.R;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTOperationClientManager;
import com.xiaomi.milink.udt.api.ConnectionId;

import app.remote2.ConnectError;
import app.remote2.DeviceManager;
import app.remote2.RemoteControlManager;
import app.tvauth.TvAuthManager;
import app.io.CodecUtils;
import app.io.DeviceIdHelper;
import app.util2.ThreadPools;
import crypto.CipherUtils;
import net.ApiClient;
import net.NetworkUtils;
import device.DeviceDetails;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the QuasanixService2 calls that bound clients make on this service.
 */
public class QuasanixService extends Service implements QuasanixService2 {

    /**
     * Returned from every onBind call, whether or not it is the first bind.
     */
    private final IBinder binder = new LocalBinder(this);
    /**
     * Null means not connected. It is set only in onConnectSuccess and cleared only in
     * clearConnectedDevice, both synchronized. isConnected, getServerAddress and getStatus read it
     * under the same lock.
     */
    private volatile ParcelDeviceData connectedDevice = null;
    /**
     * Holds the device that was connected just before the current authenticate call.
     * postConnectResult compares it with the new device to raise onConnectDeviceChange.
     */
    private ParcelDeviceData previousDevice;
    /**
     * Only returned by getErrorCode; nothing else in this class assigns it, so it stays -1.
     */
    private int state = -1;
    private DeviceManager quasanixManager;
    private DeviceDetails tvController;
    /**
     * Set when DeviceDiscoveryListener.onOpened runs. Until then queryQuasanixDevices returns null
     * and connectWithRealDevice fails with deviceManagerNotReady.
     */
    private boolean deviceOpened = false;
    private boolean supportBinder = false;
    private boolean bound = false;
    /**
     * Starts true, so checkBinderAdded does nothing unless this becomes false.
     */
    private boolean binderAdded = true;
    /**
     * Read from the first bind intent's extras and handed to RemoteControlManager in
     * initRemoteClient, so it must be set before that call.
     */
    private String extra = null;
    private RemoteControlManager remoteClient;

    private List<DeviceListListener> deviceChangeListeners;
    private List<DeviceListener> binderChangeListeners;
    private List<ProgressCallback> localBinderListeners;
    private List<ConnectListener> connectListeners;
    private List<RemoteControlManager.VideoEventListener> rcEventListeners;
    private List<UDTClientManagerImpl.UdtConnectListener> operationUdtListeners;
    private List<UDTClientManagerImpl.UdtConnectListener> mainUdtListeners;
    private List<StateCallback> deviceOpenedListeners;
    /**
     * Known devices keyed by getDeviceKey under the current keyType, which onCreate sets to MAC.
     * The map is written on the connect thread and copied on the main thread, so it must be
     * concurrent.
     */
    private ConcurrentHashMap<String, ParcelDeviceData> devicesByKey;
    /**
     * UDT operation managers keyed by app id. They are created from bind extras or
     * getUdtOperationManager, refreshed by refreshUdtOperations and destroyed in onDestroy.
     */
    private ConcurrentHashMap<Integer, UDTOperationClientManager> operationManagers;
    private UDTClientManager udtClientManager;

    /**
     * Analytics hook. trackAutoStartConnect and trackAutoConnectFail report only when it is
     * non-null.
     */
    private static EventTracker eventTracker;
    /**
     * True until the first configureConnectData or updateDevice call. It decides whether a
     * discovered device is marked as an auto-connect or as a reconnect.
     */
    private boolean initialConnect = true;
    /**
     * Gate for the one-off auto-connect analytics. It is cleared when a report is sent, when no
     * devices are listed at open, or when a discovered device is configured for connecting.
     */
    private boolean needTrackAutoConnect = true;

    private Handler connectHandler;
    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the service. Message 0, posted by stopService, refreshes the main UDT manager.
     * Message 1, posted by startDiscovery, refreshes every operation manager.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                refreshUdtConnections();
            } else if (msg.what == 1) {
                refreshUdtOperations();
            }
        }
    };
    private HandlerThread connectThread;
    /**
     * Chooses which device field serves as the key in devicesByKey and in key-based ConnectParams.
     */
    private enum KeyType {
        NAME,
        MAC,
        IP
    }

    public interface EventTracker {
        public void report(String event_id, String source, JSONObject eventData);
    }

    /**
     * On screen-on or unlock while not connected, runs a MANUAL check. That resets reconnectCount
     * to 0 and checks at once, with no delay.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_USER_PRESENT)
                    || action.equals(Intent.ACTION_SCREEN_ON)) {
                if (isConnected() == false) {
                    triggerCheck(CheckTrigger.MANUAL);
                }
            }
        }
    };
    private KeyType keyType;
    private Runnable refreshDevicesTask = new Runnable() {
        @Override
        public void run() {
            List<ParcelDeviceData> devices = queryQuasanixDevices();
            devicesByKey.clear();
            if (devices != null) {
                for (int i = 0; i < devices.size(); ++i) {
                    ParcelDeviceData data = devices.get(i);
                    if (data != null && getDeviceKey(data, keyType) != null) {
                        devicesByKey.put(getDeviceKey(data, keyType), data);
                    }
                }
                mainHandler.removeCallbacks(notifyDeviceChangeTask);
                mainHandler.post(notifyDeviceChangeTask);
            }
        }
    };
    /**
     * Gives each DeviceListListener a fresh copy of devicesByKey values on the main thread; an
     * empty map yields an empty list, never null. Posters remove any pending run first, so a burst
     * of discovery events leads to one delivery.
     */
    private Runnable notifyDeviceChangeTask = new Runnable() {

        @Override
        public void run() {
            List<ParcelDeviceData> devices = null;
            if (devicesByKey.values() != null && devicesByKey.size() > 0) {
                devices = new ArrayList<>(devicesByKey.values());
            } else {
                devices = new ArrayList<>();
            }
            for (int i = 0; i < deviceChangeListeners.size(); i++) {
                DeviceListListener l = deviceChangeListeners.get(i);
                if (l != null) {
                    l.onDeviceListChanged(devices);
                }
            }
        }
    };

    /**
     * Receives RemoteControlManager events for the active connection. Success work goes to the
     * connect thread and listener fan-out goes to the main thread.
     */
    class RcEventAdapter implements  RemoteControlManager.VideoEventListener {

        public RcEventAdapter(boolean isCallConnect) {

        }


        @Override
        public void onReady() {
            // Running on the connect thread keeps success handling in order with
            // connectWithRealDevice. onConnectSuccess must run before getConnectedDevice so the
            // posted result carries the new device.
            if (connectHandler != null) {
                connectHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onConnectSuccess();
                        ParcelDeviceData connectedDevice = getConnectedDevice();
                        notifyConnectResult(connectedDevice,0, null);
                        connectState.reconnectCount = -1;
                    }
                });
            }
        }

        @Override
        public void onDisconnected(final ConnectError error, ParcelDeviceData data) {
            // Cleared at once on the calling thread, so isConnected is false before listeners are
            // told. Listeners receive the device from connectState, not the callback argument.
            clearConnectedDevice();
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (rcEventListeners) {

                        for (RemoteControlManager.VideoEventListener l : rcEventListeners) {
                            l.onDisconnected(error, connectState.param.realDevice);
                        }
                        }
                    }
                });
            }
        }

        @Override
        public void onPreConnectionCanceled(final ConnectError error, final boolean timeout, final ParcelDeviceData data) {
            // The device is read before clearing, so listeners get the device that was connected,
            // or null if none was.
            final ParcelDeviceData connectDevice = getConnectedDevice();
            clearConnectedDevice();
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (rcEventListeners) {

                        for (RemoteControlManager.VideoEventListener l : rcEventListeners) {
                            l.onPreConnectionCanceled(error, timeout, connectDevice);
                        }
                        }
                    }
                });
            }
        }

        @Override
        public void onError(ConnectError errorCode) {
            Log.e("QuasanixService", "err " + errorCode);

            // isSocketError is true, so onConnectFailed also schedules a CONNECT_CHANGE check one
            // second later, which may retry.
            onConnectFailed(errorCode.getMessage(), true, errorCode);
        }

        @Override
        public void onConnecting() {
            // Reports the current attempt number and whether it is the last one, meaning
            // reconnectCount equals maxReconnectCount - 1 (4). Listeners hear it on the main
            // thread.
            postConnectStart(connectState.param.realDevice, isLastReconnect(), connectState.reconnectCount);
        }
    }

    private RcEventAdapter connectCallback = new RcEventAdapter(true);


    /**
     * Tells requestCheck why a connect check runs, which sets the delay and whether reconnectCount
     * resets.
     */
    private enum CheckTrigger {
        RESUME,
        DEVICES_CHANGE,
        CONNECT_CHANGE,
        MANUAL
    }

    private void prepareCheck() {

    }

    /**
     * CONNECT_CHANGE waits 1000 ms and keeps the retry count. DEVICES_CHANGE and MANUAL reset the
     * count to 0 and run at once, and RESUME runs at once with the count unchanged. Example: after
     * a socket error at count 2, the check runs a second later and a retry makes the count 3.
     */
    private void requestCheck(CheckTrigger trigger, ParcelDeviceData device) {
        int delayTime = 0;
        if (trigger == CheckTrigger.CONNECT_CHANGE) {
            delayTime = 1000;
        } else if (trigger == CheckTrigger.DEVICES_CHANGE || trigger == CheckTrigger.MANUAL) {
            connectState.reconnectCount = 0;
        }
        postCheckMessage(trigger, device, delayTime);
    }

    /**
     * The check runs on the connect thread. After onDestroy sets connectHandler to null, checks
     * are dropped without effect.
     */
    private void postCheckMessage(CheckTrigger trigger, ParcelDeviceData device, int delayTime) {
        if (connectHandler != null) {
            connectHandler.postDelayed(() -> {
                runConnectCheck(device);
            }, delayTime);
        }
    }

    /**
     * Removing pending message 1 first leaves only the latest ConnectParam waiting in the queue. A
     * connect that is already running is not affected.
     */
    private void sendConnectMessage(ConnectParam param, int from) {
        if (connectHandler == null || param == null) {
            return;
        }
        connectHandler.removeMessages(1);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = param;
        msg.arg1 = from;
        connectHandler.sendMessage(msg);
    }

    /**
     * Marks the attempt over, reports code 1 with the param's device, and clears connectedDevice.
     * Only socket-type failures schedule a retry check; a manual disconnect or passing the attempt
     * limit does not.
     */
    private synchronized void onConnectFailed(String message, boolean isSocketError, ConnectError error) {
        connectState.connectionOver.set(true);
        notifyConnectResult(connectState.getParamDevice(), 1, error);
        clearConnectedDevice();
        if (isSocketError) {
            triggerCheck(CheckTrigger.CONNECT_CHANGE);
        }
    }

    /**
     * Prefers the resolved realDevice. When that is null, getParamDevice also returns null, so
     * connectedDevice stays null. reconnectCount goes back to -1, marking the state idle.
     */
    private synchronized void onConnectSuccess() {
        ParcelDeviceData realDevice = connectState.param.realDevice;

        if (realDevice != null) {
            connectedDevice = realDevice;
        } else {
            connectedDevice = connectState.getParamDevice();
        }
        connectState.reconnectCount = -1;
        connectState.connectionOver.set(true);
        if (connectedDevice != null) {
            // The device broadcast is sent only when the app runs under that one package name.
            if (getPackageName().equalsIgnoreCase("com.xiaomi.mitv.phone.tvassistant")) {
                DesireHelper.sendDeviceBroadcast(this, connectedDevice);
            }
        }

        // stopService posts message 0, so refreshUdtConnections runs 500 ms later and points the
        // main UDT sessions at the new IP.
        stopService();
        if (connectedDevice != null) {
            // The connected device's IP is handed to TvAuthManager as its app id.
            TvAuthManager.getInstance().setAppId(connectedDevice.ip);
        }
    }

    /**
     * Runs on the connect thread, and each call counts one attempt. A fresh request starts at -1,
     * so the first attempt is 0. At 5 (maxReconnectCount) the attempt fails with
     * exceedMaxConnectTime and no retry. The client's connected name is compared with the target
     * IP to skip repeated work.
     */
    private void connectWithRealDevice(ConnectParam param) {
        connectState.connectionOver.set(false);
        connectState.reconnectCount++;

        final String connectDeviceIP = remoteClient.getConnectedDeviceName();

        // Same target: if already connected, success is reported at once with the count at -1. If
        // only connecting, the method returns and the attempt in flight reports the outcome.
        if (param.realDevice.ip.equals(connectDeviceIP)) {
            boolean isConnected = remoteClient.isConnected();
            boolean isConnecting = remoteClient.isAvailable();

            if (isConnected) {
                connectState.connectionOver.set(true);
                connectState.reconnectCount = -1;
                notifyConnectResultWithCount(connectState.getParamDevice(), 0, true, null);
                return;
            } else if (isConnecting) {
                return;
            }

        }
        // param is stored only after the same-target shortcut, so an early return leaves the
        // previous param in place.
        connectState.param = param;

        if (connectState.reconnectCount >= maxReconnectCount) {
            ConnectError error = ConnectError.exceedMaxConnectTime;
            onConnectFailed(error.getMessage(), false, error);
            connectState.reconnectCount = -1;
            return;
        }

        try {
            // The alive probe runs on a thread pool and does not block; its outcome is not
            // awaited.
            startDeviceProbe(param.realDevice.ip);
            if (!deviceOpened) {
                onConnectFailed("device manager not ready,quit connect", true, ConnectError.deviceManagerNotReady);
                return;
            }
            // Remembered before authenticating so a successful result can be compared with the
            // previous device.
            previousDevice = connectedDevice;
            remoteClient.authenticate(param.realDevice.ip,param.port);
            // Passing true means a failure report is sent only for a device not marked as
            // auto-connect.
            trackAutoConnectFail(true);
        } catch (QuasanixException e) {
            // The exception message is copied onto deviceManagerError before it is reported.
            ConnectError error = ConnectError.deviceManagerError;
            error.setMessage(e.getMessage());
            onConnectFailed(e.getMessage(), true, error);
            e.printStackTrace();
        }
    }


    /**
     * Needed only on API 26 and later. The id must match the channel id that onStartCommand uses.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String id = "102";
        String name = "连接服务";
        String description = "连接服务".toString();
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mChannel.setDescription(description);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        } else {
            VmicLog.log("前台服务启动异常！！");
        }
    }

    /**
     * Runs on the main thread from message 1. Nothing happens while no device is connected.
     */
    private synchronized void refreshUdtOperations() {
        if (connectedDevice == null) {
            return;
        }
        for (Map.Entry<Integer, UDTOperationClientManager> entry : operationManagers.entrySet()) {
            refreshUdtOperation(entry.getValue());
        }
    }

    /**
     * Keeps at most one matching session per channel. Sessions whose group id differs from the connected
     * device's IP (as CodecUtils.ipToInt) are removed, and the scan stops at the first match. Then
     * only the missing ctrl and/or data channel is created. Exceptions are swallowed so one
     * manager cannot stop the others.
     */
    private void refreshUdtOperation(UDTOperationClientManager operationManager) {
        try {
            boolean addCtrlConnect = false;
            for (ConnectionId connectionId : operationManager.getConnectCtrlUdtClients()) {
                if (connectionId == null) continue;
                if (connectionId.getGroupId() == CodecUtils.ipToInt(connectedDevice.ip)) {
                    addCtrlConnect = true;
                    break;
                } else {
                    operationManager.removeConnections(connectionId, true);
                }
            }

            boolean addDataConnect = false;
            for (ConnectionId connectionId : operationManager.getConnectDataUdtClients()) {
                if (connectionId == null) continue;
                if (connectionId.getGroupId() == CodecUtils.ipToInt(connectedDevice.ip)) {
                    addDataConnect = true;
                    break;
                } else {
                    operationManager.removeConnections(connectionId, false);
                }
            }

            if (!addCtrlConnect && !addDataConnect) {
                operationManager.createConnections(connectedDevice.ip);
            } else if (!addCtrlConnect) {
                operationManager.createCtrlConnections(connectedDevice.ip);
            } else if (!addDataConnect) {
                operationManager.createDataConnections(connectedDevice.ip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keep-one-session-per-channel logic as refreshUdtOperation, applied to the single main
     * manager. It runs under the service lock so connectedDevice cannot change mid-scan, and
     * exceptions are not caught here.
     */
    private synchronized void refreshUdtConnections() {
        if (connectedDevice == null) {
            return;
        }

        boolean addCtrlConnect = false;
        for (ConnectionId connectionId : udtClientManager.getConnectCtrlUdtClients()) {
            if (connectionId == null) continue;
            if (connectionId.getGroupId() == CodecUtils.ipToInt(connectedDevice.ip)) {
                addCtrlConnect = true;
                break;
            } else {
                udtClientManager.removeConnections(connectionId, true);
            }
        }

        boolean addDataConnect = false;
        for (ConnectionId connectionId : udtClientManager.getConnectDataUdtClients()) {
            if (connectionId == null) continue;
            if (connectionId.getGroupId() == CodecUtils.ipToInt(connectedDevice.ip)) {
                addDataConnect = true;
                break;
            } else {
                udtClientManager.removeConnections(connectionId, false);
            }
        }

        // When both channels are missing, both are created; when one is missing, only that one;
        // when both exist, nothing is created.
        if (!addCtrlConnect && !addDataConnect) {
            udtClientManager.createConnections(connectedDevice.ip);
        } else if (!addCtrlConnect) {
            udtClientManager.createCtrlConnections(connectedDevice.ip);
        } else if (!addDataConnect) {
            udtClientManager.createDataConnections(connectedDevice.ip);
        }
    }

    /**
     * Serializes all connect work on one background thread; message 1 carries a ConnectParam in
     * obj.
     */
    private void initConnectThread() {
        connectThread = new HandlerThread("connect");
        connectThread.start();

        connectHandler = new Handler(connectThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ConnectParam param = (ConnectParam) msg.obj;
                        // Params without a resolved realDevice, as built by the key-based
                        // ConnectParam constructors, are dropped here.
                        if (param.realDevice != null) {
                            connectWithRealDevice((ConnectParam) msg.obj);
                        }

                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Single shared state for the current attempt, touched from the connect thread, the main
     * thread and callback threads.
     */
    private ConnectState connectState = new ConnectState();
    /**
     * Attempts numbered 0 to 4 may run and attempt 5 fails at once. shouldAutoConnect already
     * stops automatic retries after attempt 4.
     */
    private int maxReconnectCount = 5;

    /**
     * Prepares a discovered device for connecting. The first call since start marks it as an
     * auto-connect; later calls mark it as a reconnect with extraInfo "reconnect". It also ends
     * pending auto-connect analytics and sets the discovery way to WIFI.
     */
    private void configureConnectData(ParcelDeviceData bean) {
        needTrackAutoConnect = false;
        if (!initialConnect) {
            bean.isReconnect = true;
            bean.extraInfo = "reconnect";
            bean.isAutoConnect = false;
        } else {
            bean.isReconnect = false;
            bean.extraInfo = "";
            bean.isAutoConnect = true;
        }

        if (initialConnect) {
            initialConnect = false;
        }
        bean.setFindDeviceWay(ParcelDeviceData.FindDeviceWay.WIFI);
    }

    /**
     * Returns 0 when not connected. MainUdtListener compares this with the session IP int.
     */
    private synchronized int getConnectedIpCode() {
        if (connectedDevice != null) {
            return CodecUtils.ipToInt(connectedDevice.ip);
        }
        return 0;
    }

    /**
     * MAC is the default for any type other than NAME or IP. A null device gives an empty string,
     * so a null key comes only from a null field, and callers skip that case.
     */
    private String getDeviceKey(ParcelDeviceData device, KeyType type) {
        if (device == null) {
            return "";
        }
        switch (type) {
            case NAME:
                return device.name;
            case IP:
                return device.ip;
            default:
                return device.mac;
        }
    }

    /**
     * WifiManager.isWifiApEnabled is not public API, so it is called by reflection. Any failure
     * counts as hotspot off.
     */
    private static boolean isWifiApEnabled(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiManager);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends two GET requests to the device on two ports. When authenticated, each carries a signed
     * query built from the TV id, and the second is built with the flag true. startDeviceProbe
     * runs this off the calling thread.
     */
    private static void sendIsAliveRequest(String serverIP) {
        String url1 = String.format("http://%s:6095/request?action=isalive", serverIP);
        String url2 = String.format("http://%s:9095/request?action=isalive", serverIP);
        if (TvAuthManager.getInstance().isAuthed()) {
            String query1 = CipherUtils.buildSignedQuery(TvAuthManager.getInstance().getTvId(), "", false);
            String query2 = CipherUtils.buildSignedQuery(TvAuthManager.getInstance().getTvId(), "", true);
            url1 += "&" + query1;
            url2 += "&" + query2;
        }
        ApiClient.get(url1);
        ApiClient.get(url2);
    }

    /**
     * Resends the stored param with its device marked as reconnect, only when shouldAutoConnect
     * allows. It also updates the device manager's connect info with that MAC.
     */
    private void runConnectCheck(ParcelDeviceData device) {
        prepareCheck();
        if (shouldAutoConnect()) {
            ConnectParam param = connectState.param;
            param.realDevice.isReconnect = true;
            sendConnectMessage(param, 2);
            if (quasanixManager != null) {
                quasanixManager.updateConnectInfo(connectState.param.realDevice.mac);
            }
        }
    }

    /**
     * A fresh request resets the count to -1, so connectWithRealDevice starts at attempt 0. The
     * device is also added to the device manager, and its MAC goes to updateConnectInfo.
     */
    private void sendConnectRequest(ParcelDeviceData bean, boolean isReconnect) {
        connectState.reconnectCount = -1;
        sendConnectMessage(new ConnectParam(isReconnect, bean), 2);
        if (quasanixManager != null) {
            quasanixManager.addDevice(bean);
            quasanixManager.updateConnectInfo(bean.mac);
        }
    }

    /**
     * Posts a ConnectEvent to EventBus before calling connect listeners. It runs on the main
     * thread via postConnectStart.
     */
    private void notifyConnectStart(ParcelDeviceData device, int count, boolean isReConnect) {


        EventBus.getDefault().post(new ConnectEvent(device, true));

        synchronized (connectListeners) {
            for (ConnectListener l : connectListeners) {
                l.onConnectStart(device, count, isReConnect);
            }
        }
    }

    /**
     * True on attempt 4 with the default limit of 5.
     */
    private boolean isLastReconnect() {
        return connectState.reconnectCount == maxReconnectCount - 1;
    }

    private void leaveAutoConnectTimeout() {
        trackAutoConnectFail(false);
    }

    /**
     * Allows a retry only when all of these hold: a param with a device exists, the client is not
     * already on that IP, reconnect is enabled, no device is connected, and the last attempt has
     * not run. Example: a failure at count 3 returns true and the retry becomes attempt 4; a
     * failure at count 4 returns false.
     */
    private boolean shouldAutoConnect() {
        if (connectState.param == null || connectState.param.realDevice == null) {
            return false;
        }
        final String connectDeviceIP = remoteClient.getConnectedDeviceName();
        if (!TextUtils.isEmpty(connectState.param.realDevice.ip) && connectState.param.realDevice.ip.equals(connectDeviceIP)) {
            return false;
        }
        if (!connectState.param.reconnect) {
            return false;
        }

        // is connected now
        if (isConnected()) {
            return false;
        }

        if (isLastReconnect()) {
            return false;
        }

        return true;
    }

    private void notifyConnectResult(ParcelDeviceData device, int code, ConnectError connectError) {
        notifyConnectResultWithCount(device, code, true, connectError);
    }

    /**
     * Reports with the reconnectCount as it stands at the time of the call.
     */
    private void notifyConnectResultWithCount(ParcelDeviceData device, int code, boolean needNotify, ConnectError connectError) {
        postConnectResult(device, code, needNotify, connectError, connectState.reconnectCount);
    }

    /**
     * reconnectCount is captured when posting, while isLastReconnect is evaluated later on the
     * main thread against the state at that moment.
     */
    private void postConnectResult(final ParcelDeviceData device, final int code, final boolean needNotify, final ConnectError connectError, int reconnectCount) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // onReady is forwarded to connection listeners only for successful results
                    // that ask for it.
                    if (needNotify && code == 0) {
                        synchronized (rcEventListeners) {
                        for (RemoteControlManager.VideoEventListener l : rcEventListeners) {
                            l.onReady();
                        }
                        }
                    }

                    synchronized (connectListeners) {
                    for (ConnectListener l : connectListeners) {
                        l.onConnectEnd(device, code == 0, reconnectCount, isLastReconnect(), connectError);

                        // 如果连接的设备与上一次不同，通知切换设备
                        if (code == 0 && previousDevice != null && !ParcelDeviceData.isSameDeviceId(previousDevice, device)) {
                            l.onConnectDeviceChange(previousDevice, device);
                        }
                    }
                    }
                    // EventBus subscribers and the broadcast get the outcome even with no
                    // registered listener; the extra is 1 on success and 0 otherwise.
                    EventBus.getDefault().post(new ConnectEvent(code == 0, device, connectError));
                    // the push handler keeps dated messages until a TV is connected
                    sendBroadcast(new Intent("com.xiaomi.mitv.phone.tvassistant.CONNECTEDNOW").putExtra("connected", code == 0 ? 1 : 0));
                    // The one-shot flags are cleared only after every listener has seen them, so
                    // they describe the attempt that just ended.
                    if (device != null) {
                        device.isAutoConnect = false;
                        device.isReconnect = false;
                        device.extraInfo = null;
                    }
                }
            });
        }
    }

    /**
     * Moves to the main thread, where notifyConnectStart posts to EventBus and calls connect
     * listeners.
     */
    private void postConnectStart(ParcelDeviceData connectParam, boolean isLastReconnect, int reconnectCount) {
        if (mainHandler != null) {
            mainHandler.post(() -> {
                notifyConnectStart(connectParam, reconnectCount, isLastReconnect);
            });
        }
    }

    /**
     * Picks the listener action from the application's package name and opens the device manager.
     * DeviceDiscoveryListener.onOpened sets deviceOpened when the manager reports it is open. The
     * remote client is then built with the bind extra and given connectCallback for its events.
     */
    private void initRemoteClient() {
        DeviceDiscoveryListener listener = new DeviceDiscoveryListener();
        quasanixManager = new DeviceManager(this, listener);
        String listenerAction =  "com.evlerio.phone.remotecontroller"
                .equals(getApplication().getPackageName())
                ? "com.evlerio.remotecontroller.phone.aidl.IRCClientService.remotecontroller"
                : "com.evlerio.remotecontroller.phone.aidl.IRCClientService.tvassistant";
        quasanixManager.open(listenerAction);
        remoteClient = new RemoteControlManager(extra, getPackageName(), quasanixManager);
        remoteClient.setVideoListener(connectCallback);
    }

    /**
     * The filter gets priority 1000, and onDestroy unregisters the receiver.
     */
    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.setPriority(1000);
        registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Synchronized so readers under the service lock see either the old device or null, not a
     * value in between.
     */
    private synchronized void clearConnectedDevice() {
        connectedDevice = null;
    }

    /**
     * local and online are printed as booleans, true when the field equals 1.
     */
    private String describeDevice(ParcelDeviceData device) {
        return " (name:" + device.name + ",ip:" + device.ip
                + ",mac:" + device.mac
                + ",islocal:" + (device.local == 1)
                + ",online:" + (device.online == 1)
                + ") ";
    }

    /**
     * With needCheckOrigin false, from the 60 s timeout, the report depends only on
     * needTrackAutoConnect. With true, after authenticate, it also needs a device not marked as
     * auto-connect. The flag is cleared before reporting, so at most one fail report is sent, and
     * its reason text depends on isWifiAvailable.
     */
    private void trackAutoConnectFail(boolean needCheckOrigin) {
        boolean isManualConnect = true;
        if (needCheckOrigin) {
            isManualConnect = connectState != null
                    && connectState.param != null
                    && connectState.param.realDevice != null
                    && !connectState.param.realDevice.isAutoConnect;
        }

        if (!needTrackAutoConnect || !isManualConnect) {
            return;
        }

        needTrackAutoConnect = false;
        if (eventTracker != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("state", "fail");
                object.put("reason", isWifiAvailable() ? "wifi ok,but not find device" : "wifo err");
                eventTracker.report("home", "mDNS", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Auto-connects a newly found device only when checkSupport accepts its MAC. The request is
     * sent with reconnect enabled.
     */
    private void connectByNewDevice(ParcelDeviceData newDevice) {
        if (quasanixManager == null) {
            return;
        }
        boolean lastConnectDevice = quasanixManager.checkSupport(newDevice.mac);
        if (lastConnectDevice) {
            configureConnectData(newDevice);
            sendConnectRequest(newDevice, true);
        }
    }

    /**
     * True when Wi-Fi is connected or the hotspot is on.
     */
    protected boolean isWifiAvailable() {
        return NetworkUtils.isWifiConnected(this) || isWifiApEnabled(this);
    }

    private void startDeviceProbe(String ip) {
        ThreadPools.execute(() -> {
            sendIsAliveRequest(ip);
        });
    }

    /**
     * Runs once, when the device manager opens. If devices are listed, it reports a start event
     * and posts a 60 s timeout that reports failure unless a connect clears the flag first. If
     * none are listed, tracking is turned off.
     */
    private void trackAutoStartConnect() {
        if (!needTrackAutoConnect) {
            return;
        }
        List<ParcelDeviceData> savedDevice = getDiscoveredDevices();
        if (savedDevice != null && savedDevice.size() > 0) {
            needTrackAutoConnect = true;
            if (eventTracker != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("state", "start");
                    object.put("reason", "default");
                    eventTracker.report("home", "mDNS", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mainHandler.postDelayed(() -> {
                leaveAutoConnectTimeout();
            }, 60 * 1000);
        } else {
            needTrackAutoConnect = false;
        }
    }

    /**
     * Copies only binderAlias onto the connected device when the ids match. It is synchronized so
     * connectedDevice cannot be cleared during the copy.
     */
    private synchronized void updateConnectedDevice(ParcelDeviceData device) {
        if (ParcelDeviceData.isSameDeviceId(device, connectedDevice)) {
            connectedDevice.binderAlias = device.binderAlias;
        }
    }

    /**
     * While binderAdded is false, tries each known MAC until addDeviceByMac returns a non-negative
     * code, then stops.
     */
    private void checkBinderAdded() {
        if (!binderAdded && devicesByKey.size() > 0) {
            for (ParcelDeviceData bean : devicesByKey.values()) {
                if (bean != null && bean.mac != null) {
                    int errCode = quasanixManager.addDeviceByMac(bean.mac);
                    if (errCode >= 0) {
                        binderAdded = true;
                        return;
                    }
                }
            }
        }

    }

    private void triggerCheck(CheckTrigger trigger) {
        requestCheck(trigger, null);
    }

    @Override
    public synchronized ParcelDeviceData getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * Returns null until the device manager opens. Otherwise it returns a list filled by
     * queryDevices, which stays empty or partial if that call throws.
     */
    public List<ParcelDeviceData> queryQuasanixDevices() {
        if (!deviceOpened) {
            return null;
        }

        List<ParcelDeviceData> resultList = new ArrayList<>();
        try {
            quasanixManager.queryDevices(resultList);
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Duplicates are ignored, so each listener is held at most once.
     */
    @Override
    public void addDeviceListener(DeviceListener listener) {
        if (!binderChangeListeners.contains(listener)) {
            binderChangeListeners.add(listener);
        }
    }

    @Override
    public void addDeviceListListener(DeviceListListener listener) {
        if (deviceChangeListeners.contains(listener)) {
            deviceChangeListeners.remove(listener);
        }
    }

    /**
     * Debounces refreshes: a new call within 500 ms replaces the pending message 1.
     * refreshUdtOperations then runs on the main thread.
     */
    @Override
    public void startDiscovery() {

        mainHandler.removeMessages(1);
        Message msg = Message.obtain();
        msg.what = 1;
        mainHandler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void addUdtConnectListener(UDTClientManagerImpl.UdtConnectListener l) {
        operationUdtListeners.remove(l);
    }

    @Override
    public void disconnect() {
        triggerCheck(CheckTrigger.MANUAL);
    }

    @Override
    public RemoteControlManager getConnectionManager() {
        return remoteClient;
    }

    /**
     * remoteClient.disconnect runs on the calling thread. The failure report runs on the connect
     * thread with isSocketError false, so no retry is scheduled. Clearing reconnect and realDevice
     * afterwards makes shouldAutoConnect return false until a new request arrives.
     */
    @Override
    public void resetConnection() {
        try {
            remoteClient.disconnect();
            if (connectHandler != null) {
                connectHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onConnectFailed("manual disconnected called", false, ConnectError.invokeDisconnect);
                        if ( connectState.param != null) {
                            connectState.param.reconnect = false;
                            connectState.reconnectCount = -1;
                            connectState.param.realDevice = null;
                        }
                    }
                });
            }
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing and then adding moves an existing listener to the end, so it is held once and
     * called last.
     */
    @Override
    public void addConnectListener(ConnectListener l) {
        if (connectListeners.contains(l)) {
            connectListeners.remove(l);
        }
        connectListeners.add(l);
    }

    @Override
    public synchronized boolean isConnected() {
        return connectedDevice != null;
    }

    @Override
    public boolean isConnecting() {
        return deviceOpened;
    }

    @Override
    public void removeConnectListener(ConnectListener l) {
        if (connectListeners.contains(l)) {
            connectListeners.remove(l);
        }
    }

    /**
     * Forwards to remoteClient.play. A QuasanixException is printed and not passed to the caller.
     */
    @Override
    public void sendCommand(String code, long pressTime, int stop, int tv_model, String ip) {
        try {
                remoteClient.play(code, pressTime, stop, tv_model, ip);
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one manager per app id on first use, sets it up with onActivityCreate and an
     * OperationUdtListener, and caches it.
     */
    @Override
    public UDTOperationClientManager getUdtOperationManager(int appID) {
        if (operationManagers.containsKey(appID)) {
            return operationManagers.get(appID);
        } else {
            UDTOperationClientManager manager = new UDTOperationClientManager(this, appID);
            operationManagers.put(appID, manager);
            manager.onActivityCreate();
            manager.setUdtConnectLister(new OperationUdtListener());
            return manager;
        }
    }

    @Override
    public DeviceManager getDeviceDiscovery() {
        return quasanixManager;
    }

    @Override
    public UDTClientManager getUdtClientManager() {
        return udtClientManager;
    }

    @Override
    public void addStateCallback(StateCallback callback) {
        // Duplicates are ignored. The callbacks run on the main thread once the device manager
        // opens.
        if (!deviceOpenedListeners.contains(callback)) {
            deviceOpenedListeners.add(callback);
        }
    }
    @Override
    public void onAuthSuccess() {
        if (remoteClient != null) {
            remoteClient.releaseService();
        }
    }

    /**
     * Returns a snapshot copy, so later discovery changes do not affect it.
     */
    @Override
    public List<ParcelDeviceData> getSavedDevices() {
        return new ArrayList<>(devicesByKey.values());
    }

    @Override
    public void addConnectionListener(RemoteControlManager.VideoEventListener l) {
        if (!rcEventListeners.contains(l)) {
            rcEventListeners.add(l);
        }
    }

    /**
     * Passes the connected device's extraText to the DeviceDetails and returns its code. A code of
     * 0 and the not-connected case both give -1.
     */
    @Override
    public synchronized int getStatus() {
        if (connectedDevice != null) {
            String extra = connectedDevice.extraText;
            tvController.setExtraText(extra);
            int code = tvController.getCode();
            if (code != 0) {
                return code;
            }
        }
        return -1;
    }

    @Override
    public void removeDeviceListListener(DeviceListListener listener) {
        if (!deviceChangeListeners.contains(listener)) {
            deviceChangeListeners.add(listener);
        }
    }

    /**
     * Marks the connection as no longer initial and sends a fresh request. status becomes
     * ConnectParam.reconnect, which turns on automatic retries.
     */
    @Override
    public void updateDevice(ParcelDeviceData bean, boolean status) {
        if (bean == null) {
            return;
        }
        initialConnect = false;
        bean.isReconnect = false;
        sendConnectRequest(bean, status);
    }

    @Override
    public void setAuthEnabled(String macAddress, boolean reconnect) {
        connectState.reconnectCount = -1;
        sendConnectMessage(new ConnectParam(KeyType.NAME, macAddress, reconnect), 2);
    }

    @Override
    public void setDeviceEnabled(String macAddress, boolean reconnect) {
        connectState.reconnectCount = -1;
        sendConnectMessage(new ConnectParam(KeyType.MAC, macAddress, reconnect), 2);
    }

    @Override
    public void removeUdtConnectListener(UDTClientManagerImpl.UdtConnectListener l) {
        if (!mainUdtListeners.contains(l)) {
            mainUdtListeners.add(l);
        }
    }

    @Override
    public void removeUdtListener(UDTClientManagerImpl.UdtConnectListener l) {
        mainUdtListeners.remove(l);
    }

    @Override
    public void setScreenSize(int keyCode, int type) {
        // Does nothing unless a device is connected.
        if (!isConnected()) {
            return;
        }
        KeyEvent key = null;
        try {
            key = new KeyEvent(keyCode, type);
            remoteClient.sendKey(key, "");
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeConnectionListener(RemoteControlManager.VideoEventListener l) {
        if (rcEventListeners.contains(l)) {
            rcEventListeners.remove(l);
        }
    }

    @Override
    public int getErrorCode() {
        return state;
    }

    /**
     * Posts message 0 to mainHandler 500 ms later, replacing any pending one, so
     * refreshUdtConnections runs once per burst of calls.
     */
    @Override
    public void stopService() {
        mainHandler.removeMessages(0);
        Message msg = Message.obtain();
        msg.what = 0;
        mainHandler.sendMessageDelayed(msg, 500);
    }

    @Override
    public synchronized String getServerAddress() {
        // The connected device's MAC, or null when not connected.
        return connectedDevice != null ? connectedDevice.mac : null;
    }

    @Override
    public String getDeviceName() {
        return DeviceIdHelper.idFromMac(getServerAddress());
    }

    @Override
    public void removeDeviceListener(DeviceListener listener) {
        if (binderChangeListeners.contains(listener)) {
            binderChangeListeners.remove(listener);
        }
    }

    @Override
    public void removeProgressCallback(ProgressCallback callback) {
        if (localBinderListeners.contains(callback)) {
            localBinderListeners.remove(callback);
        }
    }

    @Override
    public void addProgressCallback(ProgressCallback callback) {
        if (!localBinderListeners.contains(callback)) {
            localBinderListeners.add(callback);
        }
    }

    @Override
    public void addUdtListener(UDTClientManagerImpl.UdtConnectListener l) {
        if (!operationUdtListeners.contains(l)) {
            operationUdtListeners.add(l);
        }
    }

    /**
     * Returns an empty list before initRemoteClient; otherwise a list filled by
     * updateDeviceStates.
     */
    @Override
    public List<ParcelDeviceData> getDiscoveredDevices() {
        if (quasanixManager == null) {
            return new ArrayList<>(0);
        }
        List<ParcelDeviceData> resultList = new ArrayList<>();
        quasanixManager.updateDeviceStates(resultList);
        return resultList;
    }

    /**
     * Only the first bind reads support_binder and extra and calls initRemoteClient. Any bind with
     * an appID extra creates a new operation manager and puts it under that id, replacing an
     * earlier entry.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (!bound) {
            bound = true;
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    supportBinder = extras.getBoolean("support_binder");
                    if (extras.containsKey("appID")) {
                        int appID = extras.getInt("appID");
                        UDTOperationClientManager manager = new UDTOperationClientManager(this, appID);
                        operationManagers.put(appID, manager);
                        manager.onActivityCreate();
                        manager.setUdtConnectLister(new OperationUdtListener());
                    }
                    // Must be set here, before initRemoteClient passes it on.
                    extra = extras.getString("extra");
                }
            }
            initRemoteClient();
        } else {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey("appID")) {
                        int appID = extras.getInt("appID");
                        UDTOperationClientManager manager = new UDTOperationClientManager(this, appID);
                        operationManagers.put(appID, manager);
                        manager.onActivityCreate();
                        manager.setUdtConnectLister(new OperationUdtListener());
                    }
                }
            }
        }
        return binder;
    }


    /**
     * Sets up the connect thread, the maps, the synchronized listener lists and the main UDT
     * manager, ready for binder calls and discovery callbacks. keyType is fixed to MAC here before
     * any device enters devicesByKey.
     */
    @Override
    public void onCreate() {
        initConnectThread();
        tvController = new DeviceDetails();
        devicesByKey = new ConcurrentHashMap<>();
        operationManagers = new ConcurrentHashMap<>();
        keyType = KeyType.MAC;

        connectListeners = Collections
                .synchronizedList(new ArrayList<>());
        localBinderListeners = Collections
                .synchronizedList(new ArrayList<>());
        deviceChangeListeners = Collections
                .synchronizedList(new ArrayList<>());
        binderChangeListeners = Collections
                .synchronizedList(new ArrayList<>());
        rcEventListeners = Collections
                .synchronizedList(new ArrayList<>());
        mainUdtListeners = Collections
                .synchronizedList(new ArrayList<>());
        deviceOpenedListeners = Collections
                .synchronizedList(new ArrayList<>());
        udtClientManager = new UDTClientManager(this);
        udtClientManager.setUdtConnectLister(new MainUdtListener());
        udtClientManager.onActivityCreate();


        operationUdtListeners = Collections
                .synchronizedList(new ArrayList<>());

        registerScreenReceiver();
    }

    @Override
    public void onDestroy() {
        // UDT managers and the device manager are shut down before the connect thread stops.
        udtClientManager.onActivityDestroy();
        for (Map.Entry<Integer, UDTOperationClientManager> entry : operationManagers.entrySet()) {
            UDTOperationClientManager manager = entry.getValue();
            manager.onActivityDestroy();
        }


        if (quasanixManager != null) {
            quasanixManager.close();
        }

        bound = false;
        // connectHandler is nulled after the thread quits, so the null checks in posting code drop
        // any later work.
        if (connectThread != null) {
            connectThread.quit();
            connectHandler.removeCallbacksAndMessages(null);
            connectHandler = null;
        }
        unregisterReceiver(screenReceiver);
    }

    /**
     * On API 26 and later, runs as a foreground service. The channel is created first because the
     * builder refers to its id. The same notification id is used for notify and startForeground.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            String NOTICATION_CHANNELID = "102";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTICATION_CHANNELID)
                    .setSmallIcon(R.drawable.icon_app)
                    .setContentText("连接服务运行中")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_app))
                    .setContentTitle("示例应用在后台启动了连接服务").
                            setPriority(1);
            NotificationManagerCompat mNotificationManagerCompat = NotificationManagerCompat.from(this);
            Notification notification = builder.build();
            int mNotifyId = 18;
            mNotificationManagerCompat.notify(mNotifyId, notification);
            startForeground(mNotifyId, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Bridges DeviceManager callbacks: map changes happen on the connect thread, and listener
     * calls happen on the main thread.
     */
    class DeviceDiscoveryListener implements DeviceManager.DeviceManagerListener {
        /**
         * Lowered only by error code 18, from 3 down to 0, and used only in the error text.
         */
        private int retryCount = 3;

        public DeviceDiscoveryListener() {
        }

        /**
         * The map update, notification and possible auto-connect run on the connect thread. The
         * EventBus event is posted at once on the calling thread, even for a null bean.
         */
        @Override
        public void onDeviceAdded(final ParcelDeviceData bean) {
            if (connectHandler != null) {
                connectHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null && getDeviceKey(bean, keyType) != null) {
                            devicesByKey.put(getDeviceKey(bean, keyType), bean);
                            checkBinderAdded();
                            mainHandler.removeCallbacks(notifyDeviceChangeTask);
                            mainHandler.postDelayed(notifyDeviceChangeTask, 0);
                            // Runs after the map update, so a connect attempt finds the new device
                            // among the known ones.
                            connectByNewDevice(bean);
                        }
                    }
                });
            }
            EventBus.getDefault().post(new MdnDeviceChangedEvent(bean,true));
        }

        @Override
        public void onDeviceRemoved(ParcelDeviceData bean) {

        }

        /**
         * Calls each DeviceListener's onDeviceAdded on the main thread, then copies the alias to
         * the connected device if it is the same one.
         */
        @Override
        public void onDeviceUpdated(final ParcelDeviceData bean) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        for (int i = 0; i < binderChangeListeners.size(); i++) {
                            DeviceListener l = binderChangeListeners
                                    .get(i);
                            if (l != null) {
                                l.onDeviceAdded(bean);
                            }
                        }
                        updateConnectedDevice(bean);
                    }
                });
            }
        }

        /**
         * Removes the device from the map on the connect thread and refreshes listeners;
         * connectedDevice is left unchanged.
         */
        @Override
        public void onDeviceGone(final ParcelDeviceData bean) {
            if (connectHandler != null) {
                connectHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null && getDeviceKey(bean, keyType) != null) {
                            devicesByKey
                                    .remove(getDeviceKey(bean, keyType));
                            mainHandler
                                    .removeCallbacks(notifyDeviceChangeTask);
                            mainHandler.postDelayed(
                                    notifyDeviceChangeTask, 0);
                        }
                    }
                });
            }
            EventBus.getDefault().post(new MdnDeviceChangedEvent(bean, false));
        }

        @Override
        public void onWolDeviceAdded(ParcelDeviceData data) {
        }

        /**
         * deviceOpened is set before anything else, so queryQuasanixDevices on the connect thread
         * below returns a non-null list.
         */
        @Override
        public void onOpened() {
            deviceOpened = true;
            trackAutoStartConnect();

            if (null != mainHandler) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceOpenedListeners != null) {
                            synchronized (deviceOpenedListeners) {
                                for (StateCallback callback : deviceOpenedListeners) {
                                    callback.onStateChange();
                                }
                            }
                        }
                    }
                });
            }

            // Seeds the map with each device the manager already knows, then notifies listeners
            // once.
            if (connectHandler != null) {
                connectHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<ParcelDeviceData> data = queryQuasanixDevices();
                        for (ParcelDeviceData bean : data) {
                            if (bean != null && getDeviceKey(bean, keyType) != null) {
                                devicesByKey.put(getDeviceKey(bean, keyType), bean);
                            }
                        }
                        checkBinderAdded();
                        mainHandler.removeCallbacks(notifyDeviceChangeTask);
                        mainHandler.postDelayed(notifyDeviceChangeTask, 0);
                    }
                });
            }

        }

        /**
         * Maps known error codes to messages and sends each as a ConnectError to connection
         * listeners on the calling thread. Example: the first code 18 reads
         * "mRetrySetbindKeyTimes: 3" and lowers the count to 2.
         */
        @Override
        public void onDeviceInfo(String ip, String version, int errCode) {
            String errMsg;
            switch (errCode) {
                case -2: {
                    errMsg = "empty bssid";
                    break;
                }
                case -3: {
                    errMsg = "empty ssid";
                    break;
                }
                case -1: {
                    errMsg = "null bssid";
                    break;
                }
                case 18: {
                    errMsg = "token is invalid, mRetrySetbindKeyTimes: " + retryCount;
                    if (retryCount > 0) {
                        retryCount--;
                    }
                    break;
                }
                default: {
                    errMsg = "get error code: " + errCode;
                }
            }
            Log.e("QuasanixService", "onError ,  message: " + errMsg);
            synchronized (rcEventListeners) {
                for (RemoteControlManager.VideoEventListener l : rcEventListeners) {
                    l.onError(new ConnectError(errMsg, errCode));
                }
            }
        }
    }

    /**
     * Relays operation-manager session changes to operationUdtListeners on the main thread.
     */
    class OperationUdtListener implements UDTClientManagerImpl.UdtConnectListener {

        @Override
        public void onStatusChanged(final boolean isCtrlUdt, final boolean isConnected, final int ip) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (operationUdtListeners) {
                    for (UDTClientManagerImpl.UdtConnectListener l : operationUdtListeners) {
                        l.onStatusChanged(isCtrlUdt, isConnected, ip);
                    }
                    }
                }
            });
        }
    }

    /**
     * Status is relayed on the main thread. A disconnect of a session of the connected device's IP
     * schedules a UDT refresh.
     */
    class MainUdtListener implements UDTClientManagerImpl.UdtConnectListener {
        @Override
        public void onStatusChanged(final boolean isCtrlUdt, final boolean isConnected, final int ip) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mainUdtListeners) {
                    for (UDTClientManagerImpl.UdtConnectListener l : mainUdtListeners) {
                        l.onStatusChanged(isCtrlUdt, isConnected, ip);
                    }
                    }
                }
            });

            if ((isConnected == false) && (getConnectedIpCode() == ip)) {
                stopService();
            }
        }
    }

    /**
     * Connect request. The key-based constructors set keyType, originKeyType and device and leave
     * realDevice null; the device constructor sets realDevice and reconnect. The three-argument
     * key constructor and the device constructor use port 6091, which authenticate receives.
     */
    private class ConnectParam {
        KeyType keyType;
        KeyType originKeyType;
        int port;
        String device;
        boolean valid;
        boolean reconnect;
        ParcelDeviceData realDevice;

        @Override
        public String toString() {
            return "ConnectDataParam{" +
                    "keyType=" + keyType +
                    ", originKeyType=" + originKeyType +
                    ", port=" + port +
                    ", device='" + device + '\'' +
                    ", valid=" + valid +
                    ", reconnect=" + reconnect +
                    ", realDevice=" + realDevice +
                    '}';
        }

        public ConnectParam(KeyType keyType, String device, boolean reconnect) {
            this(keyType, 6091, device, false, reconnect);
        }

        public ConnectParam(KeyType keyType, int port, String device, boolean valid, boolean reconnect) {
            this.keyType = keyType;
            this.port = port;
            this.device = device;
            this.valid = valid;
            this.reconnect = reconnect;
            originKeyType = keyType;
        }

        public ConnectParam(boolean reconnect, ParcelDeviceData device) {
            this.port = 6091;
            this.reconnect = reconnect;
            this.realDevice = device;
        }
    }

    /**
     * connectionOver is false only from the start of connectWithRealDevice until success or
     * failure. reconnectCount is -1 when idle or after success, and otherwise holds the attempt in
     * progress.
     */
    private class ConnectState {
        ConnectParam param;
        AtomicBoolean connectionOver = new AtomicBoolean(true);
        int reconnectCount = -1;

        /**
         * Returns null when there is no param or the param has no device.
         */
        ParcelDeviceData getParamDevice() {
            if (param != null && param.realDevice != null) {
                return param.realDevice;
            }
            return null;
        }

        @Override
        public String toString() {
            return "ConnectDevice{" +
                    "conPorgressOver=" + connectionOver +
                    ", reconnectCount=" + reconnectCount +
                    ", param=" + param +
                    '}';
        }
    }

}
