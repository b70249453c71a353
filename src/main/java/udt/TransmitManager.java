/*
 * Central registry of a transport layer: it maps connections under string keys and TCP servers,
 * UDP servers and callbacks by integer keys. open() and the bind methods find or create the
 * UdtConnection for an id/port/address tuple, using putIfAbsent so concurrent callers share one
 * connection. The send and disconnect calls look connections up by the same key format. Events
 * from readers and servers come back through the notify methods, which forward them either to a
 * CallbackDispatcher or to the IUDTTransmitCallback for an instance. shutdown() closes every
 * connection and server and empties all four maps.
 */
package udt;

import android.util.Log;

import com.xiaomi.milink.transmit.aidl.IUDTTransmitCallback;
import com.xiaomi.milink.udt.api.CallbackDispatcher;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TransmitManager {

	private static final String TAG = "o6.i";

    /**
     * Keys are four integers joined with colons.
     */
    private ConcurrentMap<String, UdtConnection> connections;
    private ConcurrentMap<Integer, UdpServer> udpServers;
    private ConcurrentMap<Integer, TcpServer> servers;
    /**
     * Consulted only when no CallbackDispatcher was given.
     */
    private ConcurrentMap<Integer, IUDTTransmitCallback> callbacks;
    /**
     * Null when built with the no-argument constructor, so every event then goes through
     * callbacks.
     */
    private final CallbackDispatcher listener;

    public TransmitManager(CallbackDispatcher listener) {
        this.listener = listener;
    	connections = new ConcurrentHashMap<String, UdtConnection>();
        callbacks = new ConcurrentHashMap<Integer, IUDTTransmitCallback>();
        servers = new ConcurrentHashMap<Integer, TcpServer>();
        udpServers = new ConcurrentHashMap<Integer, UdpServer>();
    }

    public TransmitManager( ) {
        this.listener = null;
    	connections = new ConcurrentHashMap<String, UdtConnection>();
        callbacks = new ConcurrentHashMap<Integer, IUDTTransmitCallback>();
        servers = new ConcurrentHashMap<Integer, TcpServer>();
        udpServers = new ConcurrentHashMap<Integer, UdpServer>();
    }
    public void shutdown(){
    	/*close all udt connection*/
    	for(UdtConnection c : connections.values()){
    		// Both sides of each connection are closed: the control side with true, the data side
    		// with false.
    		c.close(true);
    		c.close(false);
    	}
    	connections.clear();
    	/*stop all udt server*/
    	for(TcpServer s : servers.values()){
    		s.stop();
    	}
    	servers.clear();
    	for(UdpServer s : udpServers.values()){
    		s.close();
    	}
    	udpServers.clear();
    	/*clean all callback object*/
    	callbacks.clear();
    }
    /* get or create the udt connection and open the requested channel if it is missing */
    public int open(int srcId, int destId, int destPort , int destIp, boolean ctrl){
        // For example srcId 5, destId 7, port 8080 and ip 3232235777 give the key
        // "5:7:8080:3232235777".
        UdtConnection connection = connections.get((new StringBuilder(String.valueOf(srcId))).append(":").append(destId).append(":").append(destPort).append(":").append(destIp).toString());
    	if(connection == null){
    		connection = new UdtConnection(srcId,destId,destPort,destIp,this);
    		// If another thread stored a connection under this key first, that one is used and the
    		// new one is dropped before it connects.
    		UdtConnection existing = connections.putIfAbsent(new StringBuilder(String.valueOf(srcId)).append(":").append(destId).append(":").append(destPort).append(":").append(destIp).toString(), connection);
    		if(existing != null){
    			connection = existing;
    		}
    	}
        // When the requested side already has a sender, 0 is returned without connecting;
        // otherwise the result of connect3 is returned.
        boolean openControl = ctrl && connection.getControlSender() == null;
        boolean openData = !ctrl && connection.getDataSender() == null;
        if(!openControl && !openData){
            return 0;
        }else {
            return connection.connect3(ctrl);
        }
    }

    /**
     * Each notify method follows one pattern: the dispatcher takes precedence, and otherwise an
     * exception from the instance's callback is logged and dropped so the calling reader or server
     * thread keeps running.
     */
    public void notifyConnectionCreated(int instance, int uid, int port, int addr, boolean isCtrl) {
        if (listener != null) {
            listener.notifyConnectionCreated(uid, port, addr, isCtrl);
        } else if(callbacks != null){
        	IUDTTransmitCallback cb = callbacks.get(Integer.valueOf(instance));
	    	if(cb != null){
	    		try {
					cb.onConnectionCreated(uid, port, addr, isCtrl);
				} catch (Exception e) {
		        	Log.e(TAG,"Exception: " + e.toString());
				}
	    	}
        }
    }

    public void notifyConnectionRemoved(int instance, int uid, int port, int addr, boolean isCtrl) {
        if (listener != null) {
            listener.notifyConnectionRemoved(uid, port, addr, isCtrl);
        } else if(callbacks != null){
	    	IUDTTransmitCallback cb = callbacks.get(Integer.valueOf(instance));
	    	if(cb != null){
	    		try {
					cb.onConnectionRemoved(uid, port, addr, isCtrl);
				} catch (Exception e) {
		        	Log.e(TAG,"Exception: " + e.toString());
				}
	    	}
        }
    }

    public void notifyRecvCtrlByTcp(int port, int addr, int uid, int instance, byte[] data, int len) {
        if (listener != null) {
        	listener.notifyCtrlReceived(port, addr, uid, data, len);
        } else if(callbacks != null){
        	IUDTTransmitCallback cb = callbacks.get(Integer.valueOf(instance));
        	if(cb != null){
        		try {
					cb.onRecvCtrlByTCP(port, addr, uid, data, len);
				} catch (Exception e) {
		        	Log.e(TAG,"Exception: " + e.toString());
				}
        	}
        }
    }

    public void notifyRecvDataByTcp(int port, int addr, int uid, int instance, byte[] data, int len) {
        if (listener != null) {
        	listener.notifyDataReceived(port, addr, uid, data, len);
        } else if(callbacks != null){
        	IUDTTransmitCallback cb = callbacks.get(Integer.valueOf(instance));
        	if(cb != null){
        		try {
					cb.onRecvDataByTCP(port, addr, uid, data, len);
				} catch (Exception e) {
		        	Log.e(TAG,"Exception: " + e.toString());
				}
        	}
        }
    }

    public void notifyRecvDataByUdp(int port, int addr, int uid, int instance, byte[] data, int len) {
        if (listener != null) {
        	listener.notifyUdpDataReceived(port, addr, uid, data, len);
        } else if(callbacks != null){
        	IUDTTransmitCallback cb = callbacks.get(Integer.valueOf(instance));
        	if(cb != null){
        		try {
					cb.onRecvDataByUDP(port, addr, uid, data, len);
				} catch (Exception e) {
		        	Log.e(TAG,"Exception: " + e.toString());
				}
        	}
        }
    }

    public void notifyRecvDone(int port, int addr, int uid, int instance) {
        if (listener != null) {
        	// On the dispatcher path, end of receive is reported as flushBuffered.
        	listener.flushBuffered(port, addr, uid);
        } else if(callbacks != null){
        	IUDTTransmitCallback cb = callbacks.get(Integer.valueOf(instance));
        	if(cb != null){
        		try {
					cb.onRecvDone(port, addr, uid);
				} catch (Exception e) {
		        	Log.e(TAG,"Exception: " + e.toString());
				}
        	}
        }
    }

    /**
     * The dispatcher gets addr, uid and instance, and the callback map is looked up by port here,
     * not by instance.
     */
    public void notifySendDone(int port, int addr, int uid, int instance) {
        if (listener != null) {
        	listener.notifySendDone(addr, uid, instance);
        } else if(callbacks != null){
        	IUDTTransmitCallback cb = callbacks.get(Integer.valueOf(port));
        	if(cb != null){
        		try {
					cb.onSendDone(addr, uid, instance);
				} catch (Exception e) {
		        	Log.e(TAG,"Exception: " + e.toString());
				}
        	}
        }
    }

	/**
	 * Attaches the control sender and reader to the connection for this key, creating the
	 * connection when absent. If another thread inserted first, the handlers go to that connection
	 * instead.
	 */
	public void bindTcpHandler(int srcId, int destId, int destPort, int destIp,ControlSender writer, ChannelReader reader) {
		UdtConnection connection = connections.get(new StringBuilder(String.valueOf(srcId)).append(":").append(destId).append(":").append(destPort).append(":").append(destIp).toString());
    	if(connection != null){
    		connection.setControlHandlers(writer,reader);
    	}
    	else{
    		connection = new UdtConnection(srcId,destId,destPort,destIp,this);
    		connection.setControlHandlers(writer,reader);
    		UdtConnection existing = connections.putIfAbsent(new StringBuilder(String.valueOf(srcId)).append(":").append(destId).append(":").append(destPort).append(":").append(destIp).toString(), connection);
    		if(existing != null){
    			existing.setControlHandlers(writer,reader);
    		}
    	}
	}

	/**
	 * Same as bindTcpHandler, but for the data side's writer and reader.
	 */
	public void bindWriter(int srcId, int destId, int destPort, int destIp, ChannelWriter write,ChannelReader reader) {
		UdtConnection connection = connections.get(new StringBuilder(String.valueOf(srcId)).append(":").append(destId).append(":").append(destPort).append(":").append(destIp).toString());
    	if(connection != null){
    		connection.setDataHandlers(write,reader);
    	}
    	else{
    		connection = new UdtConnection(srcId,destId,destPort,destIp,this);
    		connection.setDataHandlers(write,reader);
    		UdtConnection existing = connections.putIfAbsent(new StringBuilder(String.valueOf(srcId)).append(":").append(destId).append(":").append(destPort).append(":").append(destIp).toString(), connection);
    		if(existing != null){
    			existing.setDataHandlers(write,reader);
    		}
    	}
	}

	/**
	 * Closes one side only; the entry is removed once neither sender remains. It returns -1 when a
	 * connection was found and 0 when none exists.
	 */
	public int disconnect(int srcId, int destId, int destPort, int destIp,boolean isCtrl) {
		
        String connectionId = new StringBuilder(String.valueOf(srcId)).append(":").append(destId).append(":").append(destPort).append(":").append(destIp).toString();
        UdtConnection connection = connections.get(connectionId);
    	if(connection != null){
    		connection.close(isCtrl);
            if (null == connection.getControlSender() && null == connection.getDataSender()) {
                connections.remove(connectionId);
    		}
    		return -1;
    	}
    	return 0;
	}

	public int sendData(int instance, int destPort, int destIp, int uid, byte[] data) {
			// The four arguments fill the key positions in order, so they must line up with the
			// srcId, destId, destPort and destIp the connection was stored under.
			UdtConnection connection = connections.get(new StringBuilder(String.valueOf(instance)).append(":").append(destPort).append(":").append(destIp).append(":").append(uid).toString());
	    	if(connection != null){
	    		return connection.sendData(instance, uid, data);
	    	}
			return -1;
	}

	public int sendCtrl(int instance, int destPort, int destIp, int uid,byte[] data) {
			UdtConnection connection = connections.get(new StringBuilder(String.valueOf(instance)).append(":").append(destPort).append(":").append(destIp).append(":").append(uid).toString());
	    	if(connection != null){
	    		return connection.sendControl(instance, uid, data);
	    	}
			// -1 when no connection matches the key; otherwise the connection's own result.
			return -1;
	}

	/**
	 * Allows one server per port: a second call for the same port returns -1 and starts nothing.
	 */
	public int startServer(int port) {
		TcpServer server = servers.get(Integer.valueOf(port));
		if(server == null){
			server = new TcpServer(this,port);
			new Thread(server).start();
			servers.put(Integer.valueOf(port), server);
			return 0;
		}
		return -1; 
	}

	public void release() {
	}

}
