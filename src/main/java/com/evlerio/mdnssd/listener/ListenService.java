/*
 * Android service that keeps a shared service registry in step with Wi-Fi state and answers bound
 * clients. onCreate resets static state, starts a MessageDispatcher thread, registers a Wi-Fi
 * broadcast receiver and schedules a watchdog. BinderStub queries read from that dispatcher, and
 * its register methods record callbacks in CallbackList under the tags "quasanix" or "rc". The
 * receiver and watchdog either clear the registry and call closeJmdns, or call restartServices.
 * onDestroy clears the running flag, stops the timer and SDPFindDevice, then joins the dispatcher
 * thread and clears the lists.
 */
package com.evlerio.mdnssd.listener;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

import com.evlerio.quasanix.common.aidl.ParcelService;

import com.evlerio.mdnssd.listener.ListenEntry.ListenList;
import com.evlerio.mdnssd.listener.ListenEntry.ListenListRC;
import com.evlerio.mdnssd.listener.proxy.IServiceDNSCallback;
import com.evlerio.mdnssd.listener.proxy.ListenServiceStub;
import common.ServiceRegistry;
import net.NetworkUtils;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.ProtocolVersion;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class ListenService extends Service {

    public static ProtocolVersion getProtocolInfo() {
        return protocolInfo;
    }

    private static volatile AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Static, so every instance in the process shares it. reset sets it true during onCreate, and
     * onDestroy sets it false first; the watchdog restarts only while it is true.
     */
    public static volatile AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Nulls servicePooling so onCreate always builds a new dispatcher. It also clears the static
     * registry, ListenList and SDPFindDevice state left from any earlier instance.
     */
    private void reset() {
        running.set(true);
        servicePooling = null;
        registry.clear();
        ListenList.clearAll();
        SDPFindDevice.reset();
    }

    /**
     * Calls WifiManager's isWifiApEnabled through reflection; any exception, including a null
     * manager or a null result, is printed and reported as false.
     */
    private static boolean isWifiApEnabled(Context context) {
        boolean ret = false;
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            ret = (Boolean) method.invoke(wifiManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Clears the registry, has the dispatcher refresh its address, and starts SDPFindDevice when
     * it is not already working. servicePooling must already exist, which onCreate ensures before
     * the receiver and watchdog are set up.
     */
    private void restartServices() {
        Logger.info(TAG, "to remove all services");
        registry.clear();
        // init
        Logger.info(TAG, "to re-init");
        servicePooling.refreshAddress();
        Logger.info(TAG, "isworking?2 " + SDPFindDevice.isWorking());
        if (!SDPFindDevice.isWorking()) {
            SDPFindDevice.askForDevice(this);
        }
    }

    /**
     * Public and static, so other code sees the same registry; Wi-Fi loss, restartServices and
     * reset all clear it.
     */
    public static ServiceRegistry registry = new ServiceRegistry();
    private static ProtocolVersion protocolInfo = new ProtocolVersion(0x01000300,
            "Quasanix Protocol Version 1.03");

    private MessageDispatcher servicePooling = null;
    private TimerTask watchTask = null;
    private Timer watchTimer = null;
    private HashMap<String, IServiceDNSCallback> clientCallbacks = new HashMap<String, IServiceDNSCallback>();

    /**
     * Each onBind returns a new instance, but every instance works through the same dispatcher and
     * the static CallbackList.
     */
    public class BinderStub extends ListenServiceStub {
        BinderStub() {

        }

        /**
         * Fills the caller's list from the dispatcher, then starts SDPFindDevice if it is idle.
         * Without a dispatcher the list is left as passed in and only an error is logged.
         */
        @Override
        public void getServices(List<ParcelService> services) {
            Logger.debug(TAG, "Start query...");
            if (servicePooling != null) {
                Logger.debug(TAG, "query services");
                servicePooling.getQuasanixServices(services);
                Logger.info(TAG, "isworking?3 " + SDPFindDevice.isWorking());
                if (!SDPFindDevice.isWorking()) {
                    SDPFindDevice.askForDevice(ListenService.this);
                }
            } else {
                Logger.error(TAG, "query Quasanix service send failed");
            }
        }

        @Override
        public void registerAll() {
            Logger.debug(TAG, "Start queryBTService...");
            if (servicePooling != null) {
                servicePooling.ping();
            } else {
                Logger.error(TAG, "request service send failed");
            }

        }

        /**
         * Same flow as getServices, but the list is filled by getWebServices.
         */
        @Override
        public void getRcServices(List<ParcelService> services) {
            Logger.debug(TAG, "Start query...");
            if (servicePooling != null) {
                Logger.debug(TAG, "query services");
                servicePooling.getWebServices(services);
                Logger.info(TAG, "isworking?1 " + SDPFindDevice.isWorking());
                if (!SDPFindDevice.isWorking()) {
                    SDPFindDevice.askForDevice(ListenService.this);
                }
            } else {
                Logger.error(TAG, "query RC service send failed");
            }
        }

        @Override
        public void unregisterAll() {
            // stop removes the "quasanix" callbacks and reset removes the "rc" ones, matching the
            // tags the subscribe methods use.
            CallbackList.unregister("quasanix");
            Logger.debug(TAG, "callback from client removed");
        }

        @Override
        public void reset() {
            CallbackList.unregister("rc");
            Logger.debug(TAG, "callback from client removed");

        }

        /**
         * Stores the callback under the "rc" tag, which reset removes, and posts the types with
         * postAddWebTypes.
         */
        @Override
        public void registerTypes(List<String> types,
                                      IServiceDNSCallback callback) {
            Logger.debug(TAG, "to register callback from rc client");
            CallbackList.register(new CallbackData("rc",
                    callback, types));
            servicePooling.postAddWebTypes(types);
            Logger.debug(TAG, "callback from client registered");
        }

        /**
         * Wraps the single type in a list and registers it under "quasanix", the tag unregisterAll
         * removes, then posts it with postAddJmdnsTypes.
         */
        @Override
        public void registerType(String type, IServiceDNSCallback callback) {
            ArrayList<String> types = new ArrayList<String>();
            types.add(type);
            CallbackList.register(new CallbackData("quasanix",
                    callback, types));
            servicePooling.postAddJmdnsTypes(types);
            Logger.debug(TAG, "callback from client registered");
        }

        /**
         * Adds the callback and types to CallbackList under "quasanix" and posts them with
         * postAddJmdnsTypes, as registerType does, then starts SDPFindDevice if it is idle.
         */
        @Override
        public void unregisterTypes(List<String> types,
                                 IServiceDNSCallback callback) {
            Logger.debug(TAG, "to register callback from quasanix client");
            CallbackList.register(new CallbackData("quasanix",
                    callback, types));
            servicePooling.postAddJmdnsTypes(types);
            Logger.debug(TAG, "callback from client registered");
            Logger.info(TAG, "isworking?4 " + SDPFindDevice.isWorking());
            if (!SDPFindDevice.isWorking()) {
                SDPFindDevice.askForDevice(ListenService.this);
            }
        }
    }

    private Handler clientCallback = new Handler() {

    };

    public ListenService() {

    }

    /**
     * True when Wi-Fi is connected or the soft AP is on; the watchdog uses it to decide whether to
     * restart.
     */
    protected boolean isWifiAvailable() {
        return NetworkUtils.isWifiConnected(this)
                || ListenService.isWifiApEnabled(this);
    }

    /**
     * Maps each broadcast to one of three outcomes: clearing the registry plus closeJmdns, calling
     * restartServices, or, for an AP broadcast with any state but 13, nothing.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "receive BC.");
            String action = intent.getAction();
            Logger.debug(TAG, "WIFI handleEvent, action" + action + ", intent"
                    + intent);
            WifiManager manager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (manager == null) {
                Logger.warn(TAG, "wifi manager is not ready, reinit service");
                registry.clear();
                servicePooling.closeJmdns();
                return;
            }

            // The Wi-Fi state is checked before the action, so while Wi-Fi is enabled every
            // broadcast, AP ones included, is judged by the Wi-Fi network's connection.
            if (WifiManager.WIFI_STATE_ENABLED == manager.getWifiState()) {
                Logger.info(TAG, "wifi enabled");
                ConnectivityManager connectManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectManager == null) {
                    Logger.warn(TAG, "connectivity manager is not ready, reinit service");
                    registry.clear();
                    servicePooling.closeJmdns();
                    return;
                }
                NetworkInfo netInfo = connectManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo == null || !netInfo.isConnected()) {
                    Logger.warn(TAG, "network disconnected, remove all services");
                    registry.clear();
                    servicePooling.closeJmdns();
                } else {
                    Logger.info(TAG, "network connected, reinit service");
                    restartServices();
                }
            }
            else if (new String("android.net.wifi.WIFI_AP_STATE_CHANGED").equals(action)) {
                // 13: soft AP enabled, 14: soft AP failed
                int wifiApState = intent.getIntExtra("wifi_state", 14);
                // A missing extra falls back to 14, so only an explicit 13 restarts.
                if (13 == wifiApState) {
                    Logger.warn(TAG, " WIFI AP is enabled.");
                    restartServices();
                }
            }else {
                Logger.info(TAG, "wifi not enabled, to remove all services");
                registry.clear();
                servicePooling.closeJmdns();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, " ==  ==  ==  ==  ==  == > ListenService.onBind");
        return new BinderStub();
    }

    /**
     * reset runs first because it nulls servicePooling, so the check below always builds and
     * starts a new dispatcher. The receiver and watchdog are set up only after that, since both
     * call into servicePooling.
     */
    @Override
    public void onCreate() {
        Logger.setLevel(android.util.Log.WARN);

        Logger.debug(TAG, " ==  ==  ==  ==  ==  == > ListenService.onCreate");
        reset();

        if (servicePooling == null) {
            servicePooling = new MessageDispatcher(this);
            servicePooling.reset();
            servicePooling.start();
        }
        registerWifiReceiver();
        startWatchdog();
        super.onCreate();
        Logger.debug(TAG, " ==  ==  ==  ==  ==  == > ListenService.onCreate done");
    }

    /**
     * Covers Wi-Fi network and state changes, connectivity changes and soft AP state changes;
     * tearDown unregisters the receiver.
     */
    private void registerWifiReceiver() {
        // register wifi receiver.
        IntentFilter filter = new IntentFilter(
                WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        registerReceiver(wifiReceiver, filter);
        Logger.debug(TAG, "Register wifi BCR success");
    }

    /**
     * running is cleared first so watchdog ticks that read it later skip restartServices. The
     * timer is then cancelled, SDPFindDevice's client is stopped, and tearDown waits for the
     * dispatcher thread.
     */
    @Override
    public void onDestroy() {
        Logger.debug(TAG, " ==  ==  ==  ==  ==  == > ListenService.onDestroy");
        running.set(false);
        if (watchTimer != null) {
            watchTimer.cancel();
        }
        SDPFindDevice.stopClient();
        tearDown();
        super.onDestroy();
        Logger.debug(TAG, " ==  ==  ==  ==  ==  == > ListenService.onDestroy2");
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.debug(TAG, " ==  ==  ==  ==  ==  == > ListenService.onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.debug(TAG, " ==  ==  ==  ==  ==  == > ListenService.onStart");
        super.onStart(intent, startId);
        Logger.debug(TAG, " ==  ==  ==  ==  ==  == > ListenService.onStart done.");
    }

    /**
     * Returning false means Android will not call onRebind when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(TAG, " ==  ==  ==  ==  ==  == > ListenService.onUnbind");
        return false;
    }

    /**
     * join blocks until the dispatcher thread ends after stopLooper. An interrupt while waiting is
     * printed, and the receiver is still unregistered and CallbackList and both listen lists are
     * still cleared.
     */
    private void tearDown() {
        Logger.debug(TAG, "to stop service");
        servicePooling.stopLooper();
        try {
            servicePooling.join();
            Logger.debug(TAG, "service thread stopped");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        unregisterReceiver(wifiReceiver);
        CallbackList.clear();
        ListenList.clearAll();
        ListenListRC.clearAll();
    }

    /**
     * First check runs 30 s after onCreate, then every 60 s. For example, on a tick where Wi-Fi is
     * connected, running is true and isJmdnsCreated returns false, restartServices runs.
     */
    private void startWatchdog() {
        watchTimer = new Timer();
        watchTask = new TimerTask() {
            @Override
            public void run() {
                boolean wifiok = isWifiAvailable();
                Logger.debug(
                        TAG,
                        "watchMdnsService alive mServicePooling:" + servicePooling
                                + "  isRunning:" + servicePooling.isJmdnsCreated()
                                + " wifiok:" + wifiok);
                boolean needReinit = servicePooling == null
                        || servicePooling.isJmdnsCreated() == false;
                if (needReinit && wifiok && running.get()) {
                    restartServices();
                }
            }
        };
        watchTimer.schedule(watchTask, 30000, 60000);
    }

    private static final String TAG = "MDNSSDLSrv";
}
