/*
 * Runs a looper thread that owns a single JmDNS instance, shared through ListenList.jmDns, for
 * service discovery on the Wi-Fi or hotspot address, and serializes discovery work onto that
 * thread. run prepares the looper, publishes the static handler, takes a multicast lock and
 * creates JmDNS, then blocks until stopLooper quits it and tears everything down.
 * SdpServiceListener instances are registered on that JmDNS for the types held in two lists,
 * ListenList and ListenListRC. The static post methods turn add and remove events into
 * ParcelService records, update ListenService.registry and notify CallbackList. refreshAddress
 * rebuilds JmDNS when the local address changes.
 */
package com.evlerio.mdnssd.listener;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.mdnssd.listener.ListenEntry.ListenList;
import com.evlerio.mdnssd.listener.ListenEntry.ListenListRC;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.JmDNSImpl;

import common.DeviceInfo;
import com.evlerio.quasanix.common.Logger;

public class MessageDispatcher extends Thread {
	/**
	 * Shared by every dispatcher instance. acquireMulticastLock creates and acquires it once, and
	 * releaseMulticastLock or reset nulls it.
	 */
	private static WifiManager.MulticastLock multicastLock = null;
	/**
	 * Bound to the looper of the thread that executes run. The static post methods queue onto it,
	 * so they must not be called before run has set it; it is null again after reset.
	 */
	private static Handler handler = null;
	private ListenService listenService = null;
	/**
	 * Address the current JmDNS was created for. refreshAddress compares against it, and
	 * closeJmdns clears it.
	 */
	private InetAddress localAddress = null;
	/**
	 * In hotspot mode a prefix length of 24, otherwise the raw netmask integer from DhcpInfo. It
	 * is passed unchanged to JmDnsCompat.create.
	 */
	private int netmask = 0;
	/**
	 * Set once JmDNS exists and cleared by closeJmdns, reset and the end of the loop. Other
	 * threads read it through isJmdnsCreated.
	 */
	private volatile AtomicBoolean jmdnsCreated =  new AtomicBoolean(false);
	private volatile AtomicBoolean jmdnsListenersRegistered = new AtomicBoolean(false);
	private volatile AtomicBoolean webListenersRegistered = new AtomicBoolean(false);

	public MessageDispatcher(ListenService listenService) {
		this.listenService = listenService;
	}

	/**
	 * Result of getAddressInfo: the address to bind and the netmask value handed to
	 * JmDnsCompat.create.
	 */
	private class AddressInfo{
		InetAddress address;
		int netmask;
	}

	/**
	 * Types are always added to the list. Entries that already have a listener are registered on
	 * the current instance and are skipped. The flag is cleared only by closeJmdns or reset.
	 */
	private void addJmdnsTypes(List<String> types) {
		synchronized(ListenList.entries){
			for( String t : types ){
				Logger.debug("MDNSSDPOOLING", "type:"+t);
				ListenList.add(t);
			}
			// When JmDNS does not exist yet, the types stay in the list and createJmdns registers
			// them when it builds the instance.
			if( ListenList.jmDns == null ){
				Logger.warn("MDNSSDPOOLING", "jmdns is not ready");
				return;
			}
			for (ListenEntry e : ListenList.entries){
				// An entry with a listener is already registered on this instance. closeJmdns nulls
				// it so the next instance gets a fresh one.
				if ( e.listener != null ) {
					continue;
				}
				e.listener = new SdpServiceListener();
				ListenList.jmDns.addServiceListener(e.name, e.listener);
				jmdnsListenersRegistered.set(true);
				Logger.info("MDNSSDPOOLING", "add listener:" + e.name);
			}
		}
	}

	private void addWebTypes(List<String> types) {
		synchronized(ListenListRC.entries){
			for( String t : types ){
				Logger.debug("MDNSSDPOOLING", "type:"+t);
				ListenListRC.add(t);
			}
			// The web list registers on the same shared JmDNS instance as ListenList, but it is
			// guarded by the ListenListRC lock rather than ListenList's.
			if( ListenList.jmDns == null ){
				Logger.warn("MDNSSDPOOLING", "jmdns is not ready");
				return;
			}
			for (ListenEntry e : ListenListRC.entries){
				// An entry with a listener is already registered on this instance.
				if ( e.listener != null ) {
					continue;
				}
				e.listener = new SdpServiceListener();
				ListenList.jmDns.addServiceListener(e.name, e.listener);
				webListenersRegistered.set(true);
				Logger.info("MDNSSDPOOLING", "add listener:" + e.name);
			}
		}
	}

	/**
	 * Scans every interface and keeps the last non-loopback address whose interface name contains
	 * wlan0, eth0 or ap0 and whose text contains a dot, which picks IPv4 forms. Returns null when
	 * nothing matches or the interface list cannot be read.
	 */
	public static InetAddress getLocalAddress() {

		InetAddress inetAddress = null;

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress2 = enumIpAddr.nextElement();

					if (!inetAddress2.isLoopbackAddress()) {
						if ((intf.getDisplayName().contains("wlan0") || intf.getDisplayName().contains("eth0") || intf.getDisplayName().contains("ap0")) && inetAddress2.toString().contains(".") ) {
							inetAddress = inetAddress2;
						}
					}
					// Logs once per address, including skipped ones, together with the candidate
					// chosen so far.
					Logger.info("MDNSSDPOOLING", "Interface Name "+ intf.getDisplayName() + inetAddress);
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return inetAddress;
	}

	/**
	 * Returns null when Wi-Fi is unavailable, when it is disabled outside hotspot mode, or when
	 * any step throws. In hotspot mode the address itself may still be null, so callers must check
	 * it.
	 */
	private AddressInfo getAddressInfo() {
		AddressInfo info = new AddressInfo();

		try{
			WifiManager wifiManager = (WifiManager) listenService.getSystemService(Context.WIFI_SERVICE);
			if( wifiManager == null ){
				Logger.warn("MDNSSDPOOLING", "wifi manager is not ready, ignore");
				return null;
			}

			// Hotspot mode takes its address from the interface scan and fixes the prefix at 24
			// instead of reading DhcpInfo.
			if (isWifiApEnabled(listenService)){
				info.address = getLocalAddress();
				info.netmask = 24;
			}
			else {
				if( WifiManager.WIFI_STATE_ENABLED != wifiManager.getWifiState() ){
					Logger.warn("MDNSSDPOOLING", "wifi not enabled, ignore");
					return null;
				}
				DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

				// DhcpInfo holds the first octet in the lowest byte, so intToBytes writes it low
				// byte first to get network order.
				byte[] quads = MessageDispatcher.intToBytes(dhcpInfo.ipAddress);
				info.netmask = dhcpInfo.netmask;
				InetAddress localAddress = InetAddress.getByAddress(quads);
				info.address = localAddress;
			}
			return info;
		}catch(Exception e){
			Logger.errorWithThrowable("MDNSSDPOOLING"," getIPAddress JmDNS error: ", e);
			return null;
		}
	}

	/**
	 * Calls isWifiApEnabled by reflection. Any failure, including a missing method or a null
	 * manager, yields false, which selects station mode.
	 */
	private static boolean isWifiApEnabled(Context context) {
		try {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			Method method = manager.getClass().getMethod("isWifiApEnabled");
			method.setAccessible(true);
			return (Boolean) method.invoke(manager);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Drops shared references only: nothing is closed, released or quit here. The static jmDns and
	 * handler are cleared for every user of them.
	 */
	public void reset(){
		ListenList.jmDns = null;
		localAddress = null;
		multicastLock = null;
		jmdnsCreated.set(false);
		handler = null;
		jmdnsListenersRegistered.set(false);
		webListenersRegistered.set(false);
	}

	public boolean isJmdnsCreated() {
		return jmdnsCreated.get();
	}

	/**
	 * Runs on the dispatcher thread and resolves the full record from JmDNS by type and name. If
	 * JmDNS has no info yet, the event is dropped with a warning and clients are not notified.
	 */
	public static void postServiceAdded(final ParcelService input) {
		handler.post(new Runnable() {
			public void run() {
				if (ListenList.jmDns == null) {
					Logger.error("MDNSSDPOOLING", "sJmdns is null, it's error!");
					return;
				}
				ParcelService output = new ParcelService();
				String type = output.serviceType = input.serviceType;
				String name  = output.serviceName = input.serviceName;

				// get service info
				ServiceInfo info = ListenList.jmDns.getServiceInfo(type, name);

				if (info == null) {
					Logger.warn("MDNSSDPOOLING", "service info is null");
					return;
				}

				output.port = info.getPort();
				output.hosts = info.getHostAddresses();
				for (int i = 0 ; i < output.hosts.length; i++) {
					Logger.debug("MDNSSDPOOLING", "ips:" + output.hosts[i]);
				}
				// Decodes the TXT bytes with the platform default charset.
				output.txtRecord = new String(info.getTextBytes());

				Logger.info("MDNSSDPOOLING",
						"SERVICE ADD: " + "name[" + output.serviceName + "] type["
								+ output.serviceType + "] ip[" + output.getLastHost() + "] port["
								+ output.port +  "] text[" + output.txtRecord + "]");

				// A true result only means the entry already existed. Clients are notified either
				// way.
				if(ListenService.registry.updateService( output)){
					Logger.debug("MDNSSDPOOLING", "already exist");
				}
				Logger.debug("MDNSSDPOOLING", "to inform client on add");
				CallbackList.notifyResolved(output);
			}
		});
	}

	/**
	 * Builds the record from the caller's data alone without consulting JmDNS, so it works while
	 * JmDNS is closed. The hosts array is shared with input, not copied.
	 */
	public static void postWebServiceAdded(final ParcelService input) {
		handler.post(new Runnable() {
			public void run() {
				ParcelService output = new ParcelService();
				output.serviceType = input.serviceType;
				output.serviceName = input.serviceName;
				output.port = input.port;
				output.hosts = input.hosts;
				for (int i = 0 ; i < output.hosts.length; i++) {
					Logger.debug("MDNSSDPOOLING", "ips:" + output.hosts[i]);
				}
				output.txtRecord = new String(input.txtRecord);

				Logger.info("MDNSSDPOOLING",
						"SERVICE ADD web: " + "name[" + output.serviceName + "] type["
								+ output.serviceType + "] ip[" + output.getLastHost() + "] port["
								+ output.port +  "] text[" + output.txtRecord + "]");
				if(ListenService.registry.updateService( output)){
					Logger.debug("MDNSSDPOOLING", "already exist");
				}
				Logger.debug("MDNSSDPOOLING", "to inform client on add from web");

				CallbackList.notifyResolved(output);
			}
		});
	}

	public static void postServiceRemoved(final ParcelService input){
		handler.post(new Runnable() {
			public void run() {
				try{

					ParcelService output = new ParcelService();
					String type = output.serviceType = input.serviceType;
					String name  = output.serviceName = input.serviceName;
					// full info for remove event.
					ServiceInfo info = (ListenList.jmDns == null) ? null : ListenList.jmDns.getServiceInfo(type, name);
					if (info != null){
						output.port = info.getPort();
						output.hosts = info.getHostAddresses();
						Logger.info("MDNSSDPOOLING", "SERVICE REMOVE: name[" + output.serviceName + "] type[" + output.serviceType + "] ip[" + output.getLastHost() + "] port[" + output.port +  "]");
						ListenService.registry.updateService(output);
					}
					else{
						Logger.info("MDNSSDPOOLING", "SERVICE REMOVE: name[" + output.serviceName + "] type[" + output.serviceType + "]");
						ListenService.registry.removeService(output.serviceName, output.serviceType);
						output.hosts = new String[1];
						output.hosts[0] = "0.0.0.0";
						output.port = 0;
					}
					Logger.debug("MDNSSDPOOLING", "to inform client on remove");
					CallbackList.notifyRemoved(output);
				}catch(Exception e){
					Logger.error("MDNSSDPOOLING", "inform phone service remove error." + e.toString());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Removes the entry from the registry and then forwards the input record itself to clients.
	 */
	public static void postWebServiceRemoved(final ParcelService input){
		handler.post(new Runnable() {
			public void run() {

				Logger.info("MDNSSDPOOLING", "SERVICE REMOVE web: name[" + input.serviceName + "] type[" + input.serviceType + "]");

				ListenService.registry.removeService(input.serviceName, input.serviceType);
				Logger.debug("MDNSSDPOOLING", "to inform client on remove from web");
				CallbackList.notifyRemoved(input);

			}
		});
	}

	public void refreshAddress() {
		if (handler != null) {
			handler.post( new Runnable(){

				@Override
				public void run() {
					AddressInfo info = getAddressInfo();
					if ((info == null) || (info.address == null)) {
						closeJmdns();
						return;
					}

					// An unchanged address keeps the current instance and its listeners. After
					// closeJmdns, localAddress is null, so this never matches and a rebuild
					// follows.
					if ( info.address.equals(localAddress) ){
						return;
					}

					closeJmdns();
					createJmdns();
				}
			});
		}
		else {
			Logger.warn("MDNSSDPOOLING", "handler is null. ignore");
		}
	}

	/**
	 * Stores the new address and netmask even when JmDNS already exists, but creates JmDNS only
	 * when ListenList.jmDns is null. Failures are logged and never reach the caller.
	 */
	private void createJmdns(){
		Logger.debug("MDNSSDPOOLING", "acquire wifi lock success");
		try {
			AddressInfo info = getAddressInfo();
			if (info == null) {
				return;
			}

			localAddress = info.address;
			netmask = info.netmask;

			Logger.info("MDNSSDPOOLING", "IP: " + localAddress + " mask " + netmask);
			if(ListenList.jmDns == null){
				synchronized(ListenList.entries){
					Logger.debug("MDNSSDPOOLING", "to call jmdns create");
					// Holding the ListenList lock makes a concurrent direct addJmdnsTypes call
					// wait until all current entries have listeners, so no entry is registered
					// twice. Both lists register on this one instance, and an entry that kept its
					// listener reuses it.
					ListenList.jmDns = JmDnsCompat.create(localAddress, "ListenQuasanix", netmask);
					jmdnsCreated.set(true);
					Logger.debug("MDNSSDPOOLING", "jmdns created");
					for( ListenEntry e : ListenList.entries ){
						if ( e.listener == null ) {
							e.listener = new SdpServiceListener();
						}
						ListenList.jmDns.addServiceListener(e.name, e.listener);
						jmdnsListenersRegistered.set(true);
						Logger.info("MDNSSDPOOLING", "add listener:"+e.name);
					}
				}
				synchronized(ListenListRC.entries){
					for( ListenEntry e : ListenListRC.entries ){
						if ( e.listener == null ) {
							e.listener = new SdpServiceListener();
						}
						ListenList.jmDns.addServiceListener(e.name, e.listener);
						webListenersRegistered.set(true);
						Logger.info("MDNSSDPOOLING", "add listener:"+e.name);
					}
				}
			}
			else{
				Logger.info("MDNSSDPOOLING", "listener already there");
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("MDNSSDPOOLING", "JmDNS error: ", e);
		}
	}

	/**
	 * Without a handler, the types are added on the caller's thread; the list lock still
	 * serializes that with createJmdns and closeJmdns.
	 */
	void postAddJmdnsTypes( final List<String> types ){
		Logger.debug("MDNSSDPOOLING", "to add listener.");
		if (handler != null) {
			handler.post( new Runnable(){

				@Override
				public void run() {
					addJmdnsTypes(types);
				}
			});
		}
		else {
			Logger.warn("MDNSSDPOOLING", "handler is null, call directly.");
			addJmdnsTypes(types);
		}
	}

	void postAddWebTypes( final List<String> types){
		Logger.debug("MDNSSDPOOLING", "to add listener.");
		if (handler != null) {
			handler.post( new Runnable(){

				@Override
				public void run() {
					addWebTypes(types);
				}
			});
		}
		else {
			Logger.warn("MDNSSDPOOLING", "handler is null, call directly.");
			addWebTypes(types);
		}
	}

	/**
	 * Creates and acquires the shared lock only when none exists, so repeated calls acquire it
	 * once. Because of that, a single release in releaseMulticastLock balances it even though it
	 * is reference counted.
	 */
	void acquireMulticastLock()
    {
		WifiManager wifiManager = (WifiManager) listenService.getSystemService(Context.WIFI_SERVICE);
		
		if( multicastLock == null ){
            multicastLock = wifiManager.createMulticastLock("mylockmdnssdlistener");
            multicastLock.setReferenceCounted(true);
			
            Logger.debug("MDNSSDPOOLING", "To acquire wifi mLock");
            multicastLock.acquire();
            Logger.debug("MDNSSDPOOLING", "acquire wifi mLock success");
		}
    }
	
	void releaseMulticastLock()
    {
		// Releases the lock only if it is held, then forgets it so the next acquire creates a new
		// one.
		if( multicastLock != null ){
           	if( multicastLock.isHeld() ){
                Logger.debug("MDNSSDPOOLING", "mlocking, release");
                multicastLock.release();
        	}
           	multicastLock = null;
		}
	   	else {
    		Logger.debug("MDNSSDPOOLING", "mlock already unlocked");
		}
    }

	/**
	 * Appends to the caller's list without clearing it, keeping registry entries whose type
	 * matches a ListenListRC name ignoring case. Hosts are cloned so callers get their own array,
	 * and null hosts stay unset.
	 */
	public void getWebServices(List<ParcelService> list ){

		for( DeviceInfo s : ListenService.registry.getAll() ){
			boolean apply = false;
			String t = s.type;
			for( ListenEntry e : ListenListRC.entries ){
				if( t.equalsIgnoreCase(e.name) ){
					apply = true;
					break;
				}
			}
			if( !apply ){
				Logger.debug("MDNSSDPOOLING", "rc not care type "+t);
				continue;
			}			
			ParcelService ps = new ParcelService();
			ps.serviceName = s.serviceName;
			ps.serviceType = s.type;
			ps.port = s.port;
			if( s.hosts != null ){
				ps.hosts = s.hosts.clone();
			}
			ps.txtRecord = s.txtRecord;
			list.add( ps );
		}
	}
	
	/**
	 * Same filtering and copying as getWebServices, but against the ListenList names.
	 */
	public void getQuasanixServices(List<ParcelService> list ){

		for( DeviceInfo s : ListenService.registry.getAll() ){
			boolean apply = false;
			String t = s.type;
			for( ListenEntry e : ListenList.entries ){
				if( t.equalsIgnoreCase(e.name) ){
					apply = true;
					break;
				}
			}
			if( !apply ){
				Logger.debug("MDNSSDPOOLING", "quasanix not care type "+t);
				continue;
			}			
			ParcelService ps = new ParcelService();
			ps.serviceName = s.serviceName;
			ps.serviceType = s.type;
			ps.port = s.port;
			if( s.hosts != null ){
				ps.hosts = s.hosts.clone();
			}
			ps.txtRecord = s.txtRecord;
			list.add( ps );
		}
		
	}

    /**
     * Looper.prepare must precede new Handler, which binds to the current thread's looper.
     * Looper.loop blocks until stopLooper quits it; then the lock release and JmDNS close run on
     * this thread.
     */
    public void run() {
		Logger.debug("MDNSSDPOOLING", "Service pooling started.");
		Looper.prepare();
        handler = new Handler();
        acquireMulticastLock();
        createJmdns();
        Looper.loop();
        jmdnsCreated.set(false);
        releaseMulticastLock();
        closeJmdns();
    }
    
	/**
	 * Queues an empty task that has no effect beyond passing through the queue. Without a handler,
	 * only a warning is logged.
	 */
	public void ping(){
		if (handler != null) {
			handler.post( new Runnable(){

				@Override
				public void run() {
				}
			});
		}
		else {
			Logger.warn("MDNSSDPOOLING", "handler is null. direct call instead");
		}
	}
	
	/**
	 * Unregisters every listener and nulls it so later registration creates fresh ones, then
	 * closes and forgets the instance and the bound address. When JmDNS is absent it only logs.
	 */
	public void closeJmdns(){
		if( ListenList.jmDns != null){
			synchronized(ListenList.entries){
				for( ListenEntry e : ListenList.entries ){
					if( e.listener != null ){
						ListenList.jmDns.removeServiceListener(e.name, e.listener);
						e.listener = null;
					}
					jmdnsListenersRegistered.set(false);
					Logger.info("MDNSSDPOOLING", "remove listener:"+e.name);
				}
			}
			synchronized(ListenListRC.entries){
				for( ListenEntry e : ListenListRC.entries ){
					if( e.listener != null ){
						ListenList.jmDns.removeServiceListener(e.name, e.listener);
						e.listener = null;
					}
					webListenersRegistered.set(false);
					Logger.info("MDNSSDPOOLING", "remove listener:"+e.name);
				}
			}
			((JmDNSImpl)ListenList.jmDns).close();
	        ListenList.jmDns = null;
	        netmask = 0;
	        localAddress = null;
	        jmdnsCreated.set(false);

			Logger.debug("MDNSSDPOOLING", "mdns listener closed");
		}
		else{
			Logger.info("MDNSSDPOOLING", "jmdns not available");
		}
	}
	
	/**
	 * The quit is queued behind tasks already posted, so those run first. It executes on the
	 * dispatcher thread, so myLooper is that thread's looper, and run then proceeds to cleanup.
	 */
	public void stopLooper(){
		Logger.debug("MDNSSDPOOLING", "to stop pooling thread.");
		if( handler != null ){
			handler.post( new Runnable(){

				@Override
				public void run() {
			        Looper.myLooper().quit();
				}
			});			
		}
		else{
			Logger.warn("MDNSSDPOOLING", "handler is null.");
		}
	}
	
    /**
     * Splits value into four bytes, lowest byte first. Example: 0x0501A8C0 gives C0, A8, 01, 05,
     * which InetAddress reads as 192.168.1.5.
     */
    public static byte[] intToBytes(int value)
    {
        byte[] bytes = new byte[4];
        bytes[3] = ((byte)(0xFF & value >> 24));
        bytes[2] = ((byte)(0xFF & value >> 16));
        bytes[1] = ((byte)(0xFF & value >> 8));
        bytes[0] = ((byte)(value & 0xFF));
        return bytes;
    }
}
