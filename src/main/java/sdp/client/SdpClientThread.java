/*
 * Manages one TCP client session to a discovery peer from a thread that runs its own Looper.
 * connect posts startSocket onto that looper. startSocket starts a receiver thread, which opens a
 * non-blocking channel and then starts a sender thread that drains the shared static queue on that
 * channel. A version packet is queued before connecting and written once the link is up. The
 * receiver reads one framed reply, hands it to SdpVersionHandler on the looper, and ends the
 * session. Session state lives in static flags that both worker threads poll when idle, and run()
 * must have created the handler before connect is called.
 */
package sdp.client;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.evlerio.mdnssd.listener.ListenService;
import com.evlerio.mdnssd.listener.SDPFindDevice;

import net.NetworkUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import com.evlerio.quasanix.common.Logger;
import util.MessageQueue;
import com.evlerio.quasanix.common.ProtocolVersion;
import util.QueueItem;

import app.packet.VersionPacket;
import quasanix.packet.VersionMessage;

public class SdpClientThread extends Thread {	
	private Handler handler = null;
	private Context context = null;
	private Timer timer = null;
	/**
	 * Zero-length arrays used only as monitors: timerLock guards timer and timerTask, and recvLock
	 * guards recvTimer.
	 */
	private byte[] timerLock = new byte[0];
	private ConnectTimeoutTask timerTask = null;
	private Timer recvTimer = null;
	private byte[] recvLock = new byte[0];
	
	private static volatile int loopState; //service flag: 0 working, 1 stopping
	/**
	 * These flags are static, so every instance and both worker threads share them; RecvTask
	 * resets the disconnect, reset, timeout and peer-disconnected flags at the start of each
	 * session.
	 */
	private static volatile AtomicBoolean disconnectFlag = new AtomicBoolean(false);
	private static volatile AtomicBoolean timeoutFlag = new AtomicBoolean(false);
	private static volatile AtomicBoolean resetFlag = new AtomicBoolean(false);
	private static volatile AtomicBoolean sendingFlag = new AtomicBoolean(false);
	private static volatile AtomicBoolean connectedFlag = new AtomicBoolean(false);
	private static volatile AtomicBoolean peerDisconnectedFlag = new AtomicBoolean(false);
	/**
	 * True from the moment SendTask starts until RecvTask's finally block clears it; isSending
	 * reads it.
	 */
	private static volatile boolean sendActive = false;
	/**
	 * connect overwrites these before each session, and RecvTask reads them when it opens the
	 * channel.
	 */
	public static String serverHost = "192.168.1.4";
	public static int serverPort = 6088;
	private WifiManager.WifiLock wifiLock = null;	
	private Thread socketThread = null;
	private Thread sendThread = null;
	/**
	 * Set to 0 when run() starts and to 1 by markWorking; ConnectTimeoutTask acts on it only when
	 * it is 2.
	 */
	private int connectState = 0;
	private static final int socketTimeout = 5000;
	
	/**
	 * Static and shared by all instances; startSocket clears it before a session and both workers
	 * clear it when they finish.
	 */
	public static MessageQueue sendQueue = new MessageQueue(20);
	
	private static ProtocolVersion sdpVersion = new ProtocolVersion();
	
	private State state = new State();

	public SdpClientThread(Context ct) 
	{
		this.context = ct;
	}

	/**
	 * Sets the loop state when given 0 or 1; any other value only reads it.
	 */
	private synchronized int setLoopState(int state) 
	{
		// Both worker loops call this with 2, which leaves the state unchanged and only reads it;
		// 1 means stopThread was called.
		if((1 == state) || (0 == state))
		{
			loopState = state;
		}
		
		return loopState;
	}

	/**
     *SDP version
     *
     */
    private int sendVersion()
    {
        ProtocolVersion ver = ListenService.getProtocolInfo();
        
        Logger.debug("SDPClientThread","to send version:0x"+Integer.toHexString(ver.getVersion())+" desc:"+ver.getDescription());
        
        VersionPacket codec = new VersionPacket();
        
        // makeVersionPacket signals success with 0; on any other result nothing is queued and -1
        // is returned, which startSocket ignores.
        int ret = codec.makeVersionPacket(new VersionMessage(ver));
        
        if (0 == ret)
        {
            Logger.debug("SDPClientThread","make version success");
            
            // Queued as type 10, the only type SendTask writes; enqueue keeps retrying until the
            // queue accepts it.
            enqueue((byte) 10,codec.getData());
            
            Logger.debug("SDPClientThread","add version to queue success");
        }
        else
        {
            Logger.debug("SDPClientThread","make version failed");
            return -1;
        }
        return 0;
    }
	
	private void markWorking()
	{
		// RecvTask calls this once the connection is made and again after each complete header, so
		// each call pushes the 5-second timeout back.
		connectState = 1;
		scheduleTimeout();
	}

	private int startSocket() 
	{
			Logger.debug("SDPClientThread","startSocket");
			
			// Cleared before the receiver starts so that items from an earlier session do not sit
			// ahead of the version packet queued below.
			sendQueue.clear();

			try {
				Logger.debug("SDPClientThread","to start Socket thread.");
				
				// RecvTask connects and starts the sender itself, so only the receiver is launched
				// here; run() joins it after the looper quits.
				socketThread = new Thread(new RecvTask());
				socketThread.start();

				Logger.info("SDPClientThread","start Socket thread success.");

			} catch (Exception e) {
				Logger.error("SDPClientThread","Strt connection to server error.");
				e.printStackTrace();
				
				return -1;
			}
			// Queued right after the receiver starts; it waits in the queue until the sender
			// exists, which happens only after the connection succeeds.
			sendVersion();
			// State 1 marks the authentication phase; RecvTask sets it back to 0 when it stops.
			state.setState(1);
			Logger.debug("SDPClientThread","Set state to auth");
			
		return 0;
	}

	/**
	 * Blocks the caller, logging a warning for each failed put, until the queue accepts the item,
	 * so the result is always 0.
	 */
	public static int enqueue(byte type, byte[] msg) 
	{
		int ret = -1;

		while (true) 
		{
			ret = sendQueue.put(type, msg, 1);

			if (0 == ret) 
			{
				break;
			}
			else
			{
				Logger.warn("SDPClientThread","add to queue failed, try again");
			}
		}

		return 0;
	}

	
	private int notifyConnectionError()
	{
		// The runnable runs on the looper thread, so handler must already exist; releasing the
		// WiFi lock and restarting discovery happen there rather than on the failing worker
		// thread.
		handler.post(new Runnable() 
		{      
			public void run() 
			{	
				releaseWifiLock();
				
				Logger.info("SDPClientThread","connection error, maybe peer died");
				SDPFindDevice.restartSearch();
			}
		});
		
		return 0;
	}                                     
	
	
	private void cancelTimer()
	{
		synchronized (timerLock) 
    	{
    		// timer and timerTask are set and cleared together, so a non-null timer means there is
    		// a task to cancel.
    		if(null != timer)
    		{
    			timerTask.cancel();
    			timer.cancel();
    			timer.purge();
    			timer = null;
    			timerTask = null;
    		}		
    		
    		// Reset even when no timer was running.
    		timeoutFlag.set(false);
    	}
	}
	
	
	private void stopRecvTimer()
	{
		synchronized (recvLock) 
        {
			if(null != recvTimer)
			{
				recvTimer.cancel();
				recvTimer = null;
			}
		}
	}

	private synchronized void clearSendQueue() 
	{
		sendQueue.clear();
	}
	
	class ConnectTimeoutTask extends TimerTask
    {
		public void run() 
		{    
			// With connectState 2 it raises the timeout and disconnect flags, so both loops stop
			// at their next idle check; otherwise it calls the empty onIdle.
			if(2 == connectState)
			{
				timeoutFlag.set(true);
				disconnectFlag.set(true);
			}
			else
			{
				onIdle();			
			}
        }  
    }
	
	private int scheduleTimeout() 
	{
    	// cancelTimer takes this same monitor again, which Java allows, so the old timer is
    	// dropped and replaced under one lock.
    	synchronized (timerLock) 
    	{
    		cancelTimer();
    		
    		timerTask = new ConnectTimeoutTask();
    		
    		try
    		{		
    			// A new Timer is created each time because a cancelled Timer cannot schedule
    			// further tasks.
    			timer = new Timer();
    			timer.schedule(timerTask, socketTimeout);
    			
    			Logger.debug("SDPClientThread","connection timer started.");
    			
    			return 0;
    		}
    		catch(IllegalStateException e)
    		{
    			Logger.error("SDPClientThread","start timer error: " + e.toString());
    			return -1;
    		}
		}
	}
	
	private void onIdle()
	{
	}

	public int connect(String host, int port) 
	{
			// Returns -1 when WiFi is down, leaving host and port unchanged.
			if(!NetworkUtils.isWifiConnected(context))
			{
				return -1;
			}
			else
			{
				serverHost = host;
                serverPort = port;
			}
			
			 // handler exists only after run() has executed, so connect must be called after the
			 // thread has started.
			 if(null == handler)
		     {
		        Logger.error("SDPClientThread","mHandler is null");

		        return -1;
		     }

		     // startSocket runs on the looper thread; the 0 returned below only means that it was
		     // posted.
		     handler.post(new Runnable() 
		     {
		        public void run() 
		        {
		        	startSocket();
		        }
		    });
		          
		        
		    return 0;
	}
	
	public boolean isSending()
	{
		return sendActive;
	}

	public int disconnect() 
	{
		Logger.debug("SDPClientThread","to disconnect.");

		// Takes effect only when a worker next finds no data: RecvTask after an empty read,
		// SendTask after an empty poll.
		disconnectFlag.set(true);
		
		stopRecvTimer();

		return 0;
	}

	public void stopThread() 
	{
		Logger.debug("SDPClientThread","to stop client thread.");
		setLoopState(1);
		
		if(null == handler)
		{
			Logger.warn("SDPClientThread","handler is null");
			return;
		}
		
	    // Posting the quit lets work already queued run first; then Looper.loop() in run() returns
	    // and run() joins the workers.
	    handler.post(new Runnable(){
	        public void run() {
	        	Looper.myLooper().quit();
	        }
	    });
	    
	    stopRecvTimer();
	}

	
	void releaseWifiLock()
	{
		if(null != wifiLock)
		{
			Logger.info("SDPClientThread","to unlock wifi");
			if(wifiLock.isHeld())
			{
				wifiLock.release();
			}
		}
		else
		{
			Logger.info("SDPClientThread","wifi already released");
		}
	}
	
	public void run() 
	{
		Logger.debug("SDPClientThread","ClientThread start");
		// Resetting the static flag to 0 lets workers run again after an earlier stopThread.
		setLoopState(0);
		connectState = 0;
		
		// The handler binds to this thread's looper, and loop() blocks until stopThread posts
		// quit, so the joins below run only at shutdown.
		Looper.prepare();
		
		handler = new Handler();
		
		Looper.loop();

		Logger.info("SDPClientThread","waiting for socket thread to exit");

		try
		{
			// The receiver is joined first; the sender is still null if no connection was ever
			// made.
			if(null != socketThread)
			{
				socketThread.join();
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		Logger.info("SDPClientThread","ClientThread exit 1");

		try
		{
			if(null != sendThread)
			{
				sendThread.join();
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		Logger.info("SDPClientThread","ClientThread exit");
	}

	/**
	 * Holds the session phase: 1 after startSocket, 0 when the receiver stops or fails.
	 */
	public class State 
	{
		private int state = 0;
		
		public void setState(int state) 
		{
			this.state = state;
		}
	}
	
	public class SendTask implements Runnable 
	{
		private SocketChannel channel = null;
		private volatile AtomicBoolean disconnectLocalFlag = new AtomicBoolean(false);

		public SendTask(SocketChannel channel) 
		{
			this.channel = channel;

			Logger.debug("SDPClientThread-SEND","SocketSend");
		}

		public void run() 
		{
			try 
			{	
				Logger.debug("SDPClientThread-SEND","SocketSend start");
				
				QueueItem item = null;
				int delay = 0;
				int retry = 0;
				sendActive = true;
				sendingFlag.set(true);

				sendLoop:
				while (true) 
				{
					
					item = sendQueue.poll(100);
					
					if(null == item)
					{
						// An empty poll is where every stop request is noticed.
						if(1 == setLoopState(2))
						{
							Logger.debug("SDPClientThread-SEND","exit flag is set, prepare to exit.");
							return;
						}
						
						if(disconnectFlag.get())
    					{
    						Logger.debug("SDPClientThread-SEND","disconnect flag is set, prepare to disconnect.");
    						return;
    					}
    					
    					if(disconnectLocalFlag.get())
    					{
    						Logger.debug("SDPClientThread-SEND","disconnectLocal  flag is set, prepare to disconnect.");
    						return;
    					}
    					
    					if(peerDisconnectedFlag.get())
    					{
    						Logger.debug("SDPClientThread-SEND","disconnected by peer. to stop.");
    						return;
    					}
    					
    					// delay counts empty 100 ms polls and is never reset, so the 11th empty
    					// poll, about 1.1 s of idle time in total, raises disconnectFlag and ends
    					// the sender.
    					delay++;
    					
    					if(delay > 10)
    					{
    						disconnectFlag.set(true);
    		            	
                    		return;
    					}
    					
    					continue;
					}
					
					int dataSent = 0;
					
					ByteBuffer readBuf = null;
					
					// Only type 10 is written; any other item is logged and dropped.
					switch (item.type) 
					{
						default:
						{
							Logger.warn("SDPClientThread-SEND","type ["+item.type+"] not handled");
							
							item = null;
							continue;
						}
						
						case 10:
						{
							readBuf = ByteBuffer.wrap(item.data);
							// wrap already leaves position 0 and limit at the array length, and
							// clear keeps that, so the whole array is sent.
							readBuf.clear();								
							break;
						}
					}
					

					dataSent = 0;
					retry = 0;
					
					do 
					{
						// Writes 1 and 101 go out without a pause and writes 2 to 100 each follow
						// a 20 ms sleep; after the 101st write retry exceeds 100 and the rest of
						// the item is abandoned.
						if (retry > 0 && retry < 100) 
						{
							try 
							{
								Thread.sleep(20);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
						
						if (retry > 100) 
						{
							Logger.warn("SDPClientThread-SEND","can not write to socket");

							break;
						}

						try 
						{
							retry++;
							
							// A non-blocking channel may write fewer bytes than remain, or none,
							// so the loop repeats until position reaches capacity.
							dataSent = channel.write(readBuf);
							Logger.debug("SDPClientThread-SEND","send " + dataSent + " bytes to server");
							
						} 
						catch (ClosedChannelException e) 
						{
							peerDisconnectedFlag.set(true);
							notifyConnectionError();
							
							Logger.error("SDPClientThread-SEND","Socket error: " + e.toString());
							
							// The rest of this item is dropped; the next empty poll sees
							// peerDisconnectedFlag and ends the sender.
							continue sendLoop;
						}
					} 
					while (readBuf.position() < readBuf.capacity());
					
					// after a send (or a failed write) the sender stops on its next idle poll
					disconnectLocalFlag.set(true);
					
					item = null;
				}

			} 
			catch (Exception e) 
			{
				Logger.error("SDPClientThread-SEND","Error" + e.toString());
				
				notifyConnectionError();
			} 
			finally
			{
	            // Runs on every exit path; sendActive stays true until RecvTask's finally block
	            // clears it.
	            sendingFlag.set(false);
	            
				clearSendQueue();
			}
			

		}

	}

	public class RecvTask implements Runnable 
	{
		private final int maxPayload = 1500;
		/**
		 * Direct 3-byte buffer reused across reads, so a header split across reads is completed in
		 * place.
		 */
		private ByteBuffer headerBuffer = ByteBuffer.allocateDirect(3);
		private ByteBuffer bodyBuffer = null;
		private byte[] packet = null;
		private SocketChannel channel = null;

		public RecvTask() 
		{
		}
		
		public void run() 
		{
			try 
			{			
				Logger.debug("SDPClientThread-RECV","SocketService run enter");
				
				disconnectFlag.set(false);
				resetFlag.set(false);
				timeoutFlag.set(false);
				peerDisconnectedFlag.set(false);
				
				Logger.info("SDPClientThread-RECV","Server IP: " + serverHost);

				channel = SocketChannel.open();
				// Non-blocking, so connect returns at once and finishConnect is polled below, and
				// later reads and writes return 0 instead of waiting.
				channel.configureBlocking(false);

				//try to connect
				try
				{	
					short count = 0;
					channel.connect(new InetSocketAddress(serverHost, serverPort));

					while (true) 
					{
						if (channel.finishConnect())
						{
							
							connectedFlag.set(true);//connection established
							
							break;
						} 
						else
						{
							count++;
							
							if((count%10)==0)
							{
								Logger.info("SDPClientThread-RECV","Waiting for connection establish");
							}
						}

						// count rises only while the connection is unfinished; with a 100 ms sleep
						// between checks the receiver gives up at the 51st failed check, about 5 s
						// in, logging progress every 10 checks.
						if (count > 50) 
						{
							Logger.warn("SDPClientThread-RECV","can not connect.");
							
							notifyConnectionError();
							
							// Returning here still runs the finally block, which closes the
							// channel and resets the session state.
							return;
						} 
						else
						{
							Thread.sleep(100);
						}
					}
				}
				catch(SocketException e)
				{
					Logger.error("SDPClientThread-RECV","connect to server failed: "+e.toString());
					
					notifyConnectionError();

					return;
				}
				
				Socket s = channel.socket();
				
				if(false == s.getTcpNoDelay())
				{
					Logger.debug("SDPClientThread-RECV","set to no delay");
					// Turns off Nagle's algorithm so small packets go out without delay.
					s.setTcpNoDelay(true);
				}
				else
				{
					Logger.debug("SDPClientThread-RECV","already no delay");
				}
				
				
				// The sender starts only now, so items queued while connecting, such as the
				// version packet, are written on the live channel.
				sendThread = new Thread(new SendTask(channel));
				sendThread.start();
				
				Logger.debug("SDPClientThread-RECV","OOBInline: "+s.getOOBInline());			

				Logger.debug("SDPClientThread-RECV","socket to read from server");
				
				markWorking();
		
				Logger.info("SDPClientThread-RECV","success, set to working");
				
				recvLoop:
				while (true) 
				{	
					int dataRead = 0;
					if (!headerBuffer.hasRemaining())
					{
						headerBuffer.clear();
					}
					
					try
					{
						// Reads into the 3-byte header buffer, keeping bytes of an earlier partial read.
						// 0 (no data yet) takes the idle path below; -1 (end of stream) stops.
						dataRead = channel.read(headerBuffer);
					} 
					catch (IOException e) 
					{
						notifyConnectionError();
				    	
				    	peerDisconnectedFlag.set(true);
						Logger.error("SDPClientThread-RECV","socket read handling error, set to idle. "+e.toString());
						break;
					}
					
					if (dataRead < 0)
					{
						notifyConnectionError();
						peerDisconnectedFlag.set(true);
						Logger.warn("SDPClientThread-RECV","end of stream, peer closed the connection.");
						break;
					}
					
					// No data yet or an incomplete header: check the stop flags, sleep 100 ms and
					// read again.
					if ((dataRead <= 0) || headerBuffer.hasRemaining()) 
					{
						if(1 == setLoopState(2))
						{
							Logger.debug("SDPClientThread-RECV","exit flag is set, prepare to exit.");
							break;
						}
				    	
				    	if(disconnectFlag.get())
				    	{
				    		Logger.debug("SDPClientThread-RECV","disconnect flag is set, prepare to disconnect.");
				    		break;
				    	}
				    	
				    	if(peerDisconnectedFlag.get())
				    	{
				    		Logger.debug("SDPClientThread-RECV","disconnected by peer. to stop.");
				    		break;
				    	}
				    	
						Thread.sleep(100);
						continue;
					}
					
					markWorking();
					
					// 3-byte header: type, then 16-bit big-endian payload length
					byte[] headBuf = new byte[3];
					int ver = 0;
					headerBuffer.flip();
					headerBuffer.get(headBuf, 0, 3); 
					
					// Example: header 0A 01 2C gives ver 0x0100 and lows 0x2C, so size is 300; a
					// high byte of 0x80 or more makes the short negative, and that is rejected
					// along with any size over 1500.
					ver = (((short)headBuf[1]<<8)&0xff00);
					
					short lows = headBuf[2];
					lows &= 0xff; //else will sign conversion
					
					short size = (short)(ver|lows);
					
					if((size>maxPayload) || (size<0))
					{
						Logger.warn("SDPClientThread-RECV","date length invalid:"+size);
						// The header bytes are already consumed, so the next pass clears the
						// buffer and treats the bytes that follow as a new header.
						continue;
					}
					
					if(0 == size)
					{
						// A zero-length packet is the header alone.
						packet = new byte[3];
						System.arraycopy(headBuf, 0, packet, 0, 3);
					}
					else
					{
						bodyBuffer = ByteBuffer.allocateDirect(size);
						bodyBuffer.clear();
						
						while (bodyBuffer.hasRemaining())
						{
						
						try
						{
							// Repeated until the body buffer is full, so the packet holds size bytes.
							dataRead = channel.read(bodyBuffer);
						} 
						catch (IOException e) 
						{
							notifyConnectionError();
					    	
					    	peerDisconnectedFlag.set(true);
							Logger.error("SDPClientThread-RECV","socket read handling error, set to idle. "+e.toString());
							break recvLoop;
						}
						
						if (dataRead < 0)
						{
							notifyConnectionError();
							peerDisconnectedFlag.set(true);
							Logger.warn("SDPClientThread-RECV","end of stream, peer closed the connection.");
							break recvLoop;
						}
						
						// Only an exit or disconnect request interrupts a partial body; otherwise
						// the loop waits 100 ms and reads more.
						if (dataRead <= 0) 
						{
							if(1 == setLoopState(2))
							{
								Logger.debug("SDPClientThread-RECV","exit flag is set, prepare to exit.");
								break recvLoop;
							}
					    	
					    	if(disconnectFlag.get())
					    	{
					    		Logger.debug("SDPClientThread-RECV","disconnect flag is set, prepare to disconnect.");
					    		break recvLoop;
					    	}
					    	
					    	Thread.sleep(100);
							continue;
						}
						
						}
						
						bodyBuffer.flip();
						// packet is the header followed by the body, size + 3 bytes in all.
						packet = new byte[bodyBuffer.remaining() + 3];
						System.arraycopy(headBuf, 0, packet, 0, 3);
						bodyBuffer.get(packet, 3, packet.length - 3);
					}
					
					byte type = packet[0];
					
					// one packet is handled, then the receive loop ends
					switch (type) 
					{
						default:
						{
							Logger.warn("SDPClientThread-RECV","type ["+type+"] not handled");
							break recvLoop;
						}
						
						case 10:
						{
							Logger.debug("SDPClientThread-RECV","version packet");
							
							// The runnable reads the packet field later, on the looper thread; the
							// loop ends right after posting, so the field is not replaced before
							// it is read.
							handler.post(new Runnable(){
						        public void run() {
									if(SdpVersionHandler.parseVersion(packet)<0)
									{
										Logger.error("SDPClientThread-RECV","handle version failed");
									}
									else
									{
										Logger.info("SDPClientThread-RECV","handle version ok");
									}
						        }
						    });
							break recvLoop;
						}					
					}
				}
			}
			catch (Exception e) 
			{
				Logger.error("SDPClientThread-RECV","Error" + e.toString());
				
				notifyConnectionError();

				state.setState(0);
				Logger.error("SDPClientThread-RECV","socket client handling error, set to idle");
			}
			finally 
			{
				// Runs on every exit, including the early returns while connecting: it stops the
				// timeout timer, closes the channel and empties the queue.
				connectedFlag.set(false); 
				cancelTimer();
				
				if(null != channel)
				{
					 Logger.debug("SDPClientThread-RECV","close socket channel.");
					 try 
					 {
						 channel.close();
					 } 
					 catch (Exception e) 
					 {
						Logger.error("SDPClientThread-RECV","close socket error"+e.toString());
						e.printStackTrace();
					 }
				}
				else
				{
					Logger.debug("SDPClientThread-RECV","socket channel is not valid.");
				}
				
				clearSendQueue();

				// sendActive is cleared here rather than in SendTask, so isSending follows the
				// receiver's lifetime.
				sendActive = false;
				
				state.setState(0);
				Logger.warn("SDPClientThread-RECV","stopped, set to idle");
			}
		}
	}


}
