/*
 * Runs an Android bound service that keeps a registry of remote-control devices found through a
 * separate mDNS listener service, and forwards client requests to worker threads. onCreate resets
 * the shared static state and starts the server thread, the client thread and a Wi-Fi receiver.
 * onBind then binds the listener, whose connection registers the discovery callback and runs a
 * first query. Discovery callbacks add, replace or remove registry entries under the service
 * monitor and post notices to the main-thread handler, which passes them to the single registered
 * ClientListener under callbackLock. onDestroy clears the running flag first, then unbinds, joins
 * the threads and unregisters the receiver.
 */
package com.evlerio.remotecontroller.phone;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;

import server.ServerThread;

import com.evlerio.mdnssd.listener.proxy.IListenService;
import com.evlerio.mdnssd.listener.proxy.IServiceDNSCallback;
import com.evlerio.mdnssd.listener.proxy.ListenServiceStub;
import com.evlerio.mdnssd.listener.proxy.ServiceDNSCallbackStub;

import app.remote.callback.ClientListener;
import app.remote.callback.IRCClientService;
import app.remote.callback.RemoteControlCallback;

import app.mirror4.ConnectThreadPool;
import app.mirror4.RcClientThread;

import com.evlerio.remotecontroller.phone.util.IntentUtil;

import device.DeviceDetails;
import common.DeviceInfo;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.ProtocolVersion;
import common.ServiceRegistry;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most discovery and callback state is static, so it outlives a single service instance in the
 * process; resetState sets it up again on every onCreate.
 */
public class RCClientService extends Service {
    private static final String TAG = "RCClientService";
    /**
     * Fixed protocol descriptor; onCreate logs its version in hex, so 0x01000000 appears as
     * 1000000 through Integer.toHexString.
     */
    private static final ProtocolVersion protocolInfo = new ProtocolVersion(0x01000000, "" +
            "Remote Controller Protocol Version 1.0");
    /**
     * Interface to the mDNS listener service. It is set in onServiceConnected and cleared on
     * disconnect, on unbind and in resetState, so each use first checks it for null.
     */
    private static IListenService mdnssdService = null;
    /**
     * Service types passed to registerTypes; resetState refills it with the single RC type before
     * any registration happens.
     */
    private static List<String> serviceTypes = new ArrayList<String>();
    /**
     * True only after registerTypes succeeded; unbindMdnssdService calls reset on the listener
     * only when this is set.
     */
    private static boolean mdnssdRegistered = false;
    /**
     * The one client listener that receives device notices. It is read and written only while
     * holding callbackLock, and it is dropped when a call reports DeadObjectException.
     */
    private static ClientListener deviceCallback = null;
    /**
     * Empty array used only as the monitor for deviceCallback.
     */
    private static byte[] callbackLock = new byte[]{};
    /**
     * Result of the last bindService call; it guards unbindService so a connection that was never
     * bound is not unbound.
     */
    private static boolean mdnssdBound = false;
    /**
     * Registry of discovered devices shared by every instance; in this class it is changed from
     * the synchronized discovery methods and cleared in onCreate.
     */
    public static ServiceRegistry deviceRegistry = new ServiceRegistry();
    private static ProtocolVersion session = null;
    /**
     * Cleared first in onDestroy; Wake-on-LAN threads poll it and stop sending once it is false.
     */
    static volatile AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Chooses the key and disconnect path in ClientBinder: when set, key-up events and disconnects
     * go to serverThread instead of the client thread.
     */
    private static volatile AtomicBoolean adbEnabled = new AtomicBoolean(false);
    private static boolean wolEnabled = false;
    private String listenAction;
    /**
     * Created on the thread that constructs the service, which for an Android service is the main
     * thread, so every posted notice runs there one at a time in posting order.
     */
    private Handler mainHandler = new Handler();
    /**
     * Created by startClientThread. Most ClientBinder methods call it without a null check, so it
     * must exist before the binder is used; onCreate makes sure of that.
     */
    private RcClientThread clientThread = null;
    private final int port = 5555;
    private ServerThread serverThread = null;
    private AtomicBoolean stateFlag = new AtomicBoolean(false);

    public RCClientService() {
    }

    /**
     * Binds to the listener service named by listenAction after turning the intent into an
     * explicit one; the connection callback does the registration once the binding is up.
     */
    private void bindMdnssd() {
        Intent intent = new Intent(listenAction);

        // BIND_AUTO_CREATE starts the listener if needed; the boolean only tells whether the
        // binding was accepted, not that the service is already connected.
        mdnssdBound = bindService(IntentUtil.resolveExplicitIntent(getApplicationContext(), intent),
                mdnssdConnection, Context.BIND_AUTO_CREATE);
        if (mdnssdBound) {
            Logger.info(TAG, "bind mDNSSD listener.");
        } else {
            Logger.info(TAG, "bind mDNSSD listener failed.");
        }
    }

    /**
     * Connection to the listener service. A connect stores the interface and queues registration
     * and a full query; a disconnect releases the binding and binds again.
     */
    private ServiceConnection mdnssdConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder s) {
            Logger.info(TAG, "onServiceConnected.");
            mdnssdService = ListenServiceStub.asInterface(s);
            Logger.info(TAG, "onServiceConnected done.");
            // Registration and the first query are deferred through the main handler, so they run
            // after this callback returns and on the same thread that delivers device notices.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "to regisiter cb to mDNSSD");
                    // Registering before the query means that any change after the full list is
                    // fetched already reaches serviceListener.
                    mdnssdRegistered = registerCallback();
                    Logger.info(TAG, "to query services");
                    queryServices();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger.debug(TAG, "disconnect service");
            // When the listener process dies, the stale interface is dropped and the binding
            // released, and the flags are reset before bindMdnssd asks for a new connection, which
            // repeats registration and the query.
            mdnssdService = null;
            if (mdnssdBound) {
                Logger.debug(TAG, "to unbind from mdnssd2");
                unbindService(mdnssdConnection);
                mdnssdBound = false;
            }
            mdnssdRegistered = false;
            bindMdnssd();
        }
    };

    /**
     * Hands one added device to the registered listener; it runs on the main thread through
     * mainHandler posts. A DeadObjectException means the client process is gone, so the listener
     * is dropped and later notices only log a warning; any other failure keeps the listener.
     */
    void notifyDeviceAdded(ParcelDeviceData device) {
        synchronized (callbackLock) {
            if (deviceCallback != null) {
                try {
                    deviceCallback.onDeviceAdded(device);
                    Logger.info(TAG, "inform activity on device add done");
                } catch (DeadObjectException e) {
                    Logger.warning(TAG, "sIDeviceCallbackinService dead:" + e.toString());
                    deviceCallback = null;
                } catch (Exception e) {
                    Logger.error(TAG, "inform activity on device add failed." + e.toString());
                    e.printStackTrace();
                }
            } else {
                Logger.warning(TAG, "no callback for service from activity.");
            }
        }
    }

    /**
     * Same contract as notifyDeviceAdded, for removals: called from posted runnables, guarded by
     * callbackLock, and it clears the listener only on DeadObjectException.
     */
    void notifyDeviceRemoved(ParcelDeviceData device) {
        synchronized (callbackLock) {
            if (deviceCallback != null) {
                try {
                    deviceCallback.onDeviceRemoved(device);
                    Logger.info(TAG, "inform activity on device remove done");
                } catch (DeadObjectException e) {
                    Logger.warning(TAG, "sIDeviceCallbackinService dead:" + e.toString());
                    deviceCallback = null;
                } catch (Exception e) {
                    Logger.error(TAG, "inform activity on device remove failed." + e.toString());
                    e.printStackTrace();
                }
            } else {
                Logger.warning(TAG, "no callback for service from activity.");
            }
        }
    }

    /**
     * Discovery events from the listener service arrive here on binder threads. Found and resolved
     * both go through addService, whose exact-match check makes a second report of the same
     * service do nothing. Lost and updated are passed on as Wake-on-LAN events without touching
     * the registry.
     */
    private IServiceDNSCallback serviceListener =
            new ServiceDNSCallbackStub() {
                @Override
                public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                    // A RemoteException from dispatch is swallowed and reported as an unhandled
                    // transaction by returning false; runtime errors are logged and rethrown so
                    // the binder layer still sees them.
                    try {
                        return super.onTransact(code, data, reply, flags);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        Logger.warning(TAG, "Unexpected remote exception" + e.toString());
                        throw e;
                    }
                    return false;
                }

                @Override
                public void onServiceFound(ParcelService serviceInfo) {
                    Logger.info(TAG, "service added:" + serviceInfo.serviceName);

                    addService(serviceInfo);
                }

                @Override
                public void onServiceRemoved(ParcelService serviceInfo) {
                    Logger.info(TAG, "service removed:" + serviceInfo.serviceName);

                    removeService(serviceInfo);
                }

                @Override
                public void onServiceResolved(ParcelService serviceInfo) throws RemoteException {
                    Logger.info(TAG, "service added:" + serviceInfo.serviceName);

                    addService(serviceInfo);
                }

                @Override
                public void onTypeDiscovered(String serviceInformMsg) {
                    Logger.info(TAG, "serviceInformMsg:" + serviceInformMsg);
                }

                @Override
                public void onServiceLost(ParcelService serviceInfo) throws RemoteException {
                    onWolServiceRemoved(serviceInfo);
                }

                @Override
                public void onServiceUpdated(ParcelService serviceInfo) throws RemoteException {
                    onWolServiceAdded(serviceInfo);
                }
            };

    /**
     * Static, so callers can read the descriptor without a service instance.
     */
    public static ProtocolVersion getProtocolInfo() {
        return protocolInfo;
    }

    /**
     * Resets all static discovery and callback state, because an earlier instance in the same
     * process may have left it set. It then marks the service running, starts the server thread
     * and registers the Wi-Fi receiver that onDestroy unregisters. Setting clientThread to null
     * here lets startClientThread create a new one right after.
     */
    private void resetState() {
        clientThread = null;
        mdnssdService = null;
        mdnssdRegistered = false;
        deviceCallback = null;
        mdnssdBound = false;
        serviceTypes.clear();
        serviceTypes.add("_rc._tcp.local.");
        session = new ProtocolVersion();
        running.set(true);
        startServerThread();
        registerWifiReceiver();
    }

    /**
     * Probes TCP port 6088 on ip with a non-blocking connect, polling finishConnect up to 10 times
     * 50 ms apart, about half a second. If the tenth poll still fails, tries reaches 10 and the
     * host counts as unreachable. Any exception, such as a refused connection or an unresolvable
     * host, also gives false. Once opened, the channel is closed in finally.
     */
    static boolean isServerReachable(String ip) {
        boolean connected = false;
        SocketChannel socketChannel = null;

        try {
            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);
            socketChannel.connect(new InetSocketAddress(ip, 6088));
            int tries = 0;
            // Example: if finishConnect first returns true on the third poll, tries stops at 2,
            // which is not 10, so the host counts as reachable.
            while (tries < 10 && !socketChannel.finishConnect()) {
                tries += 1;
                Thread.sleep(50);
            }

            if (tries == 10) {
                Logger.debug(TAG, "Connect to server failed!");
            } else {
                connected = true;
                Logger.debug(TAG, "Connect to server success");
            }

        } catch (Exception e) {
            Logger.error(TAG, "Exception: " + e.toString());
            e.printStackTrace();
        } finally {
            if (socketChannel != null) {
                try {
                    socketChannel.close();
                } catch (Exception e) {
                    Logger.error(TAG, "Exception: " + e.toString());
                }
            }
        }

        return connected;
    }

    /**
     * Binder handed to each bound client. Each method forwards to clientThread or serverThread,
     * and most return 0 whatever happens; only some pass a thread's result through.
     */
    public class ClientBinder extends IRCClientService.Stub {
        @Override
        public int getDeviceList(List<ParcelDeviceData> deviceList) {
            Logger.info(TAG, "queryDevices");
            ParcelDeviceData[] devices = deviceRegistry.getDeviceArray();
            Logger.info(TAG, "queryDevices, name list: ");
            for (int i = 0; i < devices.length; i++) {
                Logger.info(TAG, devices[i].name);
                deviceList.add(devices[i]);
            }

            //notify the IP set changed, need to refresh the SDP
            refreshSdp();
            if (wolEnabled) {
                onWolHook();
            }

            return 0;
        }

        @Override
        public void setDeviceCallback(ClientListener cb) {
            // Replaces any earlier listener, so only one client receives notices at a time.
            synchronized (callbackLock) {
                deviceCallback = cb;
            }
        }

        @Override
        public void unregisterCallback() {
            synchronized (callbackLock) {
                deviceCallback = null;
            }
        }

        @Override
        public void setSettings(RemoteControlCallback cb) {
            // The same callback goes to both threads; serverThread may be absent, but clientThread
            // is expected to be there.
            clientThread.setCallback(cb);
            if (serverThread != null) {
                serverThread.setCallback(cb);
            }
        }

        @Override
        public int connectDevice(String deviceToken, String uuid, String connectIp, int platformId, String bindToken) {
            Logger.debug(TAG, "connect enter, ip: " + connectIp + " type: " + bindToken + " port: " + platformId);
            // bindToken is only logged, as the type, and platformId is logged as the port; the
            // thread receives the token, uuid, IP and platform id.
            int ret = clientThread.connectDeviceAsync(deviceToken, uuid, connectIp, platformId);
            Logger.info(TAG, "called connect");
            return ret;
        }

        @Override
        public int dispatchKeyEvent(int platform, KeyEvent keyEvent, String options) {
            // A null event returns -1 before any routing.
            if (keyEvent == null) {
                return -1;
            }

            //when adb enabled, from client send keys or text to adb server. else, from client send keys to UI thread
            if (adbEnabled.get()) {
                // In ADB mode only key-up events are sent, so one press gives one key, and the
                // server thread's result is returned; key-down events fall through and return 0.
                if (serverThread != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return serverThread.sendKey(keyEvent.getKeyCode(), options);
                }
            } else {
                // Otherwise every action, down and up, goes to the client thread together with its
                // platform id.
                clientThread.sendKey(platform, keyEvent, options);
            }
            Logger.debug(TAG, "called sendKey, adb? " + adbEnabled.get());

            return 0;
        }

        @Override
        public int dispatchMotionEvent(int platform, MotionEvent pointer, String options) {
            clientThread.sendTouchEvent(platform, pointer, options);
            return 0;
        }

        @Override
        public int dispatchCommand(int cmd, int flag, String options) {
            clientThread.sendCommand(cmd, flag, options);
            return 0;
        }

        @Override
        public int connectToServer(String deviceToken, String connectIp, String name) {
            Logger.debug(TAG, "connect enter");
            int ret = clientThread.connectToServer(deviceToken, connectIp, name);
            Logger.info(TAG, "called connect");
            return ret;
        }

        @Override
        public int playMedia(String deviceToken, String connectIp, int platformId, String bindToken) throws RemoteException {
            // Reuses connectDevice: this method's deviceToken is passed as the uuid argument, and
            // the device token argument is null.
            return this.connectDevice(null, deviceToken, connectIp, platformId, bindToken);
        }

        @Override
        public int setVideoInfo(int position, ParcelVideoBasicInfo basicInfo, ParcelEvlerioVideoInfo videoInfo) {
            Logger.info(TAG, "play enter");
            clientThread.playVideo(position, basicInfo, videoInfo);
            Logger.info(TAG, "called play");
            return 0;
        }

        @Override
        public int setRegion(int left, int top, int right, int bottom) {
            clientThread.sendPosition(left, top, right, bottom);
            return 0;
        }

        @Override
        public boolean isReady() throws RemoteException {
            // The client thread's connecting state is reported as readiness.
            return clientThread.isConnecting();
        }

        @Override
        public void setMode(int mode) {
            // The mode argument is not read; the call disconnects either the ADB link or the
            // client connection, depending on adbEnabled.
            Logger.debug(TAG, "disConnect enter");
            //when adb enabled, from client disconnect adb. else, from client disconnect connection
            if (adbEnabled.get()) {
                if (serverThread != null) {
                    serverThread.disconnect();
                }
            } else {
                clientThread.disconnectAsync();
                Logger.info(TAG, "called disConnect");
            }
        }

        @Override
        public String getRemoteInfo() throws RemoteException {
            return clientThread.getConnectIp();
        }

        @Override
        public boolean isConnected() throws RemoteException {
            return clientThread.isConnected();
        }

        @Override
        public void reset() throws RemoteException {
            clientThread.release();
        }

        @Override
        public void start2() throws RemoteException {
            clientThread.stopConnectionAsync();
        }

        @Override
        public int pair(String connectId, String bindToken) throws RemoteException {
            // Delegates with a null device token, connectId as the IP and bindToken as the name.
            return connectToServer(null, connectId, bindToken);
        }

        @Override
        public void disconnect() throws RemoteException {
            clientThread.sendVersion(null);
        }

        @Override
        public void unregisterListener() {
            // Clears the callbacks on both threads, the reverse of setSettings.
            clientThread.clearCallback();
            if (serverThread != null) {
                serverThread.removeCallback();
            }
        }

        //wol
        @Override
        public void bindDevice(String deviceToken, String bindToken) {
            // Without a MAC no packet can be built, so the wake-up is only logged as failed;
            // otherwise the packet thread starts and this returns at once.
            if (bindToken == null) {
                Logger.error(TAG, "Using mac is null, wakeup failed!");
            } else {
                sendWakeOnLan(deviceToken, bindToken);
            }
        }

        @Override
        public int sendCommand(int cmd, int flag, String options) throws RemoteException {
            clientThread.sendInputControl(cmd, flag, options);
            return 0;
        }

        @Override
        public int getStatus() {
            onWolHook();
            return 0;
        }
    }

    /**
     * Rebuilds the registry from scratch. cleanServices posts a removal for every current entry
     * and empties the registry, then each service the listener reports goes through addService,
     * which posts an addition. Since both use the same handler, clients get all removals before
     * the new additions. A failure part way through leaves the registry holding only what was
     * added so far.
     */
    public void queryServices() {
        if (mdnssdService != null) {
            Logger.info(TAG, "To post query to mdnssd.");
            try {
                cleanServices();
                List<ParcelService> serviceList = new ArrayList<ParcelService>();
                mdnssdService.getRcServices(serviceList);
                for (ParcelService service : serviceList) {
                    addService(service);
                }
                Logger.info(TAG, "Query done");
            } catch (Exception e) {
                Logger.error(TAG, "query service send error.");
                e.printStackTrace();
            }
        } else {
            Logger.info(TAG, "Query service not available.");
        }
    }

    /**
     * Sends the same listener query as queryServices but keeps the registry as it is; the returned
     * list is not read here.
     */
    public void refreshSdp() {
        if (mdnssdService != null) {
            Logger.info(TAG, "To post refresh SDP");
            try {
                List<ParcelService> serviceList = new ArrayList<ParcelService>();
                mdnssdService.getRcServices(serviceList);
            } catch (Exception e) {
                Logger.error(TAG, "refresh SDP service send error.");
                e.printStackTrace();
            }
        } else {
            Logger.info(TAG, "Refresh SDP service not available.");
        }
    }

    /**
     * Creates and starts the server thread only once; later calls do nothing while the field is
     * set.
     */
    public void startServerThread() {
        if (serverThread == null) {
            serverThread = new ServerThread();

            Logger.info(TAG, "thread is not alive. restart.");
            serverThread.start();
        }
    }

    /**
     * Starts a client thread only when the field is null, which resetState ensures during
     * onCreate.
     */
    public void startClientThread() {
        if (clientThread == null) {
            clientThread = new RcClientThread(this);

            Logger.info(TAG, "thread is not alive. restart.");
            clientThread.start();
        }
    }

    /**
     * Asks the server thread to stop and blocks until it exits; an interrupt ends the wait early
     * and is only printed.
     */
    public void stopServerThread() {
        if (serverThread != null) {
            serverThread.stopThread();

            try {
                serverThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger.debug(TAG, "client thread stopped");
    }

    /**
     * quit and then join, so onDestroy does not go on until the client thread has ended.
     */
    public void stopClientThread() {
        if (clientThread != null) {
            clientThread.quit();
            try {
                clientThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger.debug(TAG, "client thread stopped");
    }

    public void stopConnectService() {
        Logger.info(TAG, "To stopConnect service");
        Logger.info(TAG, "Stop service done");
    }

    /**
     * Takes down the listener link in order: reset the registration on the remote side while the
     * interface still works, drop the interface, unbind, then empty the registry with removal
     * notices. If the remote reset throws, the interface stays set, but unbinding and cleanup
     * still run.
     */
    private void unbindMdnssdService() {
        Logger.debug(TAG, "unbindMdnssdService");
        if (mdnssdService != null) {
            Logger.debug(TAG, "To remove callback on mdnssd.");
            try {
                if (mdnssdRegistered) {
                    mdnssdService.reset();
                    Logger.info(TAG, "callback removed");
                    mdnssdRegistered = false;
                }
                mdnssdService = null;
            } catch (Exception e) {
                Logger.error(TAG, "remove callback error.");
                e.printStackTrace();
            }
        }

        if (mdnssdBound) {
            Logger.debug(TAG, "to unbind from mdnssd");
            unbindService(mdnssdConnection);
            mdnssdBound = false;
        }
        cleanServices();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, " ==  ==  ==  ==  ==  == > onBind");

        // The listener action depends on the binding intent: a null intent, or one whose string
        // form lacks tvassistant, gets the default action, and any other gets the tvassistant
        // variant. Each onBind calls bindMdnssd again.
        if (intent == null || !intent.toString().contains("tvassistant")) {
            listenAction = "evlerio.mdnssd.listener.aidl.IListenService";
        } else {
            listenAction = "evlerio.mdnssd.listener.aidl.IListenService.tvassistant";
        }
        bindMdnssd();
        if (wolEnabled) {
            onWolHook();
        }
        // A new binder is made on each onBind call, but every binder works on the same static
        // state.
        return new ClientBinder();
    }

    @Override
    public void onCreate() {
        Logger.setLevel(5);
        Logger.info(TAG, " ==  ==  ==  ==  ==  == > onCreate");
        Logger.warning(TAG, "Remote Controller Protocol version:" +
                "0x" + Integer.toHexString(protocolInfo.getVersion()) +
                " desc:" + protocolInfo.getDescription());
        Logger.warning(TAG, "Remote Controller version: 2012-11-28");
        // Order matters: resetState sets clientThread to null, so startClientThread must come
        // after it, and the registry is cleared afterwards so no entry from an earlier instance
        // survives.
        resetState();
        startClientThread();
        deviceRegistry.clear();
        super.onCreate();
        Logger.info(TAG, " ==  ==  ==  ==  ==  == > onCreate done");
        ConnectThreadPool.create(2, 2, 10L, TimeUnit.SECONDS, "connect");
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, " ==  ==  ==  ==  ==  == > RCClientService.onDestroy");
        // running goes false before anything else, so any Wake-on-LAN loop stops sending at its
        // next check.
        running.set(false);
        unbindMdnssdService();

        stopClientThread();

        stopConnectService();

        stopServerThread();

        // Pairs with the registerReceiver call made in resetState during onCreate.
        unregisterReceiver(wifiReceiver);

        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.info(TAG, " ==  ==  ==  ==  ==  == > onRebind");
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        Logger.info(TAG, " ==  ==  ==  ==  ==  == > onStartCommand");
        return super.onStartCommand(intent, flag, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(TAG, " ==  ==  ==  ==  ==  == > onUnbind");
        // Returning false tells the system not to call onRebind for later binds.
        return false;
    }

    /**
     * Watches Wi-Fi network and hotspot broadcasts; it only ever removes ADB entries and otherwise
     * just logs. The checks run in this order: a missing WifiManager, Wi-Fi enabled with or
     * without a connected Wi-Fi network, a hotspot state change, and last any other case with
     * Wi-Fi not enabled.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(TAG, "receive BC.");
            String action = intent.getAction();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                Logger.warning(TAG, "wifi manager is not ready, reinit service");
            } else if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {
                Logger.debug(TAG, "wifi enabled");
                ConnectivityManager conManager = (ConnectivityManager) context.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conManager == null) {
                    Logger.warning(TAG, "connectivity manager is not ready, reinit service");
                } else {
                    // Uses the Wi-Fi NetworkInfo; a null result is treated the same as
                    // disconnected.
                    NetworkInfo nwkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (nwkInfo != null && nwkInfo.isConnected()) {
                        Logger.debug(TAG, "network connected, reinit service");
                    } else {
                        Logger.warning(TAG, "network disconnected, remove all services");
                        removeAdbDevices();
                    }
                }
            } else if (new String("android.net.wifi.WIFI_AP_STATE_CHANGED").equals(action)) {
                // 13: access point enabled, 14: access point failed
                if (13 == intent.getIntExtra("wifi_state", 14)) {
                    Logger.warning(TAG, " WIFI AP is enabled.");
                }
            } else {
                // Reached for a network broadcast while Wi-Fi is not enabled, so the ADB entries
                // are dropped.
                Logger.debug(TAG, "wifi not enabled, to remove all services");
                removeAdbDevices();
            }
        }
    };

    /**
     * Removes only entries whose type is "_adb._quasanix." (case-insensitive), posting one removal
     * notification for each.
     */
    synchronized void removeAdbDevices() {
        Logger.info(TAG, "remove ADB device");
        List<DeviceInfo> deviceList = deviceRegistry.getAll();
        // Walks from the end so that removing an entry during the loop cannot shift the entries
        // still to be visited.
        for (int i = deviceList.size() - 1; i >= 0; --i) {
            DeviceInfo deviceInfo = deviceList.get(i);
            if (deviceInfo != null && "_adb._quasanix.".equalsIgnoreCase(deviceInfo.type)) {
                // The notice is built from the entry's own name, type, IP and extra fields, with
                // no text record. It is posted, so clients get it on the main thread after this
                // synchronized method has finished removing.
                final ParcelDeviceData device = new ParcelDeviceData(deviceInfo.deviceName,
                        deviceInfo.type, deviceInfo.getIp(), null, deviceInfo.extra);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDeviceRemoved(device);
                    }
                });

                deviceRegistry.remove(deviceInfo);
            }
        }
    }

    /**
     * Handles a found or resolved service under the service monitor. An exact match already in the
     * registry ends the call, so repeated reports are ignored. Otherwise it replaces a similar
     * entry, or failing that a similar ADB entry, and adds the new one. Clients get the replaced
     * entry's removal before the addition because both pass through the same handler in order.
     */
    private synchronized void addService(ParcelService serviceInfo) {
        final DeviceInfo deviceInfo = new DeviceInfo(serviceInfo);
        if (deviceRegistry.find(deviceInfo) != null) {
            Logger.info(TAG, "already exist: name[" + deviceInfo.serviceName + "] type[" + deviceInfo.type
                    + "] ip[" + deviceInfo.getIp() + "] port[" + deviceInfo.port + "]");
            return;
        }

        Logger.debug(TAG, "new!!!!: name[" + deviceInfo.serviceName + "] type[" + deviceInfo.type + "] ip["
                + deviceInfo.getIp() + "] port[" + deviceInfo.port + "] text[" + deviceInfo.txtRecord + "]");

        //need to before the element is added
        DeviceInfo existedDeviceInfo = deviceRegistry.findSimilar(deviceInfo);
        if (existedDeviceInfo != null) {
            Logger.warning(TAG, "Similar:new: name[" + existedDeviceInfo.serviceName + "] type["
                    + existedDeviceInfo.type + "] ip[" + existedDeviceInfo.getIp() + "] port["
                    + existedDeviceInfo.port + "]");

            // The removal notice is built from the old entry's own text record, with the same
            // detail fields that an addition notice carries.
            DeviceDetails details = new DeviceDetails();
            details.parse(existedDeviceInfo.txtRecord);
            final ParcelDeviceData device = new ParcelDeviceData(existedDeviceInfo.deviceName,
                    existedDeviceInfo.type, existedDeviceInfo.getIp(), existedDeviceInfo.txtRecord, details.getPlatformId(), details.getBindType(), details.isOnline());
            device.tvApMac = details.getTvApMac();
            device.operator = details.getOperator();
            device.wol = details.getWol();
            device.version = details.getVersion();
            device.apMac = details.getApMac();
            device.milinkVersion = details.getMilinkVersion();
            device.versionCode = details.getVersionCode();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDeviceRemoved(device);
                }
            });

            deviceRegistry.remove(existedDeviceInfo);

        } else {
            // When no similar quasanix entry exists, a matching ADB entry for the same device is
            // replaced by this one.
            DeviceInfo adbDeviceInfo = deviceRegistry.findSimilarAdb(deviceInfo);
            // The type is checked again here, so a similar entry of any other type is left in
            // place and both stay in the registry.
            if (adbDeviceInfo != null && adbDeviceInfo.type.equalsIgnoreCase("_adb._quasanix.")) {
                Logger.warning(TAG, "Find similar adb device, replace it with quasanix device");

                final ParcelDeviceData device = new ParcelDeviceData(adbDeviceInfo.deviceName,
                        adbDeviceInfo.type, adbDeviceInfo.getIp(), null);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDeviceRemoved(device);
                    }
                });

                deviceRegistry.remove(adbDeviceInfo);
            }

        }

        deviceRegistry.add(deviceInfo);
        // Reads back the stored entry and parses its text record into the platform id, bind type,
        // online state and the extra fields copied below.
        DeviceInfo newDeviceInfo = deviceRegistry.find(deviceInfo);
        DeviceDetails details = new DeviceDetails();
        details.parse(newDeviceInfo.txtRecord);
        final ParcelDeviceData device = new ParcelDeviceData(newDeviceInfo.deviceName,
                newDeviceInfo.type, newDeviceInfo.getIp(), newDeviceInfo.txtRecord,
                details.getPlatformId(), details.getBindType(), details.isOnline());
        device.tvApMac = details.getTvApMac();
        device.operator = details.getOperator();
        device.wol = details.getWol();
        device.version = details.getVersion();
        device.apMac = details.getApMac();
        device.milinkVersion = details.getMilinkVersion();
        device.versionCode = details.getVersionCode();

        Logger.info(TAG, "device add, name:" + newDeviceInfo.deviceName + " type:" + newDeviceInfo.type);
        // Posted last, so in a replacement the client sees the old entry's removal first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDeviceAdded(device);
            }
        });
    }

    /**
     * Posts one removal notice per entry, then empties the registry. The list from getAll is
     * locked while it is walked, and the whole method holds the service monitor like the other
     * registry changes.
     */
    private synchronized void cleanServices() {
        Logger.info(TAG, "serviceClean");

        List<DeviceInfo> deviceList = deviceRegistry.getAll();

        synchronized (deviceList) {
            for (DeviceInfo deviceInfo : deviceList) {
                DeviceDetails details = new DeviceDetails();
                details.parse(deviceInfo.txtRecord);
                final ParcelDeviceData device = new ParcelDeviceData(deviceInfo.deviceName,
                        deviceInfo.type, deviceInfo.getIp(), deviceInfo.txtRecord,
                        details.getPlatformId(), details.getBindType(), details.isOnline());
                Logger.debug(TAG, "device remove, name:" + deviceInfo.deviceName +
                        " type:" + deviceInfo.type);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDeviceRemoved(device);
                    }
                });
            }
        }
        Logger.info(TAG, "to clean list");
        deviceRegistry.clear();
    }

    private synchronized void removeService(ParcelService serviceInfo) {
        final DeviceInfo deviceInfo = new DeviceInfo(serviceInfo);
        DeviceInfo existDeviceInfo;
        if (deviceInfo.hosts == null || deviceInfo.getIp().equalsIgnoreCase("0.0.0.0")) {
            existDeviceInfo = deviceRegistry.findByName(serviceInfo.serviceName, serviceInfo.serviceType);

            if (existDeviceInfo == null) {
                Logger.warning(TAG, "can not find the service by name");
                return;
            }
        } else {
            existDeviceInfo = deviceRegistry.findSimilar(deviceInfo);

            if (existDeviceInfo == null) {
                Logger.warning(TAG, "can not find the service");
                return;
            }

        }

        DeviceDetails details = new DeviceDetails();
        details.parse(existDeviceInfo.txtRecord);
        final ParcelDeviceData device = new ParcelDeviceData(existDeviceInfo.deviceName,
                existDeviceInfo.type, existDeviceInfo.getIp(), existDeviceInfo.txtRecord,
                details.getPlatformId(), details.getBindType(), details.isOnline());
        Logger.debug(TAG, "device remove, name:" + existDeviceInfo.deviceName +
                " type:" + existDeviceInfo.type);
        device.tvApMac = details.getTvApMac();
        device.operator = details.getOperator();
        device.wol = details.getWol();
        device.version = details.getVersion();
        device.apMac = details.getApMac();
        device.milinkVersion = details.getMilinkVersion();
        device.versionCode = details.getVersionCode();
        // The registry entry is removed before the notice is posted, so when clients react the
        // device is already missing from getDeviceList.
        deviceRegistry.remove(existDeviceInfo);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDeviceRemoved(device);
            }
        });

    }

    /**
     * Registers serviceTypes with serviceListener on the listener service. It returns true only
     * when that call completed, and false when the interface is missing or the call throws
     * RemoteException; the caller stores the result in mdnssdRegistered.
     */
    private boolean registerCallback() {

        try {
            if (mdnssdService != null) {
                mdnssdService.registerTypes(serviceTypes, serviceListener);
                Logger.info(TAG, "Register CB success.");
                return true;
            } else {
                Logger.warning(TAG, "Register CB failed.");
            }
        } catch (android.os.RemoteException ex) {
            Logger.error(TAG, "Register callback error: " + ex.toString());
            ex.printStackTrace();
        }
        return false;
    }

    public void onWolHook() {
    }


    /**
     * Listens for Wi-Fi network state changes and for hotspot state changes; the hotspot action is
     * given as a raw string.
     */
    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        registerReceiver(wifiReceiver, intentFilter);
        Logger.info(TAG, "Register wifi BCR success");
    }

    /**
     * Sends Wake-on-LAN packets on a new thread, so bindDevice returns at once; host is the
     * address probed to decide when to stop, and hostMac is the colon-separated target MAC.
     */
    private void sendWakeOnLan(final String host, final String hostMac) {

        new Thread(new Runnable() {
            // UDP broadcast packets are not guaranteed to be delivered, so send 5 magic packets
            // per round and check whether the host answers, for up to 20 rounds.
            @Override
            public void run() {


                // Each hex group becomes one byte, and a group that fails to parse becomes 0.
                // Example: 00:1a:2b:3c:4d:5e gives the bytes 0x00, 0x1a, 0x2b, 0x3c, 0x4d and
                // 0x5e.
                String[] elements = hostMac.split(":");
                byte[] macAddress = new byte[6];
                for (int i = 0; i < elements.length; i++) {
                    int temp = 0;
                    try {
                        temp = Integer.parseInt(elements[i], 16);
                    } catch (Exception ex) {
                        Logger.error(TAG, "Exception: " + ex.toString());
                    }
                    macAddress[i] = (byte) temp;
                }

                // Magic packet layout: 6 bytes of 0xFF, then the MAC repeated 16 times, for 6 + 16
                // × 6 = 102 bytes.
                byte[] bytes = new byte[6 + 16 * macAddress.length];
                for (int i = 0; i < 6; i++) {
                    bytes[i] |= (byte) 0xff;
                }

                // Copy i lands at offset i × 6, so the first copy starts right after the 0xFF
                // header at byte 6 and the sixteenth ends at byte 101.
                for (int i = 1; i <= 16; i++)
                    System.arraycopy(macAddress, 0, bytes, i * 6, 6);


                InetAddress address = null;
                try {
                    // The target defaults to the limited broadcast address and can be changed
                    // through the tvassistant.wol.address system property.
                    address = InetAddress.getByName(System.getProperty("tvassistant.wol.address", "255.255.255.255"));
                } catch (Exception e) {
                    Logger.error(TAG, "Exception: " + e.toString());
                }
                DatagramPacket p = new DatagramPacket(bytes, bytes.length, address, 40000);
                DatagramSocket s = null;
                try {
                    s = new DatagramSocket();
                } catch (Exception e) {
                    Logger.error(TAG, "Exception: " + e.toString());
                    e.printStackTrace();
                }

                int tries = 0;
                // Each round sends up to 5 packets 100 ms apart and then probes the host, for at
                // most 20 rounds. At worst that is about 20 × (0.5 s sending + 0.5 s probing),
                // roughly 20 seconds. The loop also ends as soon as running goes false, and it
                // never starts if no socket could be opened.
                while (running.get() && s != null && tries < 20) {
                    tries++;

                    for (int i = 0; i < 5 && running.get(); i++) {
                        try {
                            s.send(p);
                        } catch (Exception e) {
                            Logger.error(TAG, "Exception: " + e.toString());
                            e.printStackTrace();
                        }

                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            Logger.error(TAG, "Exception: " + e.toString());
                        }
                    }

                    // A successful probe ends the rounds early because the host is answering.
                    if (isServerReachable(host)) {
                        break;
                    }
                }
                if (s != null) {
                    s.close();
                }
            }
        }).start();
    }

    /**
     * Delivers a Wake-on-LAN device report to the listener, with the same locking and dead-client
     * handling as notifyDeviceAdded.
     */
    void notifyWolDeviceAdded(ParcelDeviceData device) {
        synchronized (callbackLock) {
            if (deviceCallback != null) {
                try {
                    deviceCallback.onWolDeviceAdded(device);
                    Logger.info(TAG, "inform activity on WOL device add done");
                } catch (DeadObjectException e) {
                    Logger.warning(TAG, "sIDeviceCallbackinService dead:" + e.toString());
                    deviceCallback = null;
                } catch (Exception e) {
                    Logger.error(TAG, "inform activity on WOL device add failed." + e.toString());
                    e.printStackTrace();
                }
            } else {
                Logger.warning(TAG, "no callback for service from activity.");
            }
        }
    }

    /**
     * Removal counterpart, delivered through onDeviceGone with the same dead-client handling.
     */
    void notifyWolDeviceRemoved(ParcelDeviceData device) {

        synchronized (callbackLock) {
            if (deviceCallback != null) {
                try {
                    deviceCallback.onDeviceGone(device);
                    Logger.info(TAG, "inform activity on WOL device remove done");
                } catch (DeadObjectException e) {
                    Logger.warning(TAG, "sIDeviceCallbackinService dead:" + e.toString());
                    deviceCallback = null;
                } catch (Exception e) {
                    Logger.error(TAG, "inform activity on WOL device remove failed." + e.toString());
                    e.printStackTrace();
                }
            } else {
                Logger.warning(TAG, "no callback for service from activity.");
            }
        }
    }

    /**
     * Builds a notice directly from an updated service, using its last host as the IP, and posts
     * it; the registry is neither read nor changed.
     */
    private synchronized void onWolServiceAdded(ParcelService service) {

        DeviceDetails details = new DeviceDetails();
        details.parse(service.txtRecord);
        final ParcelDeviceData device = new ParcelDeviceData(service.serviceName, service.serviceType,
                service.getLastHost(), service.txtRecord, details.getPlatformId(),
                details.getBindType(), details.isOnline());
        Logger.debug(TAG, "WOL device added, name: " + service.serviceName + " type: " + service.serviceType);
        device.tvApMac = details.getTvApMac();
        device.operator = details.getOperator();
        device.wol = details.getWol();
        device.version = details.getVersion();
        device.apMac = details.getApMac();
        device.milinkVersion = details.getMilinkVersion();
        device.versionCode = details.getVersionCode();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyWolDeviceAdded(device);
            }
        });
    }

    /**
     * Lost-service counterpart. Unlike the added case it leaves the extra detail fields unset and
     * keeps only what the constructor takes.
     */
    private synchronized void onWolServiceRemoved(ParcelService service) {

        DeviceDetails details = new DeviceDetails();
        details.parse(service.txtRecord);
        final ParcelDeviceData device = new ParcelDeviceData(service.serviceName, service.serviceType,
                service.getLastHost(), service.txtRecord, details.getPlatformId(),
                details.getBindType(), details.isOnline());
        Logger.debug(TAG, "WOL device remove, name: " + service.serviceName + " type: " + service.serviceType);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyWolDeviceRemoved(device);
            }
        });
    }

}
