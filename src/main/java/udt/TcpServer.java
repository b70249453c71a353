/*
 * Accepts TCP connections on one port, using a non-blocking selector on its own thread. Each
 * accepted channel is switched to blocking mode and served by a new ChannelReader thread that
 * reports to the shared TransmitManager. stop() may be called before run(): stopRequested then
 * makes run() return without binding. The lock keeps stop() from closing the selector while run()
 * is still binding it.
 */
package udt;

import android.util.Log;

import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class TcpServer implements Runnable {
    private static final String TAG = TcpServer.class.getName();
    private static int threadCount = 0;
    public static int instanceCount = 0;
    private volatile AtomicBoolean running = new AtomicBoolean(false);
    private final Object lock = new Object();
    /**
     * Lets a stop() that arrives before run() cancel the start; run() consumes it.
     */
    private volatile boolean stopRequested = false;
    private ServerSocketChannel serverChannel = null;
    private Selector selector;
    private TransmitManager manager;
    private int port;

    public TcpServer(TransmitManager manager, int port) {
        this.manager = manager;
        this.port = port;
    }
    // binds the non-blocking server channel to the tcp port
    private void bind2() throws Exception {
    	selector = Selector.open();
        serverChannel = ServerSocketChannel.open();
        serverChannel.configureBlocking(false);
        // Address reuse lets a restarted server bind the port while earlier connections on it are
        // still closing.
        serverChannel.socket().setReuseAddress(true);
        serverChannel.socket().bind(new InetSocketAddress(port));
        serverChannel.register(selector, SelectionKey.OP_ACCEPT);
    }

    public void stop() {
    	synchronized (lock) {
    	stopRequested = true;
    	// When the server is not running, stop() only leaves stopRequested set for run() to see.
    	if (running.compareAndSet(true, false)) {
            try{
            	// Closing the selector also wakes a select() blocked in run(), whose loop then
            	// sees running cleared.
            	selector.close();
        	}catch(Exception e){
        		Log.e(TAG,"Exception: " + e.toString());
        	}
        	try{
        		serverChannel.close();
        	}catch(Exception e){
        		Log.e(TAG,"Exception: " + e.toString());
        	}
        	selector = null;
        	serverChannel = null;
        }
    	}
    }

    public void run() {
        synchronized (lock) {
        if (stopRequested) {
            stopRequested = false;
            return;
        }
        running.set(true);
        try{
        	bind2();
        }catch(Exception e){
        	Log.e(TAG,"Exception: " + e.toString());
            e.printStackTrace();
        }
        }
        while (running.get()) {
        	Iterator<SelectionKey> it;
        	try{
        		// The 500 ms timeout makes the loop recheck running regularly, even with no
        		// connections arriving.
        		selector.select(500);
        		it = selector.selectedKeys().iterator();
        	}catch(Exception e){
        		Log.e(TAG,"Exception: " + e.toString());
        		e.printStackTrace();
        		try{
        			// The pause after a failed select keeps the loop from spinning on a repeating
        			// error.
        			Thread.sleep(500);
        		}catch(Exception e2){
        			Log.e(TAG,"Exception: " + e2.toString());
        		}
        		continue;
        	}
        	while (running.get() && it.hasNext()) {
        		SelectionKey key = it.next();
        		try{
        			if (key.isAcceptable()) {
        				SocketChannel channel = ((ServerSocketChannel) key.channel()).accept();
        				// Switched to blocking because ChannelReader's read loops expect read() to
        				// wait for data.
        				channel.configureBlocking(true);
        				new Thread(new ChannelReader(channel,manager)).start();
        			}
        		}catch(Exception e){
        			Log.e(TAG,"Exception: " + e.toString());
        			e.printStackTrace();
        		}
        		// The key is removed from the selected set so the next select() does not report it
        		// again.
        		it.remove();
        	}
        }
        // This stop() does nothing when stop() already cleared running; resetting the flag lets a
        // later run() start.
        stop();
        stopRequested = false;
    }
}
