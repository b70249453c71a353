/*
 * Runs a dedicated looper thread that owns one JmDNS instance and does all multicast DNS work on
 * it, and also passes discovered services on to a DiscoveryService callback. run() takes a Wi-Fi
 * multicast lock, builds a Handler on this thread's Looper and posts the initial start. It then
 * loops until quitLooper() ends the loop, after which it tears JmDNS down and releases the lock.
 * The public queue methods post register, remove, subscribe, unsubscribe, reset and start work to
 * that Handler. Listener events from JmDNS are posted back to the same thread, where the service
 * is looked up and forwarded to the callback.
 */
package discover;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.d_2;
import javax.jmdns.e_2;
import javax.jmdns.impl.HostInfo;
import javax.jmdns.impl.JmDNSImpl;

import com.evlerio.mdnssd.listener.JmDnsCompat;

import device.DeviceInfo;
import util.NetUtil;

public class JmDnsThread extends Thread {
    private final Context context;
    private final DiscoveryService callback;
    private final boolean useEthernet;
    /**
     * Set true only while run() is inside Looper.loop(), so isRunning() is false both before the
     * loop starts and after quitLooper() has ended it.
     */
    private volatile AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Empty array used only as a monitor; it serialises creating, closing, registering and
     * removing on jmdns against isLocalAddressValid(), which may be called from another thread.
     */
    private byte[] lock = new byte[0];
    private WifiManager.MulticastLock multicastLock = null;
    private ServiceListener listener = new ServiceListener();
    private InetAddress localAddress = null;
    /**
     * Stays null until run() creates it on this thread, so every queue method called before then
     * logs an error and returns -1 or does nothing.
     */
    private Handler handler = null;
    private javax.jmdns.JmDNS jmdns = null;

    public JmDnsThread(Context context, DiscoveryService callback) {
        this.context = context;
        this.callback = callback;
        // Fixed for the thread's lifetime; it picks the address resolver in both startJmDNS() and
        // isLocalAddressValid().
        this.useEthernet = NetUtil.useEthernet();
    }

    // Little-endian int (as stored in DhcpInfo) to address bytes.
    private static byte[] intToBytes(int value) {
        byte[] data = new byte[4];
        data[3] = (byte) ((value >> 24) & 0xFF);
        data[2] = (byte) ((value >> 16) & 0xFF);
        data[1] = (byte) ((value >> 8) & 0xFF);
        data[0] = (byte) (value & 0xFF);
        return data;
    }

    /**
     * Runs on the looper thread via queueRegister; returns -1 when jmdns is missing, the built
     * info has a null n() or any exception occurs, and 0 when a matching service already exists or
     * after the info was passed to jmdns.X.
     */
    private int registerService(DeviceInfo deviceInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("To REGIST: ").append(deviceInfo.name).append(".");
        builder.append(deviceInfo.type).append(" port:").append(deviceInfo.port);
        builder.append(" text:").append(deviceInfo.text);

        synchronized (lock) {
            if (jmdns == null) {
                Log.w("UDTJmDNSThread", "JmDNS not available");
                return -1;
            }

            // Matching is by name prefix and case-insensitive type, so a registered "TV (2)"
            // already counts as registered for a request named "TV".
            if (isRegistered(deviceInfo)) {
                return 0;
            }

            try {
                // Rewrites the caller's DeviceInfo in place, replacing every dot and backslash
                // with a space, e.g. "Living.Room" becomes "Living Room".
                deviceInfo.name = deviceInfo.name.replaceAll("\\.", " ");
                deviceInfo.name = deviceInfo.name.replaceAll("\\\\", " ");
                ServiceInfo info = ServiceInfo.g(deviceInfo.type, deviceInfo.name, deviceInfo.port, 0, 0, false,
                        deviceInfo.text);

                if (null == info.n()) {
                    Log.w("UDTJmDNSThread", "Service info key is null");
                    return -1;
                }

                builder = new StringBuilder();
                builder.append("Service info key: ").append(info.n());

                builder = new StringBuilder();
                builder.append("REGIST SERVICE: ").append(deviceInfo.name).append(".");
                builder.append(deviceInfo.type);

                // Any exception thrown here is caught below and turned into -1; the caller in
                // queueRegister ignores the returned code.
                jmdns.X(info);

                builder = new StringBuilder();
                builder.append("REGISTER DONE: ").append(deviceInfo.name).append(".");
                builder.append(deviceInfo.type).append(" port:").append(deviceInfo.port);
                builder.append(" text:").append(deviceInfo.text);
            } catch (Exception e) {
                Log.e("UDTJmDNSThread", "Regist service error: " + e.toString());
                return -1;
            }

            return 0;
        }
    }

    /**
     * Every type is handed the same listener instance, which is what unsubscribeType passes to
     * jmdns.Y for the same type.
     */
    private void subscribeType(String name_type) {
        if (jmdns != null) {
            jmdns.K(name_type, this.listener);
        } else {
            Log.e("UDTJmDNSThread", "JmDNS not available!");
        }
    }

    private void releaseMulticastLock() {
        // Safe to call twice: the field is cleared after release, so a second call returns at
        // once.
        if (multicastLock == null) {
            return;
        }
        if (multicastLock.isHeld()) {
            multicastLock.release();
        }
        multicastLock = null;
    }

    /**
     * Passes to jmdns.g0 every entry of D0() whose name starts with deviceInfo.name and whose type
     * matches ignoring case, so one call can act on several entries; it returns 0 even when none
     * match.
     */
    private int removeService(DeviceInfo deviceInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("To REMOVE: ").append(deviceInfo.name).append(".").append(deviceInfo.type);
        builder.append(" port:").append(deviceInfo.port).append(" text:");
        builder.append(deviceInfo.text);

        synchronized (this.lock) {
            if (jmdns == null) {
                Log.w("UDTJmDNSThread", "JmDNS not available");
                return -1;
            }

            for (ServiceInfo info : ((JmDNSImpl) jmdns).D0().values()) {
                String name = info.p();
                String type = info.z();
                if (!name.startsWith(deviceInfo.name) || !type.equalsIgnoreCase(deviceInfo.type)) {
                    continue;
                }
                builder = new StringBuilder();
                builder.append("REMOVE SERVICE: ").append(name).append(".").append(type);

                jmdns.g0(info);

                builder = new StringBuilder();
                builder.append("REMOVE DONE: ").append(name).append(".").append(type).append(" port:");
                builder.append(deviceInfo.port).append(" text:").append(deviceInfo.text);
            }

            return 0;
        }
    }

    private void unsubscribeType(String name_type) {
        if (jmdns != null) {
            jmdns.Y(name_type, this.listener);
        } else {
            Log.e("UDTJmDNSThread", "JmDNS not available!");
        }
    }

    private void startJmDNS() {
        synchronized(lock) {
            if (jmdns == null) {
                // One-element array the resolver fills with the netmask; the Wi-Fi DHCP path
                // stores the DHCP netmask and the interface-scan path stores 0.
                int[] mask = new int[1];
                if (useEthernet) {
                    localAddress = EthernetAddressResolver.resolveEthernetAddress(context, mask);
                } else {
                    localAddress = AddressResolver.resolveWifiAddress(context, mask);
                }
                // Leaves jmdns null, so later register, subscribe and listener work only logs that
                // JmDNS is unavailable until a reset or start succeeds.
                if (null == localAddress) {
                    Log.e("UDTJmDNSThread", "Local address is null");
                    return;
                }
                String netMask = String.format("%08x", mask[0]);
                new StringBuilder("IP: ").append(localAddress).append(" NetMask: ").append(netMask);

                // The int cast keeps only the low 32 bits of the clock, so the suffix can be
                // negative and appear as "milink-" followed by digits.
                String name = "milink" + Integer.toString((int) System.currentTimeMillis());
                // If creation throws, jmdns stays null and the next queueStart or queueReset tries
                // again.
                try {
                    // Create JmDNS object.
                    jmdns = JmDnsCompat.create(localAddress, name, mask[0]);
                } catch (Exception e) {
                    Log.e("UDTJmDNSThread", "Create JmDNS failed: " + e.toString());
                }
            }
        }
    }

    /**
     * The lock is created and acquired only when none is held by this object, so repeated calls
     * acquire it once.
     */
    private void acquireMulticastLock() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (multicastLock == null) {
            multicastLock = wifiManager.createMulticastLock("UDTDiscover");
            // Reference counted, so each acquire needs a matching release; releaseMulticastLock
            // does one release and drops the reference.
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();
        }
    }

    /**
     * Calls d0 before close; the field is cleared even if either call fails.
     */
    private void stopJmDNS() {
        synchronized (lock) {
            if (jmdns != null) {
                try {
                    jmdns.d0();
                } catch (Exception e) {
                    Log.e("UDTJmDNSThread", "unregisterAllServices error:" + e.toString());
                }
                // A separate try keeps a failure in d0 from skipping close.
                try {
                    ((JmDNSImpl) jmdns).close();
                } catch (Exception e) {
                    Log.e("UDTJmDNSThread", "Close JmDNS failed: " + e.toString());
                }
                // Clearing the field is what lets startJmDNS create a fresh instance during
                // queueReset.
                jmdns = null;
            }
        }
    }

    /**
     * Assumes jmdns is non-null; its only caller, registerService, checks this under the lock
     * first.
     */
    private boolean isRegistered(DeviceInfo deviceInfo) {
        for (ServiceInfo info : ((JmDNSImpl) jmdns).D0().values()) {
            String name = info.p();
            String type = info.z();
            if (name.startsWith(deviceInfo.name) && deviceInfo.type.equalsIgnoreCase(type)) {
                StringBuilder builder = new StringBuilder();
                builder.append("Exist: ").append(info.p()).append(info.z()).append(info.r());
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the looper thread because JmDNS listener events arrive on JmDNS's own threads; the
     * callback is reached only when R() finds the service.
     */
    private void handleServiceAdded(final DeviceInfo service) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (jmdns == null) {
                    return;
                }

                // A fresh object is filled here, so the event's DeviceInfo is never changed after
                // it is posted.
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.type = service.type;
                deviceInfo.name = service.name;

                ServiceInfo info = ((JmDNSImpl) jmdns).R(deviceInfo.type, deviceInfo.name);
                if (null != info) {
                    deviceInfo.port = info.r();
                    deviceInfo.addresses = info.j();
                    // new String(byte[]) decodes with the platform default charset.
                    deviceInfo.text = new String(info.y());
                    StringBuilder builder = new StringBuilder();
                    builder.append("ADD SERVICE: name[").append(deviceInfo.name).append("]");
                    builder.append(" type[").append(deviceInfo.type).append("]");
                    builder.append(" ip[").append(deviceInfo.getIp()).append("]");
                    builder.append(" port[").append(deviceInfo.port).append("]");
                    builder.append(" text[").append(deviceInfo.text).append("]");
                    callback.onServiceAdded(deviceInfo);
                } else {
                    Log.w("UDTJmDNSThread", "Service information is null");
                }
            }
        });
    }

    /**
     * Unlike the add path, the callback is always invoked, even when R() no longer knows the
     * service.
     */
    private void handleServiceRemoved(final DeviceInfo service) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (jmdns == null) {
                    Log.e("UDTJmDNSThread", "JmDNS not available");
                    return;
                }

                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.type = service.type;
                deviceInfo.name = service.name;

                ServiceInfo info = ((JmDNSImpl) jmdns).R(deviceInfo.type, deviceInfo.name);
                if (null != info) {
                    deviceInfo.port = info.r();
                    deviceInfo.addresses = info.j();
                } else {
                    deviceInfo.port = 0;
                    deviceInfo.addresses = new String[1];
                    deviceInfo.addresses[0] = "0.0.0.0";
                }
                StringBuilder builder = new StringBuilder();
                builder.append("REMOVE SERVICE: name[").append(deviceInfo.name).append("]");
                builder.append(" type[").append(deviceInfo.type).append("]");
                builder.append(" ip[").append(deviceInfo.getIp()).append("]");
                builder.append(" port[").append(deviceInfo.port).append("]");
                callback.onServiceRemoved(deviceInfo);
            }
        });
    }

    /**
     * Resolves the local address again and compares it with the address in JmDNS's HostInfo; false
     * means jmdns is missing, not alive, or bound to a different address.
     */
    public boolean isLocalAddressValid() {
        synchronized(lock) {
            if (jmdns == null || !JmDnsCompat.isAlive(jmdns)) {
                return false;
            }

            int[] mask = new int[1];
            if (useEthernet) {
                localAddress = EthernetAddressResolver.resolveEthernetAddress(context, mask);
            } else {
                localAddress = AddressResolver.resolveWifiAddress(context, mask);
            }
            if (localAddress == null) {
                Log.e("UDTJmDNSThread", "Local address is null");
                return true;
            }
            new StringBuilder("Local address: ").append(localAddress);

            HostInfo hostInfo = ((JmDNSImpl) jmdns).x0();
            if (hostInfo == null) {
                return false;
            }

            InetAddress address = hostInfo.p();
            if (address == null) {
                return false;
            }

            new StringBuilder("JmDNS address:").append(address);
            return localAddress.equals(address);
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    @Override
    public void run() {
        // The order matters: the multicast lock is taken before JmDNS starts, and the Handler can
        // only be created after Looper.prepare() on this thread.
        acquireMulticastLock();
        Looper.prepare();
        handler = new Handler();
        // Posted before the loop begins, so it runs as the first message once Looper.loop()
        // starts.
        queueStart();
        running.set(true);
        Looper.loop();
        // Reached only after quitLooper() makes loop() return; JmDNS is then closed and the
        // multicast lock released on this same thread.
        running.set(false);
        stopJmDNS();
        releaseMulticastLock();
        return;
    }

    public void quitLooper() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // myLooper() here returns this thread's Looper because the Runnable runs on
                    // the Handler's thread, not on the thread that called quitLooper().
                    Looper.myLooper().quit();
                }
            });
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, close JmDNS service failed!");
        }
    }

    /**
     * A return of 0 means only that the work was posted; the result of registerService is dropped.
     */
    public int queueRegister(final DeviceInfo deviceInfo) {
        int code;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    registerService(deviceInfo);
                }
            });
            code = 0;
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, regist service failed!");
            code = -1;
        }
        return code;
    }

    public int queueSubscribe(final String name_type) {
        int code;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    subscribeType(name_type);
                }
            });
            code = 0;
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, regist subscribed service failed!");
            code = -1;
        }
        return code;
    }

    public int queueRemove(final DeviceInfo deviceInfo) {
        int code;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeService(deviceInfo);
                }
            });
            code = 0;
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, remove service failed!");
            code = -1;
        }
        return code;
    }

    public int queueUnsubscribe(final String name_type) {
        int code;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    unsubscribeType(name_type);
                }
            });
            code = 0;
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, remove subscribed service failed!");
            code = -1;
        }
        return code;
    }

    /**
     * Stop then start in one message, so no other posted work can run between the close and the
     * new create.
     */
    public void queueReset() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopJmDNS();
                    startJmDNS();
                }
            });
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, reset JmDNS service failed!");
        }
    }

    public void queueStart() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startJmDNS();
                }
            });
        } else {
            Log.e("UDTJmDNSThread", "Handler not available, start JmDNS service failed!");
        }
    }

    /**
     * Works out the local IPv4 address and netmask; it returns null on a null mask array, a
     * missing connectivity manager, no active network, an unsupported connected network type, or
     * any exception.
     */
    public static class AddressResolver {
        private static InetAddress resolveWifiAddress(Context context, int[] mask) {
            if (mask == null) {
                Log.e("UDTJmDNSThread", "invalid parameter.");
                return null;
            }

            boolean wifiActive = false;
            try {
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null == connMgr) {
                    Log.w("UDTJmDNSThread", "connectivity manager is null");
                    return null;
                }

                NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    Log.e("UDTJmDNSThread", "There is no activeConnectivity");
                    return null;
                }

                // When the active network is not connected, wifiActive stays false and the code
                // falls through to the interface scan.
                if (activeNetworkInfo.isConnected()) {
                    switch (activeNetworkInfo.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            wifiActive = true;
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            wifiActive = false;
                            break;
                        default:
                            Log.e("UDTJmDNSThread", "Unknown active connectivity: " + activeNetworkInfo.getType());
                            return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            try {
                InetAddress address = null;
                if (wifiActive) {
                    WifiManager wifiMgr = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    // The DHCP path is used only when Wi-Fi is the connected type and the Wi-Fi
                    // state is enabled; otherwise the scan below runs.
                    if (null != wifiMgr && WifiManager.WIFI_STATE_ENABLED == wifiMgr.getWifiState()) {
                        DhcpInfo info = wifiMgr.getDhcpInfo();
                        byte[] addrBuf = intToBytes(info.ipAddress);
                        address = InetAddress.getByAddress(addrBuf);
                        mask[0] = info.netmask;
                        new StringBuilder("get wifi IP: ").append(address);
                        return address;
                    }
                }

                // Fall back to the first IPv4 address of each non-loopback interface.
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                // The inner break leaves only the current interface, so each later non-loopback
                // interface with an IPv4 address overwrites the result, and the address returned
                // belongs to the last such interface found.
                while (en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();
                    new StringBuilder("DisplayName:").append(intf.getDisplayName());
                    new StringBuilder("Name:").append(intf.getName());

                    if (intf.isLoopback()) {
                        continue;
                    }
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress instanceof Inet4Address) {
                            new StringBuilder("IP:").append(inetAddress.getHostAddress());
                            address = inetAddress;
                            break;
                        } else if (inetAddress instanceof Inet6Address) {
                            new StringBuilder("IPv6:").append(inetAddress.getHostAddress());
                        } else {
                            Log.w("UDTJmDNSThread", "invalid ip");
                        }
                    }
                }
                new StringBuilder("IP: ").append(address);
                // The scan has no netmask source, so the mask is reported as 0.
                mask[0] = 0;
                return address;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    public static class EthernetAddressResolver {

        private static InetAddress resolveEthernetAddress(Context context, int[] mask) {
            throw new Error("Unresolved compilation problems: \n\tEthernetManager cannot be resolved to a type\n\tEthernetManager cannot be resolved\n\tEthernetManager cannot be resolved to a variable\n");
        }
    }

    /**
     * Routes b events to handleServiceRemoved and both c and e events to handleServiceAdded; a and
     * d only build strings.
     */
    public class ServiceListener implements d_2, e_2 {
        /**
         * Copies only the name and type; port, addresses and text are filled later from JmDNS on
         * the looper thread.
         */
        private DeviceInfo toRecord(ServiceEvent event) {
            DeviceInfo deviceInfo = new DeviceInfo();

            deviceInfo.name = event.getName();
            deviceInfo.type = event.getType();
            return deviceInfo;
        }

        @Override
        public void a(ServiceEvent event) {
            StringBuilder builder = new StringBuilder();
            builder.append("SUBTYPE: ").append(event.getType());
        }

        @Override
        public void b(ServiceEvent event) {
            DeviceInfo deviceInfo = toRecord(event);

            StringBuilder builder = new StringBuilder();
            builder.append("Service Removed: ").append(deviceInfo.name).append(".");
            builder.append(deviceInfo.type);
            handleServiceRemoved(deviceInfo);
        }

        @Override
        public void c(ServiceEvent event) {
            DeviceInfo deviceInfo = toRecord(event);

            StringBuilder builder = new StringBuilder();
            builder.append("Service Added: ").append(deviceInfo.name).append(".");
            builder.append(deviceInfo.type);
            handleServiceAdded(deviceInfo);
        }

        @Override
        public void d(ServiceEvent event) {
            StringBuilder builder = new StringBuilder();
            builder.append("TYPE: ").append(event.getType());
        }

        @Override
        public void e(ServiceEvent event) {
            DeviceInfo deviceInfo = toRecord(event);

            StringBuilder builder = new StringBuilder();
            builder.append("Service Resolved: ").append(deviceInfo.name).append(".");
            builder.append(deviceInfo.type);
            // Because c and e both lead here, one service can reach onServiceAdded twice;
            // ListenManager.addService drops the repeat when the registry already holds it.
            handleServiceAdded(deviceInfo);
        }
    }
}
