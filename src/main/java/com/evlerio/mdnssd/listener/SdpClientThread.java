/*
 * Client connection thread. run() installs a Looper and Handler on this thread, and connect, stop
 * and error reporting post tasks to that handler so the work runs here. Outgoing messages go
 * through the static messageQueue, starting with a type-10 version packet queued right after the
 * SocketReceiveThread starts. Most flags are static and shared with the timer tasks. After the
 * looper quits, run() joins the socket thread and then exitThread.
 */
package com.evlerio.mdnssd.listener;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.evlerio.quasanix.common.BufferPool;
import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.RemoteVersion;
import com.evlerio.quasanix.photo.PacketParser;
import com.evlerio.network.NetworkUtils;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdpClientThread extends Thread{
	
	private static volatile int state = 0;
	
	static volatile AtomicBoolean  disconnecting = new AtomicBoolean(false);
	static volatile AtomicBoolean  connectionTimedOut = new AtomicBoolean(false);
	static volatile AtomicBoolean connecting = new AtomicBoolean(false);
	
	static volatile AtomicBoolean idle = new AtomicBoolean(false);
	
	static volatile AtomicBoolean authenticated = new AtomicBoolean(false);
	
	static volatile AtomicBoolean resolving = new AtomicBoolean(false);

	static volatile boolean connected = false;
	
    public static String serverHost = "192.168.1.4";  
    public static int serverPort = 6088;
    /**
     * Shared outgoing queue; startSocket clears it before the socket thread starts, so messages
     * left from an earlier connection are dropped.
     */
    public static BufferPool messageQueue = new BufferPool(20);
    
    private static RemoteVersion sdpVersion = new RemoteVersion();
    
    ConnectionState stateHolder = new ConnectionState(this);
    
    Handler handler = null;
    
    private Timer connectTimer = null;
    /**
     * Empty arrays used only as monitors: connectLock guards connectTimer and connectTask, and
     * idleLock guards the idle pair.
     */
    private byte[] connectLock = new byte[]{};
    private ConnectTimeoutTask connectTask = null;

    private Timer idleTimer = null;
    private byte[] idleLock = new byte[]{};
    private IdleTimeoutTask idleTask = null;

   	int connectionState = 0; //0 for idle, 1 for connecting, 2 for connected.
   	private Context context = null;
	private WifiManager.WifiLock wifiLock = null;
	
	private Thread socketThread = null;
	
	Thread exitThread = null;

    public SdpClientThread(Context context)
    {
    	this.context = context;
    }
    
    public static int enqueue(byte type, byte[] proto)
    {
        // Retries put with no delay until it returns 0, so the caller blocks while the queue
        // refuses the entry; the return value is always 0.
        while (messageQueue.put(type, proto, 1) != 0)
        {
        	Logger.warn("SDPClientThread", "add to queue failed, try again");
        }
        
        return 0;
    }
    
    final synchronized int setStopped(int isStop) 
    {
    	// Only 0 or 1 change the state; any other value just reads it, so setStopped(-1) returns
    	// the current flag.
    	if (1 == isStop || 0 == isStop)
    	{
            state = isStop;
    	}
        return state;
    }
    
    final int startSocket()
    {
    	Logger.debug("SDPClientThread", "startSocket");
    	
        messageQueue.clear();
    	try
    	{    	
	    	Logger.debug("SDPClientThread", "to start Socket thread.");
	    	// The receive thread is started before the version is queued, and its reference is
	    	// kept so run() can join it on exit.
	    	socketThread = new Thread(new SocketReceiveThread(this));
	    	socketThread.start();
	    	Logger.info("SDPClientThread", "start Socket thread success.");
    	}
    	catch(Exception e)
    	{
    		Logger.error("SDPClientThread", "Strt connection to server error.");
    		e.printStackTrace();
    		return -1;
    	}
    	
    	sendVersion();
    	
        // Returns 0 even when sendVersion fails; -1 comes only from creating or starting the
        // thread throwing.
        stateHolder.setState(1);
        Logger.debug("SDPClientThread", "Set state to auth");
        
        return 0;
    }
    
    final int notifyConnectionError()
    {
    	// Requires run() to have created the handler; error handling then happens on the client
    	// thread.
    	handler.post(new ConnectionErrorTask(this));
    	return 0;
    }
    
    private int sendVersion()
    {
    	int ret = -1;
    	
    	RemoteVersion cv = ListenService.getProtocolVersion();
    	Logger.debug("SDPClientThread", "to send version:0x"+Integer.toHexString(cv.getVersion())+" desc:"+cv.getDescription());
    	
		PacketParser parser = 
            new com.evlerio.quasanix.photo.PacketParser();
		
		// The packet is queued with type 10 only when encode returns 0; otherwise nothing is
		// queued and -1 is returned.
		if (0 == parser.encode(new com.evlerio.quasanix.photo.VersionInfo(cv)))
		{
			Logger.debug("SDPClientThread", "make version success");
			SdpClientThread.enqueue((byte) 10, parser.getData());
			Logger.debug("SDPClientThread", "add version to queue success");
			ret = 0;
		}
		else
		{
			Logger.debug("SDPClientThread", "make version failed");
		}
    	
    	return ret;
    }
    
    final synchronized void clearQueue()
    {
        messageQueue.clear();
    }
    
    final void beginConnect()
    {
    	connectionState = 1; //in connecting.
    	startConnectTimer();
    }
    
    final void onConnectFailed()
    {
    }
    
    private int startConnectTimer()
    {
    	synchronized (connectLock)
    	{
	    	// Cancelling any previous timer first keeps at most one connect timeout pending; the
	    	// nested lock is the same reentrant monitor.
	    	stopConnectTimer();
	    	
	    	connectTask = new ConnectTimeoutTask(this);
	    	try
	    	{
		    	connectTimer = new Timer();
		        // Fires ConnectTimeoutTask once after 5000 ms unless stopConnectTimer cancels it
		        // first.
		        connectTimer.schedule(connectTask, 5000);
		        
		        Logger.debug("SDPClientThread", "connection timer started.");
		        return 0;
	    	}
	    	catch(IllegalStateException e)
	    	{
	    		Logger.error("SDPClientThread", "start timer error: " + e.toString());
	    		return -1;
	    	}
    	}
    }
    
    final void stopConnectTimer()
    {
    	synchronized (connectLock)
    	{
    		if (connectTimer != null)
    		{
    			connectTask.cancel();
    		    connectTimer.cancel();
    		    connectTimer.purge();
    		    
    		    connectTimer = null;
    		    connectTask = null;
    		}

    		// The timeout flag is reset even when no timer was running.
    		connectionTimedOut.set(false);
    	}
    }

    private void stopIdleTimer()
    {
    	synchronized(idleLock)
    	{

    		if (idleTimer != null)
    		{
    			idleTask.cancel();
    			idleTimer.cancel();
    			idleTimer.purge();

    			idleTimer = null;
    			idleTask = null;
    		}
    	}
    }
    
    public int connect(String ip, int port)
    {
    	// Fails with -1 when Wi-Fi is not connected or run() has not yet set the handler; host and
    	// port are stored before the handler check.
    	if (!NetworkUtils.isWifiConnected(context))
    		return -1;
    	
    	serverHost = ip;  
        serverPort = port;

        if (handler == null)
        {
        	Logger.error("SDPClientThread", "mHandler is null");
        	return -1;
        }
    	
    	// The socket is started asynchronously, so 0 only means the task was posted.
    	handler.post(new StartSocketTask(this));
    	
        return 0;
    }
    
    public boolean isConnected()
    {
    	return connected;
    }
    
    public int disconnect()
    {
    	Logger.debug("SDPClientThread", "to disconnect.");
    	
    	// Only flags the disconnect and stops the idle timer; the socket itself is not touched
    	// here.
    	disconnecting.set(true);
    	
    	stopIdleTimer();

    	return 0;
    }
    
    public void stop()
    {
    	Logger.debug("SDPClientThread", "to stop client thread.");
    	
    	setStopped(1);
    	
    	// With no handler the method returns early, leaving the idle timer running as it was.
    	if (handler == null)
    	{
    		Logger.warn("SDPClientThread", "handler is null");
    		return;
    	}
    	
    	handler.post(new QuitLooperTask2(this));
    	
    	stopIdleTimer();
    }
    
    void releaseWifiLock()
    {
    	if (wifiLock != null)
    	{
    		Logger.info("SDPClientThread", "to unlock wifi");
    		if (wifiLock.isHeld())
    		{
    			wifiLock.release();
    		}
    	}
    	else
    	{
    		Logger.info("SDPClientThread", "wifi already released");
    	}
    }
 
    @Override
    public void run()
    {
		Logger.debug("SDPClientThread", "ClientThread start");

    	setStopped(0);
    	connectionState = 0; //idle

		// Looper.prepare must come before creating the Handler, which binds to this thread's
		// looper; loop() blocks until QuitLooperTask2 quits it.
		Looper.prepare();			
		handler = new Handler();
		Looper.loop();
		
		
		Logger.info("SDPClientThread", "waiting for socket thread to exit");
		
		try
    	{
    		// An interrupt during either join is printed, and run() continues to the next step.
    		if (socketThread != null)
        		socketThread.join();
    	}
    	catch(InterruptedException ie)
    	{
    		ie.printStackTrace();
    	}
		
		Logger.info("SDPClientThread", "ClientThread exit 1");
		
		try
    	{
    		if (exitThread != null)
        		exitThread.join();
    	}
    	catch(InterruptedException ie)
    	{
    		ie.printStackTrace();
    	}
		
		Logger.info("SDPClientThread", "ClientThread exit");
    }
}
