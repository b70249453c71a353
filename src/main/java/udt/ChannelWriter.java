/*
 * Writes packets to a socket channel from a dedicated Looper thread, so concurrent senders are
 * serialized. run() must already be running on its thread before send() accepts data: it creates
 * the Handler, sets running and, for the three-argument constructor, first queues a prebuilt
 * ControlHeader. send() posts a task that writes a DataPacket chunk by chunk, each as its header
 * followed by a payload slice. A write failure clears running, after which the writer closes
 * itself or reports to its owner. close() posts the Looper quit behind any tasks already queued,
 * and those tasks find running cleared and write nothing.
 */
package udt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelWriter implements Runnable {
    private static final String TAG = ChannelWriter.class.getName();
    private SocketChannel channel;
    private Handler handler;
    /**
     * Set only by the three-argument constructor; run() sends it once and drops it.
     */
    private ControlHeader sendBuffer;

    private volatile AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Ends a chunk loop early when set; each send task clears it first.
     */
    private volatile AtomicBoolean paused = new AtomicBoolean(false);
    private volatile AtomicBoolean closed = new AtomicBoolean(false);
    
    private UdtConnection owner;


    public ChannelWriter(SocketChannel _channel) {
        channel = _channel;
    }

    public synchronized void close() {
    	// Only the first call does work; a later call from a failing send task returns at once.
    	if(closed.compareAndSet(false, true)){
    		this.running.set(false);
            paused.set(false);
            try{
            	channel.close();
            }catch(Exception e){
            	Log.e(TAG,"Exception: " + e.toString());
            }
        	channel = null;
        	try{
        		// The quit runs on the writer thread after earlier tasks. If run() never ran,
        		// handler is null and the NullPointerException is caught and logged.
        		handler.post(new Runnable(){
        			
            		public void run(){
            			owner = null;
                    	handler.getLooper().quit();
                    	handler = null;
            		}
            	});
        	}catch(Exception e){
        		Log.e(TAG,"Exception: " + e.toString());
        	}
    	}
    }

    /**
     * Returns -1 when the writer is not running, before run() or after close or a write failure,
     * when data is null, or when it is over 1048576 bytes. Otherwise it returns 0 as soon as the
     * task is queued, before any byte is written.
     */
    public synchronized int send(int destId, int srcId, byte[] data) {
        final DataPacket packet = new DataPacket(true);
    	if(!running.get() || data == null || data.length > 1048576){
    		return -1;
    	}else{
    		packet.init(destId, srcId, data);
    		handler.post(new Runnable() {
    			public void run() {
                    paused.set(false);
                    // prepareChunk moves to the next chunk and returns false when none remain.
                    while (running.get() && !paused.get() && packet.prepareChunk()) {
                        try {
                            channel.write(ByteBuffer.wrap(packet.getHeader()));
                            channel.write(ByteBuffer.wrap(packet.getPayload(), packet.getOffset(), packet.getChunkLen()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure stops this loop and makes later send() calls return -1.
                            running.set(false);
                        }
                    }
                    // The owner is notified after every send task, including one whose write
                    // failed.
                    if(owner != null){
                    	owner.notifyConnected();
                    }
                    // Teardown happens only when the task ended because the writer stopped, not
                    // when the packet ran out of chunks.
                    if(!running.get()) {
                        if(!closed.get()) {
                            if(owner == null){
                            	close();
                            }else {
                            	owner.onDataWriterClosed(ChannelWriter.this);
                            }
                        }
                    }
    			}
    		});
    	}
        return 0;
    }

    public void setOwner(UdtConnection _owner) {
        owner = _owner;
    }

    public void run() {
        // Looper.prepare must be called on the writer's own thread, and loop() blocks here until
        // close() posts the quit.
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        running.set(true);
        if(sendBuffer != null){
        	// The ids in the header were fixed at construction; the zeros are passed only because
        	// send() requires them.
        	send(0,0,sendBuffer.getBytes());
        	sendBuffer = null;
        }
        Looper.loop();
    }

	public ChannelWriter(SocketChannel _channel,int srcId, int destId) {
        channel = _channel;
        sendBuffer = new ControlHeader();
        sendBuffer.build(srcId, destId,  false);
    }
}
