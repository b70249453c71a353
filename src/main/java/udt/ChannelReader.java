/*
 * Reads framed packets from a blocking socket channel on its own thread and hands them to a
 * PacketProcessor. Each frame is a 16-byte fixed prefix, whose byte 7 gives the full header
 * length, then the rest of the header, then a body whose length the processor reports once it has
 * been fed the header. Header and body are copied into fresh arrays before handing off, so the one
 * shared buffer can be reused for the next frame. End of stream, a bad length or a refusal from
 * the processor ends the loop. The reader then closes itself or, when it has an owner, leaves
 * closing to UdtConnection.onReaderClosed.
 */
package udt;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelReader implements Runnable {
	private static final String TAG = ChannelReader.class.getName();
    private SocketChannel channel;
    private PacketProcessor reader;
    private ByteBuffer buffer;
    /**
     * running keeps the read loops going; close() clears it, and so do some exits from run().
     */
    private volatile AtomicBoolean running = new AtomicBoolean(false);
    /**
     * closed makes close() run once and stops run() from handing itself back after an explicit
     * close.
     */
    private volatile AtomicBoolean closed = new AtomicBoolean(false);
    private UdtConnection owner = null;

    public ChannelReader(SocketChannel channel, TransmitManager manager) {
        this.channel = channel;
        this.reader = new PacketProcessor(manager, channel, this);
        // The capacity bounds the largest body accepted at the size check in run(); a larger body
        // ends the loop.
        this.buffer = ByteBuffer.allocate(102432);
    }

    public ChannelReader(SocketChannel channel, TransmitManager manager, boolean ctrl) {
        this.channel = channel;
        this.reader = new PacketProcessor(manager, channel, this);
        // Same as the two-argument constructor, but the processor is marked as carrying control
        // traffic.
        this.reader.setControl(ctrl);
        this.buffer = ByteBuffer.allocate(102432);
    }

    public synchronized void close() {
    	// Only the first call does any work, so a close from the owner and one from run()'s exit
    	// do not both close the channel.
    	if(closed.compareAndSet(false, true)){
    		// Clearing running before the fields are nulled makes the read loops' running checks
    		// fail rather than reach a null field.
    		running.set(false);
    		try{
    			channel.close();
    		}catch(Exception e){
    			Log.e(TAG,"Exception: " + e.toString());
    		}
        	reader = null;
        	channel = null;
        	buffer = null;
        	owner = null;
		}
    }

    public void setOwner(UdtConnection _owner) {
        owner = _owner;
    }

    public void run() {
    	// A reader built on a null channel, or one closed before it starts, never enters the loop.
    	running.set(channel != null);
        try {
            while (running.get()) {
                int n = 0;
                ((Buffer) buffer).clear();
                ((Buffer) buffer).limit(16);
                while (running.get() && (n = channel.read(buffer)) > 0) {}
                if (n < 0) {
                    break;
                }
                // byte 7 carries the header length in its low five bits
                int headerLen = buffer.array()[buffer.arrayOffset() + 7] & 0x1f;
                // Five bits allow at most 31, and values under 16 would put the limit below the 16
                // bytes already read; for example 0x35 gives 21, so 5 more bytes are read.
                if (headerLen < 16) {
                    break;
                }
                ((Buffer) buffer).limit(headerLen);
                while (running.get() && (n = channel.read(buffer)) > 0) {}
                if (n < 0) {
                    break;
                }
                ((Buffer) buffer).flip();
                byte[] header = new byte[headerLen];
                System.arraycopy(buffer.array(), buffer.arrayOffset(), header, 0, headerLen);
                // feed must come before getNextChunkSize, which reports the body length taken from
                // this header.
                if (!running.get() || !reader.feed(header)) {
                    break;
                }
                ((Buffer) buffer).clear();
                int bodyLen = reader.getNextChunkSize();
                // The check keeps limit() from throwing on a length outside 0..capacity.
                if (bodyLen < 0 || bodyLen > buffer.capacity()) {
                    break;
                }
                ((Buffer) buffer).limit(bodyLen);
                // After clear() the body is read from position 0, so the copy below starts at the
                // array start.
                while (running.get() && (n = channel.read(buffer)) > 0) {}
                if (n < 0) {
                    break;
                }
                ((Buffer) buffer).flip();
                byte[] body = new byte[bodyLen];
                System.arraycopy(buffer.array(), buffer.arrayOffset(), body, 0, bodyLen);
                if (!running.get() || !reader.onPacket(body)) {
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(!closed.get()){
        	if(!closed.get()) {
                // Without an owner the reader closes itself; with one, the owner decides how to
                // tear the connection down.
                if(owner == null){
                	close();
                }else {
                	owner.onReaderClosed(this);
                }
            }
        }
    }
}
