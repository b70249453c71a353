/*
 * Runs a looper thread that owns mDNS discovery: run acquires a multicast lock, builds one shared
 * client on the Wi-Fi or hotspot address and attaches a listener for every entry in ListenList and
 * ListenListRC, then loops until its looper quits and tears everything down. Other threads hand
 * work to it by posting tasks to the static handler that run creates, so those posts only work
 * once run has started. The mdnsRegistered and rcRegistered flags stop the same lists from being
 * attached twice and are cleared on teardown. collectMdnsServices and collectRcServices copy
 * registry entries whose type one of the two lists asks for.
 */
package com.evlerio.mdnssd.listener;

import a.a.a.ak;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.ServerInfo;
import com.evlerio.quasanix.common.aidl.ParcelService;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MdnsPoolingThread extends Thread {
    /**
     * Shared by every instance; created and acquired once by acquireWifiLock, and dropped by
     * releaseWifiLock or reset.
     */
    private static WifiManager.MulticastLock multicastLock;
    /**
     * Bound to the pooling thread's looper in run; null before run and after reset, and the static
     * post methods need it to be non-null.
     */
    private static Handler handler = null;
    private ListenService listenService = null;
    private InetAddress localAddress = null;
    private int netmask = 0;
    /**
     * True from just after the handler is made until Looper.loop returns in run.
     */
    private volatile AtomicBoolean started = new AtomicBoolean(false);
    /**
     * True once at least one ListenList entry has been attached to the client; while set,
     * registerMdnsListeners returns at once, until unregisterAll or reset clears it.
     */
    private volatile AtomicBoolean mdnsRegistered = new AtomicBoolean(false);
    /**
     * Same role as mdnsRegistered, for ListenListRC entries and registerRcListeners.
     */
    private volatile AtomicBoolean rcRegistered = new AtomicBoolean(false);

    public MdnsPoolingThread(ListenService listenService) {
        this.listenService = listenService;
    }

    public static void addService(ParcelService service) {
        // Runs the task later on the pooling thread, in posting order with the other posted tasks;
        // handler must already be set by run, or this post throws a NullPointerException.
        handler.post(new AddServiceTask(service));
    }

    public static void updateService(ParcelService service) {
        handler.post(new AddWebServiceTask(service));
    }

    public static void deleteService(ParcelService service) {
        handler.post(new RemoveWebServiceTask(service));
    }

    public static void removeService(ParcelService service) {
        handler.post(new RemoveServiceTask(service));
    }

    // Little-endian: the lowest byte of n comes first.
    public static byte[] intToBytes(int n) {
        // Example: n = 0x0101A8C0 gives {0xC0, 0xA8, 0x01, 0x01}, which InetAddress.getByAddress
        // reads as 192.168.1.1.
        byte[] b = new byte[4];
        b[3] = (byte) (n >> 24 & 255);
        b[2] = (byte) (n >> 16 & 255);
        b[1] = (byte) (n >> 8 & 255);
        b[0] = (byte) (n & 255);
        return b;
    }

    /**
     * Walks every interface and address and keeps the last non-loopback address whose text
     * contains a dot, on an interface whose name contains wlan0, eth0 or ap0. Returns null when
     * none matches or when the interfaces cannot be listed.
     */
    public static InetAddress findLocalAddress() {
        Enumeration en = null;
        InetAddress addrFind = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface)en.nextElement();
                Enumeration inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress add = (InetAddress)inet.nextElement();
                    if (!add.isLoopbackAddress() &&
                            (nif.getDisplayName().contains("wlan0") || nif
                                    .getDisplayName().contains("eth0") || (nif
                                    .getDisplayName().contains("ap0")))
                            && add.toString().contains(".")) {
                        addrFind = add;
                    }
                    Logger.info( "MDNSSDPOOLING", "Interface Name " + nif.getDisplayName() + addrFind);
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return addrFind;
    }

    // isWifiApEnabled is not public API, so it is called by reflection.
    private static boolean isHotspotEnabled(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getSystemService("wifi");
            Method method = manager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(manager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure to find or call the method lands here, so registerJmdns treats the hotspot
        // as off and takes the Wi-Fi path.
        return false;
    }

    /**
     * Records the types in ListenList under its lock, and if the client already exists attaches
     * every entry in the list, not only the new ones. When the client is still null the types are
     * only recorded, and registerJmdns attaches them once it creates the client. While
     * mdnsRegistered is set it returns first, so types passed then are not recorded at all.
     */
    final void registerMdnsListeners(List<String> servicetypes) {
        if (this.mdnsRegistered.get()) {
            Logger.warn( "MDNSSDPOOLING", "already registered");
            return;
        }
        synchronized (ListenList.listeners) {
            for (String t : servicetypes) {
                Logger.debug( "MDNSSDPOOLING", "type:" + t);
                ListenList.addListen(t);
            }

            if (ListenList.client == null) {
                Logger.warn( "MDNSSDPOOLING", "jmdns is not ready");
                return;
            }
            for (ListenEntry entry : ListenList.listeners) {
                if (entry.listener == null) {
                    entry.listener = new MdnsServiceListener();
                }
                ListenList.client.a(entry.name, entry.listener);
                // Set inside the loop, so an empty list leaves the flag false and a later call
                // still registers.
                mdnsRegistered.set(true);
                Logger.info( "MDNSSDPOOLING", "add listener:" + entry.name);
            }
        }
    }


    /**
     * Same steps as registerMdnsListeners but for ListenListRC; the client it checks and uses is
     * the one stored in ListenList, shared by both lists.
     */
    final void registerRcListeners(List<String> servicetypes) {
        if (this.rcRegistered.get()) {
            Logger.warn( "MDNSSDPOOLING", "already registered");
            return;
        }
        synchronized (ListenListRC.listenEntries) {
            for (String t : servicetypes) {
                Logger.debug( "MDNSSDPOOLING", "type:" + t);
                ListenListRC.addListen(t);
            }

            if (ListenList.client == null) {
                Logger.warn( "MDNSSDPOOLING", "jmdns is not ready");
                return;
            }
            for (ListenEntry entry : ListenListRC.listenEntries) {
                if (entry.listener == null) {
                    entry.listener = new MdnsServiceListener();
                }
                ListenList.client.a(entry.name, entry.listener);
                rcRegistered.set(true);
                Logger.info( "MDNSSDPOOLING", "add listener:" + entry.name);
            }
        }

    }

    /**
     * Chooses the local address and mask, then creates the client only if none exists and attaches
     * listeners for both lists. With the hotspot on, the address comes from findLocalAddress and
     * the mask is fixed at 24; otherwise Wi-Fi must be enabled and both come from DHCP. Every
     * exception is logged and swallowed.
     */
    final void registerJmdns() {
        Logger.debug( "MDNSSDPOOLING", "acquire wifi lock success");
        try {
            WifiManager wifiManager = (WifiManager) this.listenService
                    .getSystemService("wifi");
            if (wifiManager == null) {
                Logger.warn( "MDNSSDPOOLING", "wifi manager is not ready, ignore");
                return;
            }
            boolean isApon = isHotspotEnabled(this.listenService);

            if (isApon) {
                this.localAddress = findLocalAddress();
                this.netmask = 24;
            } else {
                // 3 is WifiManager.WIFI_STATE_ENABLED; any other state, including one still
                // enabling, skips setup.
                if (3 != wifiManager.getWifiState()) {
                    Logger.warn( "MDNSSDPOOLING", "wifi not enabled, ignore");
                    return;
                }

                DhcpInfo dhcpinfo = wifiManager.getDhcpInfo();
                // intToBytes puts the lowest byte of ipAddress first, so that byte becomes the
                // first octet of the address.
                byte[] ip = intToBytes(dhcpinfo.ipAddress);
                this.netmask = dhcpinfo.netmask;
                this.localAddress = InetAddress.getByAddress(ip);
            }
            Logger.info( "MDNSSDPOOLING", "IP: " + this.localAddress + " mask "
                    + this.netmask);

            // The client is built once; while it exists later calls only log, and new types reach
            // it through registerMdnsListeners or registerRcListeners.
            if (ListenList.client == null) {
                // Holding the list's lock keeps registerMdnsListeners from adding entries while
                // the new client is stored and the loop attaches them.
                synchronized (ListenList.listeners) {
                    Logger.debug( "MDNSSDPOOLING", "to call jmdns create");
                    ListenList.client = JmDnsCompat.create(
                            this.localAddress, "ListenQuasanix", this.netmask);
                    Logger.debug( "MDNSSDPOOLING", "jmdns created");
                    for (ListenEntry entry : ListenList.listeners) {
                        // Listeners are made lazily and kept on the entry, so unregisterAll can
                        // hand the same object to the client's b call.
                        if (entry.listener == null) {
                            entry.listener = new MdnsServiceListener();
                        }

                        ListenList.client.a(entry.name, entry.listener);
                        mdnsRegistered.set(true);
                        Logger.info( "MDNSSDPOOLING", "add listener:" + entry.name);
                    }

                }

                synchronized (ListenListRC.listenEntries) {

                    for (ListenEntry entry : ListenListRC.listenEntries) {
                        if (entry.listener == null) {
                            entry.listener = new MdnsServiceListener();
                        }

                        ListenList.client.a(entry.name, entry.listener);
                        rcRegistered.set(true);
                        Logger.info( "MDNSSDPOOLING", "add listener:" + entry.name);
                    }
                }
            } else {
                Logger.info( "MDNSSDPOOLING", "listener already there");
            }

        } catch (Exception ex) {
            Logger.error( "MDNSSDPOOLING", "JmDNS error: ", ex);
        }
    }

    /**
     * Detaches each entry's listener from the client and clears it so the next registration makes
     * a new one, resets both flags, then closes the client and nulls it so registerJmdns will
     * build a fresh one. With no client it does nothing, and both flags keep their values.
     */
    final void unregisterAll() {
        if (ListenList.client != null) {
            synchronized (ListenList.listeners) {
                for (ListenEntry entry : ListenList.listeners) {
                    if (entry.listener != null) {
                        ListenList.client.b(entry.name,
                                entry.listener);
                        entry.listener = null;
                    }
                    // Cleared even for entries without a listener, so any non-empty list ends with
                    // the flag false.
                    this.mdnsRegistered.set(false);
                    Logger.info( "MDNSSDPOOLING", "remove listener:"
                            + entry.name);
                }
            }
            synchronized (ListenListRC.listenEntries) {
                for (ListenEntry entry : ListenListRC.listenEntries) {
                    if (entry.listener != null) {
                        ListenList.client.b(entry.name,
                                entry.listener);
                        entry.listener = null;
                    }
                    this.rcRegistered.set(false);
                    Logger.info( "MDNSSDPOOLING", "remove listener:"
                            + entry.name);
                }
            }

            // The client is cast to ak to call close; nulling it afterwards lets registerJmdns
            // create a new one.
            ak ak = (ak) ListenList.client;
            ak.close();
            ListenList.client = null;
            Logger.debug( "MDNSSDPOOLING", "mdns listener closed");
        } else {
            Logger.info( "MDNSSDPOOLING", "jmdns not available");
        }
    }

    /**
     * Drops references only: unlike the end of run it calls neither close on the client nor
     * release on the lock, and nulling the static handler affects every instance.
     */
    public void reset() {
        ListenList.client = null;
        this.localAddress = null;
        multicastLock = null;
        this.started.set(false);
        handler = null;
        this.mdnsRegistered.set(false);
        this.rcRegistered.set(false);
    }

    /**
     * Posting runs registration on the pooling thread after any tasks already queued; with no
     * handler it runs at once on the caller's thread.
     */
    void addListeners(List<String> servicetypes) {
        Logger.debug( "MDNSSDPOOLING", "to add listener.");
        if (handler != null) {
            handler.post(new AddListenersTask(this, servicetypes));
        } else {
            Logger.warn( "MDNSSDPOOLING", "handler is null, call directly.");
            registerMdnsListeners(servicetypes);
        }

    }


    void addRcListeners(List<String> servicetypes) {
        Logger.debug( "MDNSSDPOOLING", "to add listener.");
        if (handler != null) {
            handler.post(new AddRcListenersTask(this, servicetypes));
        } else {
            Logger.warn( "MDNSSDPOOLING", "handler is null, call directly.");
            registerRcListeners(servicetypes);
        }

    }

    public boolean isStarted() {
        return this.started.get();
    }

    public void stopPooling() {
        Logger.debug( "MDNSSDPOOLING", "to stop pooling thread.");
        // Only posts the task; with no handler, such as before run or after reset, nothing happens
        // beyond the log.
        if (handler != null){
            handler.post(new QuitLooperTask(this));
        } else {
            Logger.warn( "MDNSSDPOOLING", "handler is null.");
        }
    }

    /**
     * Copies every registry service whose type matches a ListenList entry, ignoring case, into
     * pservices; the caller's list is appended to, not cleared. textRecords is cloned so the copy
     * does not share the array with the registry entry, while host is assigned as is.
     */
    public void collectMdnsServices(List<ParcelService> pservices) {
        for (ServerInfo service : ListenService.registry.getServices()) {
            String type = service.type;
            boolean listenType = false;
            for (ListenEntry entry : ListenList.listeners){
                if(type.equalsIgnoreCase(entry.name)){
                    listenType = true;
                }
            }
            if(!listenType){
                Logger.debug( "MDNSSDPOOLING", "quasanix not care type " + type);
                continue;
            }

            ParcelService pservice = new ParcelService();

            pservice.name = service.name;
            pservice.type = service.type;
            pservice.port = service.port;
            if (service.textRecords != null) {
                pservice.textRecords = ((String[]) service.textRecords
                        .clone());
            }
            pservice.host = service.host;
            pservices.add(pservice);
        }
    }

    /**
     * Same as collectMdnsServices, but filters by ListenListRC entries.
     */
    public void collectRcServices(List<ParcelService> pservices) {
        for (ServerInfo service : ListenService.registry.getServices()) {
            String type = service.type;
            boolean listenType = false;
            for (ListenEntry entry : ListenListRC.listenEntries){
                if(type.equalsIgnoreCase(entry.name)){
                    listenType = true;
                }
            }
            if(!listenType){
                Logger.debug( "MDNSSDPOOLING", "rc not care type " + type);
                continue;
            }

            ParcelService pservice = new ParcelService();

            pservice.name = service.name;
            pservice.type = service.type;
            pservice.port = service.port;
            if (service.textRecords != null) {
                pservice.textRecords = ((String[]) service.textRecords
                        .clone());
            }
            pservice.host = service.host;
            pservices.add(pservice);
        }

    }

    public void refresh() {
        if (handler != null) {
            handler.post(new ReinitTask(this));
        } else {
            Logger.warn( "MDNSSDPOOLING", "handler is null. ignore");
        }
    }

    public void restart() {
        if (handler != null) {
            handler.post(new NoOpTask(this));
        } else {
            Logger.warn( "MDNSSDPOOLING", "handler is null. direct call instead");
        }
    }

    /**
     * Android Wi-Fi drops multicast packets for apps unless such a lock is held, which mDNS needs.
     * The shared lock is created and acquired only when none exists, so repeated calls acquire it
     * once.
     */
    void acquireWifiLock() {
        WifiManager wifiManager = (WifiManager) this.listenService
                .getSystemService("wifi");
        if (multicastLock == null) {
            multicastLock = wifiManager
                    .createMulticastLock("mylockmdnssdlistener");
            multicastLock.setReferenceCounted(true);
            Logger.debug( "MDNSSDPOOLING", "To acquire wifi mLock");
            multicastLock.acquire();
            Logger.debug( "MDNSSDPOOLING", "acquire wifi mLock success");
        }
    }

    /**
     * Releases only while the lock is still held, then drops it so the next acquireWifiLock
     * creates a new one.
     */
    void releaseWifiLock() {
        if (multicastLock != null) {
            if (multicastLock.isHeld()) {
                Logger.debug( "MDNSSDPOOLING", "mlocking, release");
                multicastLock.release();
            }
            multicastLock = null;
        } else {
            Logger.debug( "MDNSSDPOOLING", "mlock already unlocked");
        }
    }

    /**
     * Order matters: Looper.prepare must precede new Handler() so the handler binds to this
     * thread, and setup runs before Looper.loop because loop blocks until the looper quits.
     * Teardown then runs on this thread: the started flag cleared, lock released, listeners
     * detached and client closed.
     */
    @Override
    public void run() {
        Logger.debug( "MDNSSDPOOLING", "Service pooling started.");
        Looper.prepare();
        handler = new Handler();

        this.started.set(true);
        acquireWifiLock();
        registerJmdns();
        Looper.loop();
        this.started.set(false);
        releaseWifiLock();
        unregisterAll();

    }
}
