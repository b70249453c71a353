/*
 * Coordinates mDNS discovery for client apps. start fills in the local service record and
 * registers broadcast receivers, then a looper thread posts the first JmDnsThread start; later
 * start, reset and close requests are posted to that thread's handler. The client state changed
 * through the binder methods (features, published services, callbacks and subscriptions keyed by
 * service type) is kept in tables here. It is replayed onto the JmDNS thread each time that thread
 * is started or reset. Device events arrive through updateService and removeService and are routed
 * to the DeviceListenManager for their type, while a periodic network check posts a start or reset
 * when needed.
 */
package com.xiaomi.milink.discover.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.xiaomi.milink.discover.aidl.UDTDiscoverCallback;
import com.xiaomi.milink.udt.util.NetworkUtils;

import common.DeviceInfo;
import common.ServiceRegistry;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoverManager {
    /**
     * 日志tag
     */
    final static String TAG = DiscoverManager.class.getName();

    /**
     * 持有的服务
     */
    final Context context;

    /**
     * 回调map
     */
    private Map<Integer, UDTDiscoverCallback> callbacks = new Hashtable<Integer, UDTDiscoverCallback>();

    /**
     * 注册的feature map
     */
    private Map<Integer, String> features = new Hashtable<Integer, String>();

    /**
     * 发布的服务信息
     */
    private DeviceInfo publishedInfo = new DeviceInfo();

    /**
     * 本服务信息
     */
    DeviceInfo localInfo = new DeviceInfo();

    /**
     * 设备监听map
     */
    private Map<String, DeviceListenManager> listeners = new Hashtable<String, DeviceListenManager>();

    /**
     * 注册服务列表
     */
    private ServiceRegistry registeredServices = new ServiceRegistry();

    /**
     * JmDNS线程
     */
    private JmDnsThread jmdnsThread = null;

    /**
     * 服务注册信息
     */
    private String txtRecord = "";

    /**
     * 网络检查定时器任务
     */
    private TimerTask checkTask = null;

    /**
     * 网络检查定时器
     */
    private Timer checkTimer = null;

    /**
     * 内部handler对象
     */
    Handler handler = null;

    /**
     * A zero-length array used only as a monitor. startJmdnsService, ensureJmdnsService,
     * stopJmdnsService and DeviceNameReceiver all synchronize on it.
     */
    byte[] lock = new byte[0];

    /**
     * 有线网络广播监听
     */
    private BroadcastReceiver ethReceiver = new EthStateReceiver(this);

    /**
     * wifi 广播监听
     */
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    /**
     * 开屏广播监听
     */
    private BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(this);

    /**
     * 设备名称广播监听
     */
    private BroadcastReceiver deviceNameReceiver = new DeviceNameReceiver(this);


    public DiscoverManager(Context context) {
        this.context = context;
    }


    /**
     * Posts a start to the looper thread. Until ServiceLooperThread has created the handler, the
     * request is only logged and dropped.
     */
    final void postStart() {
        if (handler != null) {
            handler.post(new StartServiceRunnable(this));
        } else {
            Log.e(TAG, "Handler not ready, start JmDNS service failed!");
        }
    }


    final void postReset() {
        if (handler != null) {
            handler.post(new ResetServiceRunnable(this));
        } else {
            Log.e(TAG, "Handler not ready, reset JmDNS service failed!");
        }
    }


    private void postClose() {
        if (handler != null) {
            handler.post(new CloseServiceRunnable(this));
        } else {
            Log.e(TAG, "Handler not ready, close JmDNS service failed!");
        }
    }


    /**
     * If a JmDNS thread exists, it is reset in place; otherwise a new one is started and awaited.
     * In both cases the own service, the registered services and the subscriptions are then pushed
     * to it again.
     */
    final void startJmdnsService() {
        synchronized (lock) {
            if (jmdnsThread != null) {
                jmdnsThread.resetJmDns();
                refreshMilinkService();
                refreshRegisteredServices();
                refreshListenedServices();
            } else {
                jmdnsThread = new JmDnsThread(context, this);
                jmdnsThread.start();

                // On timeout the method returns with jmdnsThread still set, so the next start or
                // ensure call takes the reset branch instead of creating another thread.
                if (!waitForJmdns()) {
                    Log.e(TAG, "Timeout and JmDNS not initiated");
                    return;
                } else {
                    Log.i(TAG, "JmDNS service started");
                }

                refreshMilinkService();
                refreshRegisteredServices();
                refreshListenedServices();
            }
        }
    }

	/**
	 * Follows the same steps as startJmdnsService: reset and republish when a thread exists,
	 * otherwise create the thread, wait about two seconds for it, then republish.
	 */
	final void ensureJmdnsService() {
        synchronized (lock) {
            if (jmdnsThread != null) {
                jmdnsThread.resetJmDns();

                refreshMilinkService();
                refreshRegisteredServices();
                refreshListenedServices();
            } else {
                jmdnsThread = new JmDnsThread(context, this);
                jmdnsThread.start();

                if (!waitForJmdns()) {
                    Log.e(TAG, "Timeout and JmDNS not initiated");
                    return;
                } else {
                    Log.i(TAG, "JmDNS service started");
                }

                refreshMilinkService();
                refreshRegisteredServices();
                refreshListenedServices();
            }
        }
    }

    final void stopJmdnsService() {
        synchronized (lock) {
            if (jmdnsThread != null) {
                // stopLooper asks the thread to finish and join waits for it. The field is cleared
                // only after the thread has ended or join has thrown.
                jmdnsThread.stopLooper();
                try {
                    jmdnsThread.join();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.toString());
                }
                jmdnsThread = null;
                Log.d(TAG, "JmDNS service stopped");
            } else {
                Log.d(TAG, "JmDNS service already stopped");
            }
        }
    }

    /**
     * Polls isRunning every 100 ms. count reaches 21 after the twenty-first sleep, so the method
     * gives up after roughly 2.1 seconds; it returns true at once if the thread is already
     * running.
     */
    private boolean waitForJmdns() {
        int count = 1;
        while (jmdnsThread != null && !jmdnsThread.isRunning()) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.toString());
            }

            if (count > 20) {
                return false;
            }
            count++;
        }
        return true;
    }

    /**
     * localInfo and publishedInfo start with the same name, type, port and loopback host.
     * txtRecord holds the fixed part of the TXT data, which refreshMilinkService extends with the
     * features.
     */
    private void initConfigs() {
        {
            localInfo.serviceName = NetworkUtils.getDeviceName(context);
            localInfo.type = "_milink._tcp.local.";
            localInfo.port = 6093;
            localInfo.hosts = new String[]{"127.0.0.1"};
        }

        {
            publishedInfo.serviceName = NetworkUtils.getDeviceName(context);
            publishedInfo.type = "_milink._tcp.local.";
            publishedInfo.port = 6093;
            publishedInfo.hosts = new String[]{"127.0.0.1"};
        }

        {
            String macString = "mac=" + NetworkUtils.getEthernetMacAddress();
            String tcpString = "tcp=6093";
            String udpString = "udp=6094";
            // Each entry is a DNS-SD TXT string preceded by its length as one char. For example,
            // "tcp=6093" has length 8, so it is written as char 8 followed by its eight
            // characters.
            txtRecord = String.format("%c%s%c%s%c%s", macString.length(), macString,
                    tcpString.length(), tcpString, udpString.length(), udpString);
        }
    }

    /**
     * Always withdraws the previously published record first. A new record is registered only when
     * at least one feature exists, so removing the last feature leaves the service unpublished.
     */
    final void refreshMilinkService() {
        if (jmdnsThread != null) {
            jmdnsThread.removeServiceAsync(this.publishedInfo);
            if (features.isEmpty()) {
                Log.i(TAG, "No feature regist in MiLink service!");
            } else {
                localInfo.txtRecord = txtRecord;
                Iterator iterator = features.values().iterator();
                String text = "feature=";
                while (iterator.hasNext()) {
                    // Each stored feature is already length-prefixed by registerFeature. The
                    // entries follow the Hashtable's iteration order, which is not defined.
                    text += (String) iterator.next();
                }
                // The whole feature text is prefixed again. With one entry "3=ab", the text is
                // "feature=" plus char 4 and "3=ab", 13 chars in all, so it is written after char
                // 13.
                localInfo.txtRecord += String.format("%c%s", text.length(), text);

                // A separate copy of what is being registered is kept, so the next refresh removes
                // exactly this record even after localInfo has changed.
                publishedInfo = new DeviceInfo();
                publishedInfo.serviceName = new String(localInfo.serviceName);
                publishedInfo.type = new String(localInfo.type);
                publishedInfo.port = localInfo.port;
                publishedInfo.hosts = new String[]{"127.0.0.1"};
                publishedInfo.txtRecord = new String(localInfo.txtRecord);
                jmdnsThread.registerServiceAsync(localInfo);
            }
        } else {
            Log.e(TAG, "UDTJmDNSThread not available, refresh milink service failed!");
        }
    }

    private void refreshRegisteredServices() {
        if (jmdnsThread != null) {
            // Replays every service in the registry, including ones added while no JmDNS thread
            // existed.
            for (DeviceInfo info : registeredServices.getAll()) {
                jmdnsThread.registerServiceAsync(info);
            }
        } else {
            Log.e(TAG, "UDTJmDNSThread not available, refresh regist service failed!");
        }
    }

    private void refreshListenedServices() {
        if (jmdnsThread != null) {
            // Subscribes again to each service type that still has a DeviceListenManager.
            for (DeviceListenManager dlm : listeners.values()) {
                jmdnsThread.subscribeAsync(dlm.getName());
            }
        } else {
            Log.e(TAG, "UDTJmDNSThread not available, refresh listen service failed!");
        }
    }

    /**
     * Replaces any earlier timer. The first check runs 20 seconds after scheduling, then every 60
     * seconds.
     */
    final void startCheckTimer() {
        stopCheckTimer();

        checkTask = new PeriodicCheckTask(this);
        try {
            checkTimer = new Timer();
            checkTimer.schedule(checkTask, 20000, 60000);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.toString());
        }
    }

    /**
     * Does nothing without a connected active network. Otherwise it posts a start when no thread
     * exists, or a reset when checkJmDnsAddress reports false.
     */
    final void checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Log.i(TAG, "No active network connect");
            return;
        }

        // Reads the field once, so the null check and the following call use the same thread
        // object even if the field changes meanwhile.
        JmDnsThread thread = jmdnsThread;
        if (thread == null) {
            Log.i(TAG, "UDTJmDNSThread not available, try to start");
            postStart();
        } else {
            if (!thread.checkJmDnsAddress()) {
                Log.i(TAG, "UDTJmDNSThread not available, try to reset");
                postReset();
            } else {
                Log.i(TAG, "UDTJmDNSThread now available, no operation");
            }
        }
    }

    private void stopCheckTimer() {
        if (checkTimer != null) {
            // The task and the timer are both cancelled and their references cleared, so a later
            // startCheckTimer creates new ones.
            checkTask.cancel();
            checkTimer.cancel();
            checkTimer.purge();
            checkTimer = null;
            checkTask = null;
        } else {
            Log.i(TAG, "No JmDNSCheckTimer, no need close");
        }
    }

    private void registerReceivers() {
        if (context != null) {
            registerEthReceiver();
            registerWifiReceiver();
            registerScreenOnReceiver();
            registerDeviceNameReceiver();
            Log.d(TAG, "Regist BroadcastReceiver success");
        } else {
            Log.e(TAG, "Regist BroadcastReceiver faield!");
        }
    }

    /**
     * Must follow registerReceivers, because Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver it does not hold.
     */
    private void unregisterReceivers() {
        if (context != null) {
            context.unregisterReceiver(ethReceiver);
            context.unregisterReceiver(wifiReceiver);
            context.unregisterReceiver(screenOnReceiver);
            context.unregisterReceiver(deviceNameReceiver);

            Log.d(TAG, "Remove BroadcastReceiver success");
        } else {
            Log.e(TAG, "Remove BroadcastReceiver faield!");
        }
    }

    private void registerEthReceiver() {
        IntentFilter filter = new IntentFilter("android.net.ethernet.ETH_STATE_CHANGED");
        context.registerReceiver(ethReceiver, filter);
        Log.d(TAG, "Register eth BCR success");
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter("android.net.wifi.STATE_CHANGE");
        context.registerReceiver(wifiReceiver, filter);
        Log.d(TAG, "Register wifi BCR success");
    }

    private void registerScreenOnReceiver() {
        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
        context.registerReceiver(screenOnReceiver, filter);
        Log.d(TAG, "Register screen on BCR success");
    }

    private void registerDeviceNameReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evlerio.duokantv.DEVICE_NAME_CHANGED");
        // The maximum priority affects ordered broadcasts only, where it lets this receiver run
        // ahead of the others.
        filter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(deviceNameReceiver, filter);
        Log.d(TAG, "Register device name changed BCR success");
    }

    /**
     * Only the callbacks map changes here. Listeners are left as they are; unsubscribeService is
     * what calls unregisterCallback on them.
     */
    public int removeCallback(int appId) {
        callbacks.remove(appId);
        Log.i(TAG, "Remove call back in UDTDiscoverCallbackManager success");
        return 0;
    }

    /**
     * Returns -1 for a duplicate. A new service is always added to the registry, but the method
     * still returns -1 when no JmDNS thread exists; in that case refreshRegisteredServices
     * publishes it once the thread starts.
     */
    public int registerService(int appId, ParcelService parcelService) {
        int result = -1;
        DeviceInfo serviceInfo = new DeviceInfo(parcelService);
        if (this.registeredServices.find(serviceInfo) != null) {
            Log.i(TAG, "Service already register, regist failed!");
        } else {
            this.registeredServices.add(serviceInfo);
            if (jmdnsThread != null) {
                jmdnsThread.registerServiceAsync(serviceInfo);
                result = 0;
            } else {
                Log.e(TAG, "UDTJmDNSThread not ready, regist failed!");
            }
        }
        return result;
    }

    /**
     * A later call with the same appId replaces the previous callback.
     */
    public int registerCallback(int appId, UDTDiscoverCallback callback) {
        callbacks.put(appId, callback);
        Log.i(TAG, "Regist call back in UDTDiscoverCallbackManager success");
        return 0;
    }

    /**
     * One DeviceListenManager per service type is shared by all apps. The first subscriber creates
     * it and starts a JmDNS subscription, and later subscribers only add their callback. The
     * callback passed is whatever registerCallback stored for the app, or null if it stored none.
     */
    public int subscribeService(int appId, String serviceName) {
        DeviceListenManager dlm = listeners.get(serviceName);
        if (dlm == null) {
            Log.i(TAG, serviceName + " not listened, Try to regist!");
            dlm = new DeviceListenManager(serviceName);
            dlm.registerCallback(appId, callbacks.get(appId));

            // The manager is stored even when the JmDNS thread is absent, so
            // refreshListenedServices subscribes to the type once the thread starts.
            listeners.put(serviceName, dlm);
            if (jmdnsThread != null) {
                jmdnsThread.subscribeAsync(serviceName);
            } else {
                Log.e(TAG, "JmDNS thread not ready!");
            }

            Log.i(TAG, "Regist subscibed service success");
        } else {
            Log.i(TAG, serviceName + " now listened, no need regist");
            dlm.registerCallback(appId, callbacks.get(appId));
        }
        return 0;
    }

    /**
     * Fills list from the listener's current devices and returns 0, or returns -1 when no app has
     * subscribed to the type.
     */
    public int queryService(String serviceName,
        List<ParcelDeviceData> list)  {
        DeviceListenManager dlm = this.listeners.get(serviceName);
        if (dlm != null) {
            dlm.collectDevices(list);
            return 0;
        } else {
            Log.e(TAG, serviceName + " not listened, query failed!");
            return -1;
        }
    }

    /**
     * initConfigs runs first, so the receivers and the later start see a filled-in localInfo. The
     * handler exists only after the new thread runs ServiceLooperThread, so any post made before
     * then is dropped.
     */
    public void start() {
        initConfigs();
        registerReceivers();

        Thread t = new Thread(new ServiceLooperThread(this));
        t.start();
    }

    /**
     * An event for a type that has no listener also unsubscribes that type from JmDNS, so no
     * further events arrive for it.
     */
    public void updateService(DeviceInfo serviceInfo) {
        DeviceListenManager dlm = this.listeners.get(serviceInfo.type);
        if (dlm != null) {
            dlm.handleServiceAdded(serviceInfo);
        } else {
            Log.e(TAG, serviceInfo.type + " not in listen list, try to remove!");
            this.listeners.remove(serviceInfo.type);
            if (jmdnsThread != null) {
                jmdnsThread.unsubscribeAsync(serviceInfo.type);
            } else {
                Log.e(TAG, "UDTJmDNSThread not available, no need post regist subscibed service");
            }
        }
    }

    /**
     * Mirrors registerService: returns -1 when the service is not in the registry. It also returns
     * -1 when the thread is absent, even though the registry entry has already been removed.
     */
    public int unregisterService(int appId, ParcelService parcelService) {
        int result = -1;
        DeviceInfo serviceInfo = new DeviceInfo(parcelService);
        if (this.registeredServices.find(serviceInfo) == null) {
            Log.i(TAG, "Service already removed, remove failed!");
        } else {
            this.registeredServices.remove(serviceInfo);
            if (jmdnsThread != null) {
                jmdnsThread.removeServiceAsync(serviceInfo);
                result = 0;
            } else {
                Log.e(TAG, "UDTJmDNSThread not ready, remove failed!");
            }
        }
        return result;
    }

    /**
     * Removes this app's callback. The whole type, including its JmDNS subscription, is dropped
     * only once no app's callback remains; the method always returns 0.
     */
    public int unsubscribeService(int appId, String serviceName) {
        DeviceListenManager dlm = this.listeners.get(serviceName);
        if (dlm != null) {
            Log.i(TAG, serviceName + " is listening, Try to remove!");
            dlm.unregisterCallback(appId);
            if (dlm.hasNoCallbacks()) {
                listeners.remove(serviceName);
                if (jmdnsThread != null) {
                    jmdnsThread.unsubscribeAsync(serviceName);
                } else {
                    Log.e(TAG, "JmDNS thread not ready!");
                }
            }

            Log.i(TAG, "Remove subscibed service success");
        } else {
            Log.i(TAG, serviceName + " not listened, No need remove");
        }
        return 0;
    }

    /**
     * Handler messages run in posting order, so the close runnable runs before the looper quits.
     * Without a handler, neither is posted.
     */
    public void stop() {
        unregisterReceivers();
        stopCheckTimer();
        postClose();
        if (handler != null) {
            handler.post(new LooperQuitter(this));
        }
    }

    /**
     * Routes removals the same way updateService routes additions.
     */
    public void removeService(DeviceInfo serviceInfo) {
        DeviceListenManager dlm = listeners.get(serviceInfo.type);
        if (dlm != null) {
            dlm.handleServiceRemoved(serviceInfo);
        } else {
            Log.e(TAG, serviceInfo.type + " not in listen list, try to remove!");
            listeners.remove(serviceInfo.type);
            if (jmdnsThread != null) {
                jmdnsThread.unsubscribeAsync(serviceInfo.type);
            } else {
                Log.e(TAG, "UDTJmDNSThread not available, no need post remove subscibed service");
            }
        }
    }

    /**
     * Stores the entry as a length-prefixed "appId=feature" string; for appId 3 and "ab" that is
     * char 4 followed by "3=ab". An identical existing entry returns -1, while a different feature
     * for the same appId replaces the old one and republishes.
     */
    public int registerFeature(int appId, String feature) {
        String s = this.features.get(appId);
        String entry = appId + "=" + feature;
        entry = String.format("%c%s", entry.length(), entry);
        if (!entry.equals(s)) {
            this.features.put(appId, entry);
            refreshMilinkService();
            return 0;
        } else {
            Log.i(TAG, "Feature already registed");
            return -1;
        }
    }

    /**
     * Removal succeeds only when the stored entry matches exactly, so the feature argument must
     * equal the one that was registered.
     */
    public int unregisterFeature(int appId, String feature) {
        String s = this.features.get(appId);
        String entry = appId + "=" + feature;
        entry = String.format("%c%s", entry.length(), entry);
        if (entry.equals(s)) {
            features.remove(appId);
            refreshMilinkService();
            return 0;
        } else {
            Log.i(TAG, "Feature already removed!");
            return -1;
        }
    }
}
