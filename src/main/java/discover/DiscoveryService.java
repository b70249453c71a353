/*
 * Advertises this device over multicast DNS and tracks services of subscribed types, driving a
 * JmDnsThread that it starts, resets and stops. start builds the advertised records, registers
 * broadcast receivers and spins up a looper thread whose Handler runs every start, reset and stop
 * of the JmDnsThread in order. stop tears this down by posting the JmDNS shutdown and then the
 * looper quit. Network, screen-on and device-name broadcasts and a keep-alive timer trigger resets
 * or record refreshes. Two monitors are used: this object guards stopped and handler, while lock
 * guards the JmDnsThread and the advertised records.
 */
package discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.milink.discover.aidl.IUDTDiscoverCallback;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.NetUtil;
import service.DeviceInfo;
import service.ServiceRegistry;

public class DiscoveryService {
    private static final String TAG = "n6.a";
    private final Context context;
    private Map<Integer, IUDTDiscoverCallback> callbacks = new Hashtable();
    /**
     * Its values are joined into the feature TXT entry in Hashtable iteration order with no
     * separator. While the map is empty, refreshMilinkService registers no record.
     */
    private Map<Integer, String> featureMap = new Hashtable();
    /**
     * Copy of the record last queued for registration, kept so that the next refresh can queue its
     * removal first.
     */
    private DeviceInfo milinkServiceInfo = new DeviceInfo();
    private DeviceInfo jmdnsServiceInfo = new DeviceInfo();
    /**
     * Keyed by service type. Each key is subscribed on the JmDnsThread after every start or reset,
     * and incoming services are routed to the matching ListenManager.
     */
    private Map<String, ListenManager> listenServices = new Hashtable();
    /**
     * Services queued for registration again after every start or reset of the JmDnsThread.
     */
    private ServiceRegistry serviceRegistry = new ServiceRegistry();
    private JmDnsThread jmdnsThread = null;
    /**
     * Length-prefixed TXT entries built by initServiceInfo. Each refresh appends the feature entry
     * to a fresh copy of this string.
     */
    private String txtRecord = "";
    private TimerTask keepAliveTask = null;
    private Timer keepAliveTimer = null;
    /**
     * Created on the looper thread in start. While it is null the post helpers only log an error.
     */
    private Handler handler = null;
    /**
     * Set by stop() and cleared by start(); read and written while holding this object's monitor.
     */
    private boolean stopped = false;
    /**
     * Zero-length array used only as a monitor around JmDnsThread creation, reset, stop and record
     * refresh.
     */
    private byte[] lock = new byte[0];

    private BroadcastReceiver ethStateReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // Only an eth_state extra of 1 triggers a reset. A missing extra reads as -1 and is
            // ignored.
            switch (intent.getIntExtra("eth_state", -1)) {
                case 1:
                    Log.w(TAG, "Eth network connected, reset JmDNS");
                    DiscoveryService.this.resetJmDNSService();
                    break;
                default:
                    Log.w(TAG, "State is not EVENT_INTERFACE_CONFIGURATION_SUCCEEDED, ignore!");
            }
        }
    };
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // A reset is posted only when the broadcast carries a NetworkInfo that is connected;
            // disconnects are ignored as well.
            NetworkInfo netinfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            if ((netinfo != null) && (netinfo.isConnected())) {
                Log.w(TAG, "Wifi network connected, reset JmDNS");
                DiscoveryService.this.resetJmDNSService();
            } else {
                Log.w(TAG, "No network info in extra data, ignore!");
            }
        }
    };
    private BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                // The keep-alive timer is started only here, so it first runs after the screen
                // turns on. Each screen-on restarts it from scratch.
                DiscoveryService.this.startKeepAliveTimer();
            } else {
                Log.w(TAG, "State is not ACTION_SCREEN_ON, ignore!");
            }
        }
    };
    private BroadcastReceiver deviceNameReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evlerio.duokantv.DEVICE_NAME_CHANGED")) {
                // Holding lock keeps the rename and re-registration from interleaving with a
                // start, reset or stop of the JmDnsThread.
                synchronized (DiscoveryService.this.lock) {
                    DiscoveryService.this.jmdnsServiceInfo.name = NetUtil.getDeviceName(DiscoveryService.this.context);

                    DiscoveryService.this.refreshMilinkService();
                }
            }
        }
    };

    public DiscoveryService(Context ctx) {
        this.context = ctx;
    }

    /**
     * Queues every service in serviceRegistry for registration on the current JmDnsThread. Without
     * a thread, nothing is queued and an error is logged.
     */
    private void refreshRegistService() {
        if (this.jmdnsThread != null) {
            for (DeviceInfo service : this.serviceRegistry.getServices()) {
                this.jmdnsThread.queueRegister(service);
            }
        } else {
            Log.e(TAG, "UDTJmDNSThread not available, refresh regist service failed!");
        }
    }

    private void registerReceivers() {
        if (this.context != null) {
            registerEthStateReceiver();
            registerWifiStateReceiver();
            registerScreenOnReceiver();
            registerDeviceNameReceiver();
        } else {
            Log.e(TAG, "Regist BroadcastReceiver faield!");
        }
    }

    private void registerDeviceNameReceiver() {
        IntentFilter intentF = new IntentFilter();
        intentF.addAction("com.evlerio.duokantv.DEVICE_NAME_CHANGED");
        // Integer.MAX_VALUE, so for ordered broadcasts this receiver is placed ahead of receivers
        // with a lower priority.
        intentF.setPriority(2147483647);
        this.context.registerReceiver(this.deviceNameReceiver, intentF);
    }

    private void registerEthStateReceiver() {
        IntentFilter intentF = new IntentFilter("android.net.ethernet.ETH_STATE_CHANGED");
        this.context.registerReceiver(this.ethStateReceiver, intentF);
    }

    private void registerScreenOnReceiver() {
        IntentFilter intentF = new IntentFilter("android.intent.action.SCREEN_ON");
        this.context.registerReceiver(this.screenOnReceiver, intentF);
    }

    private void registerWifiStateReceiver() {
        IntentFilter intentF = new IntentFilter("android.net.wifi.STATE_CHANGE");
        this.context.registerReceiver(this.wifiStateReceiver, intentF);
    }

    private void unregisterReceivers() {
        // Must follow registerReceivers, because Android throws IllegalArgumentException when a
        // receiver that was never registered is unregistered.
        if (this.context != null) {
            this.context.unregisterReceiver(this.ethStateReceiver);
            this.context.unregisterReceiver(this.wifiStateReceiver);
            this.context.unregisterReceiver(this.screenOnReceiver);
            this.context.unregisterReceiver(this.deviceNameReceiver);
        } else {
            Log.e(TAG, "Remove BroadcastReceiver faield!");
        }
    }

    private void resetJmDNS() {
        synchronized (this.lock) {
            // A new JmDnsThread gets about 2.1 s to report running. On timeout nothing is queued,
            // but the thread stays assigned.
            if (this.jmdnsThread == null) {
                this.jmdnsThread = new JmDnsThread(this.context, this);
                this.jmdnsThread.start();
                if (!waitForJmDNS()) {
                    Log.e(TAG, "Timeout and JmDNS not initiated");
                    return;
                }
                // The fresh thread holds nothing yet, so the device record, the registry services
                // and the listen subscriptions are all queued on it.
                refreshMilinkService();
                refreshRegistService();
                refreshListenService();
            } else {
                JmDnsThread tmpThread = this.jmdnsThread;
                // An existing thread is reset in place, and the same records are queued on it
                // again.
                tmpThread.queueReset();
                refreshMilinkService();
                refreshRegistService();
                refreshListenService();
            }
        }
    }

    private void startKeepAliveTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so the old timer and task are
        // dropped and new ones are created each time.
        cancelKeepAliveTimer();
        keepAliveTask = new TimerTask() {
            public void run() {
                DiscoveryService.this.checkNetworkAndRestart();
            }
        };
        try {
            keepAliveTimer = new Timer();
            // First check runs 20 s after scheduling, then every 60 s.
            keepAliveTimer.schedule(this.keepAliveTask, 20000L, 60000L);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.toString());
        }
    }

    private void startJmDNS() {
        synchronized (this.lock) {
            // Same steps as resetJmDNS, reached through startJmDNSService from the looper thread
            // or from the keep-alive check.
            if (this.jmdnsThread == null) {
                this.jmdnsThread = new JmDnsThread(this.context, this);
                this.jmdnsThread.start();
                if (!waitForJmDNS()) {
                    Log.e(TAG, "Timeout and JmDNS not initiated");
                    return;
                }
                refreshMilinkService();
                refreshRegistService();
                refreshListenService();
            } else {
                JmDnsThread tmpThread = this.jmdnsThread;
                tmpThread.queueReset();
                refreshMilinkService();
                refreshRegistService();
                refreshListenService();
            }
        }
    }

    private void checkNetworkAndRestart() {
        // Runs on the Timer thread and only posts work to the handler, so the JmDNS changes
        // themselves still happen on the looper thread.
        NetworkInfo netinfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        if ((netinfo != null) && (netinfo.isConnected())) {
            JmDnsThread thread = this.jmdnsThread;
            // With no JmDnsThread a start is posted. An existing thread is reset only when its
            // local address is no longer valid.
            if (thread == null) {
                startJmDNSService();
            } else if (!thread.isLocalAddressValid()) {
                resetJmDNSService();
            }
        }
    }

    private void cancelKeepAliveTimer() {
        if (this.keepAliveTimer != null) {
            this.keepAliveTask.cancel();
            this.keepAliveTimer.cancel();
            this.keepAliveTimer.purge();
            this.keepAliveTimer = null;
            this.keepAliveTask = null;
        }
    }

    private void stopJmDNS() {
        synchronized (this.lock) {
            if (this.jmdnsThread != null) {
                this.jmdnsThread.quitLooper();
                try {
                    // The reference is cleared only after join returns, and under lock, so no
                    // refresh can queue work on the thread while it shuts down.
                    this.jmdnsThread.join();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.toString());
                }
                this.jmdnsThread = null;
            }
        }
    }

    private void initServiceInfo() {
        // Both records start out identical: the device name, the same service type, port 6093 and
        // only the loopback address.
        this.jmdnsServiceInfo.name = NetUtil.getDeviceName(this.context);
        this.jmdnsServiceInfo.type = "_milink._tcp.local.";
        this.jmdnsServiceInfo.port = 6093;
        this.jmdnsServiceInfo.addresses = new String[]{"127.0.0.1"};
        this.milinkServiceInfo.name = NetUtil.getDeviceName(this.context);
        this.milinkServiceInfo.type = "_milink._tcp.local.";
        this.milinkServiceInfo.port = 6093;
        this.milinkServiceInfo.addresses = new String[]{"127.0.0.1"};
        String mac = "mac=" + NetUtil.getMacAddress();
        // TXT record entries, each prefixed by its length as a char
        Object[] arrayOfObject = new Object[6];
        arrayOfObject[0] = Integer.valueOf(mac.length());
        arrayOfObject[1] = mac;
        arrayOfObject[2] = Integer.valueOf(8);
        arrayOfObject[3] = "tcp=6093";
        arrayOfObject[4] = Integer.valueOf(8);
        arrayOfObject[5] = "udp=6094";
        // %c turns each Integer into the char with that code. For example, the char with code 8
        // precedes "tcp=6093", and a 21-character mac entry would get the char with code 21.
        this.txtRecord = String.format("%c%s%c%s%c%s", arrayOfObject);
    }

    private boolean waitForJmDNS() {
        // Polls every 100 ms while the thread is not running. total reaches 21 after the 21st
        // sleep, so it gives up after about 2.1 s; a thread that is already running returns true
        // with no sleep.
        for (int total = 1; (this.jmdnsThread != null) && (!this.jmdnsThread.isRunning()); total++) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.toString());
            }
            if (total > 20) {
                return false;
            }
        }
        return true;
    }

    private void closeJmDNSService() {
        if (this.handler != null) {
            // Posting keeps the stop on the looper thread, after any start or reset requests
            // already queued.
            this.handler.post(new Runnable() {
                public void run() {
                    DiscoveryService.this.stopJmDNS();
                }
            });
        } else {
            Log.e(TAG, "Handler not ready, close JmDNS service failed!");
        }
    }

    private void resetJmDNSService() {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    DiscoveryService.this.resetJmDNS();
                }
            });
        } else {
            Log.e(TAG, "Handler not ready, reset JmDNS service failed!");
        }
    }

    private void startJmDNSService() {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    DiscoveryService.this.startJmDNS();
                }
            });
        } else {
            Log.e(TAG, "Handler not ready, start JmDNS service failed!");
        }
    }

    private void refreshListenService() {
        if (this.jmdnsThread != null) {
            for (ListenManager lmgr : this.listenServices.values()) {
                this.jmdnsThread.queueSubscribe(lmgr.getName());
            }
        } else {
            Log.e(TAG, "UDTJmDNSThread not available, refresh listen service failed!");
        }
    }

    private void refreshMilinkService() {
        if (this.jmdnsThread != null) {
            this.jmdnsThread.queueRemove(this.milinkServiceInfo);
            // The old record has already been queued for removal, so with no features this refresh
            // only withdraws the previous record.
            if (this.featureMap.isEmpty()) {
                return;
            }
            // txt is reset from txtRecord first so feature entries do not pile up across
            // refreshes. Example: values "a" and "b" give "feature=ab", which is 10 chars long and
            // is appended after the char with code 10.
            this.jmdnsServiceInfo.txt = this.txtRecord;
            String feature = "feature=";
            for (String ft : this.featureMap.values()) {
                feature = new StringBuilder(String.valueOf(feature)).append(ft).toString();
            }

            DeviceInfo localDeviceInfo = this.jmdnsServiceInfo;
            String str = localDeviceInfo.txt;
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = Integer.valueOf(feature.length());
            arrayOfObject[1] = feature;
            localDeviceInfo.txt = (str + String.format("%c%s", arrayOfObject));

            // A separate copy of the registered record, so later changes to jmdnsServiceInfo such
            // as a rename do not alter what the next refresh removes.
            this.milinkServiceInfo = new DeviceInfo();
            this.milinkServiceInfo.name = new String(this.jmdnsServiceInfo.name);
            this.milinkServiceInfo.type = new String(this.jmdnsServiceInfo.type);
            this.milinkServiceInfo.port = this.jmdnsServiceInfo.port;
            this.milinkServiceInfo.addresses = new String[]{"127.0.0.1"};
            this.milinkServiceInfo.txt = new String(this.jmdnsServiceInfo.txt);
            this.jmdnsThread.queueRegister(this.jmdnsServiceInfo);
        } else {
            Log.e(TAG, "UDTJmDNSThread not available, refresh milink service failed!");
        }
    }

    public void start() {
        initServiceInfo();
        registerReceivers();
        // stopped is cleared under this object's monitor so that a racing stop is seen by the
        // looper thread below.
        synchronized (this) {
            this.stopped = false;
        }
        // The looper thread owns the Handler, and Looper.loop blocks it until stop posts a quit.
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                synchronized (DiscoveryService.this) {
                    // If stop already ran, this thread ends before a Handler exists, and stop,
                    // having found handler null, skips the JmDNS shutdown.
                    if (DiscoveryService.this.stopped) {
                        return;
                    }
                    DiscoveryService.this.handler = new Handler();
                }
                // Queues startJmDNS on this thread's own handler, where it runs once Looper.loop
                // begins processing.
                DiscoveryService.this.startJmDNSService();
                Looper.loop();
            }
        }).start();
    }

    public void stop() {
        unregisterReceivers();
        cancelKeepAliveTimer();
        synchronized (this) {
            this.stopped = true;
            if (this.handler == null) {
                Log.e(TAG, "Handler not ready, looper thread will exit without starting JmDNS");
                return;
            }
        }
        // The JmDNS stop is posted before the looper quit, so the queue runs it to completion
        // first.
        closeJmDNSService();
        this.handler.post(new Runnable() {
            public void run() {
                DiscoveryService.this.handler.getLooper().quit();
            }
        });
    }

    public void registService(DeviceInfo deviceInfo) {
        // Routes a discovered service to the ListenManager for its type. A type with no manager is
        // dropped from listenServices and unsubscribed on the JmDnsThread if one exists.
        ListenManager listenMgr = (ListenManager) this.listenServices.get(deviceInfo.type);
        if (listenMgr != null) {
            listenMgr.addService(deviceInfo);
        } else {
            Log.e(TAG, new StringBuilder(String.valueOf(deviceInfo.type)).append(" not in listen list, try to remove!").toString());
            this.listenServices.remove(deviceInfo.type);
            if (this.jmdnsThread != null) {
                this.jmdnsThread.queueUnsubscribe(deviceInfo.type);
            } else {
                Log.e(TAG, "UDTJmDNSThread not available, no need post regist subscibed service");
            }
        }
    }

    public void removeService(DeviceInfo deviceInfo) {
        // Mirrors registService for a departed service: the manager removes it, and an unknown
        // type is unsubscribed in the same way.
        ListenManager listenMgr = (ListenManager) this.listenServices.get(deviceInfo.type);
        if (listenMgr != null) {
            listenMgr.removeService(deviceInfo);
        } else {
            Log.e(TAG, new StringBuilder(String.valueOf(deviceInfo.type)).append(" not in listen list, try to remove!").toString());
            this.listenServices.remove(deviceInfo.type);
            if (this.jmdnsThread != null) {
                this.jmdnsThread.queueUnsubscribe(deviceInfo.type);
            } else {
                Log.e(TAG, "UDTJmDNSThread not available, no need post remove subscibed service");
            }
        }
    }
}
