/*
 * Owns one JmDNS instance and a looper thread that every queued request runs through. run acquires
 * a Wi-Fi multicast lock, prepares a looper, creates the Handler and queues JmDNS creation. It
 * then blocks in Looper.loop until QuitLooperRunnable quits it, after which it closes JmDNS and
 * releases the lock. The Async methods, startJmDns, resetJmDns and stopLooper only post runnables
 * to that handler, so before run has created the handler they log an error and the int-returning
 * ones return -1. Creation, closing, registration, removal and the address check synchronize on a
 * shared lock object, while subscribe and unsubscribe read jmDns without it.
 */
package com.xiaomi.milink.discover.core;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.HostInfo;
import javax.jmdns.impl.JmDNSImpl;

import common.DeviceInfo;
import com.xiaomi.milink.udt.util.NetworkUtils;
import com.evlerio.mdnssd.listener.JmDnsCompat;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

public class JmDnsThread extends Thread {
    private final Context context;

    /**
     * Fixed in the constructor. true makes every address lookup use NetworkAddressResolver, and
     * false makes it use WifiAddressResolver.
     */
    private final boolean useUdt;
    /**
     * true only while run is inside Looper.loop. It is set just before the loop starts and cleared
     * as soon as the loop returns, before JmDNS is closed.
     */
    private volatile AtomicBoolean running = new AtomicBoolean(false);
    /**
     * A zero-length array used only as a monitor. It keeps creation, closing, registration,
     * removal and the address check from overlapping on jmDns.
     */
    private byte[] lock = new byte[0];
    private WifiManager.MulticastLock multicastLock = null;
    /**
     * The same object is passed to both addServiceListener and removeServiceListener, so
     * unsubscribe detaches exactly what subscribe attached.
     */
    private JmDnsServiceListener listener = new JmDnsServiceListener(this);
    final DiscoverManager service;
    /**
     * Overwritten by each createJmDns and checkJmDnsAddress call, so it holds the most recently
     * resolved address, not necessarily the one JmDNS is bound to.
     */
    private InetAddress localAddress = null;
    /**
     * Assigned inside run after Looper.prepare, so it stays null until the thread has started. The
     * Async and start, reset and stop methods test it for that reason.
     */
    private Handler handler = null;
    /**
     * Package-visible so the runnables can read it. It is null until createJmDns succeeds and
     * becomes null again after closeJmDns.
     */
    JmDNS jmDns = null;

    public JmDnsThread(Context context, DiscoverManager service) {
        super();
        this.context = context;
        this.service = service;
        useUdt = NetworkUtils.hasEthernetManager();
    }

    /**
     * Splits the value little-endian, with the lowest 8 bits in byte 0. For example, 0x0A0B0C0D
     * gives {0x0D, 0x0C, 0x0B, 0x0A}.
     */
    static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) ((value) & 0xFF);
        return src;
    }

    /**
     * Returns 0 on success or when a matching service already exists. Returns -1 if JmDNS is
     * missing, regInfo.getKey() is null, or registration throws. The caller's serviceInfo.serviceName is
     * modified in place.
     */
    int registerService(DeviceInfo serviceInfo) {
        Log.d("UDTJmDNSThread", "To REGIST: " + serviceInfo.serviceName + "." + serviceInfo.type + " port:" + serviceInfo.port
                + " text:" + serviceInfo.txtRecord);
        synchronized (lock) {
            if (jmDns == null) {
                Log.w("UDTJmDNSThread", "JmDNS not available");
                return -1;
            }

            // A match is any registered service whose name starts with the sanitised name and
            // whose type is equal ignoring case. An existing "TV 2" therefore also counts as "TV"
            // being registered.
            if (isServiceRegistered(serviceInfo)) {
                Log.i("UDTJmDNSThread", "Service already registered");
                return 0;
            }

            try {
                // Dots and backslashes become spaces before the name is used, so "my.tv" is
                // registered and left in the caller's object as "my tv".
                serviceInfo.serviceName = registeredName(serviceInfo);

                // Weight and priority are 0, persistent is false, and the txtRecord string is used
                // as the service text.
                ServiceInfo regInfo = ServiceInfo.create(serviceInfo.type, serviceInfo.serviceName, serviceInfo.port, 0, 0, false, serviceInfo.txtRecord);
                if (regInfo.getKey() != null) {
                    Log.i("UDTJmDNSThread", "Service info key: " + regInfo.getKey());
                } else {
                    Log.w("UDTJmDNSThread", "Service info key is null");
                    return -1;
                }

                Log.d("UDTJmDNSThread", "REGIST SERVICE: " + serviceInfo.serviceName + "." + serviceInfo.type);
                this.jmDns.registerService(regInfo);
                Log.d("UDTJmDNSThread", "REGISTER DONE: " + serviceInfo.serviceName + "." + serviceInfo.type + " port:" + serviceInfo.port
                        + " text:" + serviceInfo.txtRecord);
            } catch (Exception e) {
                Log.e("UDTJmDNSThread", "Regist service error: " + e.toString());
                return -1;
            }

            return 0;
        }
    }

    /**
     * Runs without the lock. If jmDns has not been created yet, the subscription is only logged,
     * and nothing records the type for a later retry.
     */
    void subscribe(String type) {
        if (jmDns != null) {
            jmDns.addServiceListener(type, listener);
        } else {
            Log.e("UDTJmDNSThread", "JmDNS not available!");
        }
    }

    int removeService(DeviceInfo serviceInfo) {
        Log.d("UDTJmDNSThread", "To REMOVE: " + serviceInfo.serviceName + "." + serviceInfo.type + " port:" + serviceInfo.port
                + " text:" + serviceInfo.txtRecord);
        synchronized (lock) {
            if (this.jmDns == null) {
                Log.w("UDTJmDNSThread", "JmDNS not available");
                return -1;
            }

            // Applies the same sanitising as registerService so that names registered through it
            // can be found again.
            String regName = registeredName(serviceInfo);
            // Unregisters every service whose name starts with the sanitised name and whose type
            // matches ignoring case, so one call can remove several entries. The method returns 0
            // even when nothing matched.
            for (ServiceInfo info : ((JmDNSImpl) jmDns).getServices().values()) {
                String name = info.getName();
                String type = info.getType();
                if (name.startsWith(regName) && type.equalsIgnoreCase(serviceInfo.type)) {
                    Log.d("UDTJmDNSThread", "REMOVE SERVICE: " + name + "." + type);
                    this.jmDns.unregisterService(info);
                    Log.d("UDTJmDNSThread", "REMOVE DONE: " + name + "." + type + " port:" + serviceInfo.port + " text:" + serviceInfo.txtRecord);
                }
            }
        }

        return 0;
    }

    void unsubscribe(String type) {
        if (jmDns != null){
            jmDns.removeServiceListener(type, listener);
        } else {
            Log.e("UDTJmDNSThread", "JmDNS not available!");
        }
    }

    /**
     * The name that registerService gives the service: dots and backslashes become spaces.
     */
    private static String registeredName(DeviceInfo serviceInfo) {
        // Both arguments are regular expressions. "\\." matches a literal dot and "\\\\" matches
        // one backslash, so "a.b\c" becomes "a b c".
        return serviceInfo.serviceName.replaceAll("\\.", " ").replaceAll("\\\\", " ");
    }

    /**
     * Expects the caller to hold lock and to have checked that jmDns is not null. The loop stops
     * at the first name-prefix and type match.
     */
    private boolean isServiceRegistered(DeviceInfo serviceInfo) {
        boolean res = false;
        String regName = registeredName(serviceInfo);
        for (ServiceInfo info : ((JmDNSImpl) jmDns).getServices().values()) {
            if (info.getName().startsWith(regName) && serviceInfo.type.equalsIgnoreCase(info.getType())) {
                Log.i("UDTJmDNSThread", "Exist: " + info.getName() + info.getType() + info.getPort());
                res = true;
                break;
            }
        }

        return res;
    }

    /**
     * Does nothing if an instance already exists, so repeated start requests are harmless. If the
     * address is null or creation throws, jmDns stays null and later operations report it as
     * unavailable until a reset succeeds.
     */
    final void createJmDns() {
        synchronized (lock) {
            if (jmDns == null) {
                // A one-element array lets the resolver return the netmask alongside the address.
                int[] netmask = new int[1];
                if (useUdt) {
                    localAddress = NetworkAddressResolver.resolveLocalAddress(context, netmask);
                } else {
                    localAddress = WifiAddressResolver.resolveLocalAddress(context, netmask);
                }
                if (localAddress != null) {
                    Log.i("UDTJmDNSThread", "IP: " + localAddress + " NetMask: " + String.format("%08x", netmask[0]));

                    // The host name is "milink" plus the low 32 bits of the current time read as a
                    // signed int, so the number part can be negative.
                    String name = "milink" + Integer.toString((int) System.currentTimeMillis());
                    try {
                        jmDns = JmDnsCompat.create(localAddress, name, netmask[0]);
                        Log.i("UDTJmDNSThread", "Create JmDNS success");
                    } catch (Exception e) {
                        Log.e("UDTJmDNSThread", "Create JmDNS failed: " + e.toString());
                    }
                } else {
                    Log.e("UDTJmDNSThread", "Local address is null");
                }
            } else {
                Log.i("UDTJmDNSThread", "JmDNS already available");
            }
        }
    }

    /**
     * Called from listener callbacks. It uses handler without a null check, which works because
     * listeners are only attached by a runnable that already ran on that handler.
     */
    final void onServiceAdded(DeviceInfo serviceInfo) {
        handler.post(new AddServiceRunnable(this, serviceInfo));
    }

    /**
     * Unregistering and closing are tried separately, so a failure in the first still closes the
     * instance. jmDns is cleared even if close throws, letting createJmDns build a fresh one.
     */
    final void closeJmDns() {
        synchronized (lock) {
            if (jmDns != null) {
                try {
                    jmDns.unregisterAllServices();
                } catch (Exception e1) {
                    Log.e("UDTJmDNSThread", "unregisterAllServices error:" + e1.toString());
                }
                try {
                    ((JmDNSImpl) jmDns).close();
                    Log.i("UDTJmDNSThread", "Close JmDNS success");
                } catch (Exception e) {
                    Log.e("UDTJmDNSThread", "Close JmDNS failed: " + e.toString());
                }
                jmDns = null;
            } else {
                Log.i("UDTJmDNSThread", "JmDNS not available");
            }
        }
    }

    final void onServiceRemoved(DeviceInfo serviceInfo) {
        handler.post(new RemoveServiceNotifyRunnable(this, serviceInfo));
    }

    /**
     * Creates and acquires the multicast lock only when none is held. With reference counting on,
     * each acquire needs a matching release.
     */
    private void acquireWifiLock() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (multicastLock == null) {
            multicastLock = wifiManager.createMulticastLock("UDTDiscover");
            multicastLock.setReferenceCounted(true);
            Log.d("UDTJmDNSThread", "Try To acquire WiFi lock!");
            multicastLock.acquire();
            Log.d("UDTJmDNSThread", "Acquire WiFi lock success");
        }
    }

    /**
     * Releases only if the lock is still held, then drops the reference so a later acquire creates
     * a new lock.
     */
    private void releaseWifiLock() {
        if (multicastLock != null) {
            if (multicastLock.isHeld()) {
                Log.d("UDTJmDNSThread", "mlocking, release");
                multicastLock.release();
            }
            multicastLock = null;
        } else {
            Log.d("UDTJmDNSThread", "mlock already unlocked");
        }
    }

    /**
     * 0 means the request was queued, not that it was registered. The status from registerService
     * is discarded by the runnable.
     */
    public int registerServiceAsync(DeviceInfo info) {
        if (handler != null) {
            handler.post(new RegisterServiceRunnable(this, info));
            return 0;
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, regist service failed!");
            return -1;
        }
    }

    public int subscribeAsync(String type) {
        if (handler != null) {
            handler.post(new SubscribeRunnable(this, type));
            return 0;
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, regist subscribed service failed!");
            return -1;
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    public int removeServiceAsync(DeviceInfo info) {
        if (handler != null) {
            handler.post(new RemoveServiceRunnable(this, info));
            return 0;
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, remove service failed!");
            return -1;
        }
    }

    public int unsubscribeAsync(String type) {
        if (handler != null) {
            handler.post(new UnsubscribeRunnable(this, type));
            return 0;
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, remove subscribed service failed!");
            return -1;
        }
    }

    public void startJmDns() {
        if (handler != null) {
            handler.post(new CreateJmDnsRunnable(this));
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, start JmDNS service failed!");
        }
    }

    /**
     * Close and create run as one queued step. Requests posted earlier use the old instance, and
     * requests posted later use the new one.
     */
    public void resetJmDns() {
        if (handler != null) {
            handler.post(new ResetJmDnsRunnable(this));
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, reset JmDNS service failed!");
        }
    }

    /**
     * The quit is queued behind pending work. After the loop ends, run closes JmDNS and releases
     * the multicast lock.
     */
    public void stopLooper() {
        if (handler != null) {
            handler.post(new QuitLooperRunnable(this));
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, close JmDNS service failed!");
        }
    }

    /**
     * Returns false when JmDNS is missing or not alive, has no host info or bound address, or is
     * bound to an address other than the one just resolved. Returns true when they match or when
     * no local address can be resolved. Either way localAddress is replaced.
     */
    public boolean checkJmDnsAddress() {
        synchronized (lock) {
            // JmDNS missing or not alive: report as invalid.
            if (jmDns == null || !JmDnsCompat.isAlive(jmDns)) {
                Log.d("UDTJmDNSThread", "JmDNS not alive");
                return false;
            }

            int[] netmask = new int[1];
            if (useUdt) {
                localAddress = NetworkAddressResolver.resolveLocalAddress(context, netmask);
            } else {
                localAddress = WifiAddressResolver.resolveLocalAddress(context, netmask);
            }

            // If we can't get the local ip address, return as valid one.
            if (localAddress == null) {
                Log.e("UDTJmDNSThread", "Local address is null");
                return true;
            }
            Log.d("UDTJmDNSThread", "Local address: " + localAddress);

            // Read the ip address bound by JmDNS
            HostInfo hostInfo = ((JmDNSImpl) jmDns).getLocalHost();
            if (hostInfo == null) {
                Log.d("UDTJmDNSThread", "HostInfo is null");
                return false;
            }

            InetAddress jmdnsAddr = hostInfo.getInetAddress();
            if (jmdnsAddr == null) {
                Log.d("UDTJmDNSThread", "JmDNS address is null");
                return false;
            }
            Log.d("UDTJmDNSThread", "JmDNS address:" + jmdnsAddr);

            // Valid only if the local address matches the one bound by JmDNS.
            return localAddress.equals(jmdnsAddr);
        }
    }

    @Override
    public void run() {
        Log.i("UDTJmDNSThread", "JmDNS thread started");

        // Acquired before the looper starts and released only after it ends, so the lock covers
        // the whole JmDNS lifetime.
        acquireWifiLock();

        Looper.prepare();
        // The handler binds to this thread's looper because it is created right after
        // Looper.prepare on this thread.
        handler = new Handler();
        // The creation request is queued now but runs only once Looper.loop starts below.
        startJmDns();

        running.set(true);
        Looper.loop();
        running.set(false);

        // Runs on this thread after the loop has quit, so no further queued runnable can touch
        // jmDns after it is closed.
        closeJmDns();

        releaseWifiLock();
        Log.i("UDTJmDNSThread", "JmDNS thread stopped");
    }
}
