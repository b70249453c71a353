/*
 * Sends MirrorMessages as JSON datagrams from a background thread. enqueue puts messages into a
 * bounded queue, which startWorker creates, and the loop takes and sends them one at a time. stop
 * interrupts the loop, and the worker closes the socket as it exits.
 */
package app.mirror2;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.evlerio.quasanix.common.Logger;
import app.mirror3.MirrorMessage;

public class UdpSender<T extends MirrorMessage> extends UdpEndpoint {

    private BlockingQueue<T> queue;
    private InetAddress address;

    public UdpSender(String host, int port, int bufferSize) {
        super(host, port, bufferSize);
    }

    @Override
    protected void startWorker() {
        // Capacity 8: enqueue blocks its caller while eight messages are waiting.
        queue = new LinkedBlockingQueue<>(8);
        // An empty host or the text "null" leaves address unset, but the send loop still starts.
        if (!TextUtils.isEmpty(host) && !"null".equalsIgnoreCase(host.trim())) {
            try {
                address = InetAddress.getByName(host);
            } catch (UnknownHostException e) {
                Logger.error("AbsUdpClient", "host ip error!");
                // After a lookup failure, the socket is closed and no thread is started, so
                // isStopped stays true.
                if (socket != null) {
                    socket.close();
                }
                return;
            }
        }

        thread = new Thread(() -> sendLoop());
        thread.start();
    }

    private void sendLoop() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // take blocks until a message arrives. The interrupt from stop ends the loop,
                // after which the socket is closed.
                T t = queue.take();
                sendMessage(t);
            }
        } catch (Exception e) {
            Logger.error("MirrorScreen", "sendService: " + e.getMessage());
        } finally {
            // The socket is closed however the loop ends, whether by interrupt or by another
            // exception.
            if (socket != null) {
                socket.close();
            }
        }
    }

    public void stop() {
        if (thread != null) {
            // thread is cleared at once, although the worker may still be finishing its current
            // send.
            thread.interrupt();
            thread = null;
        }
    }

    public void enqueue(T message) {
        try {
            // queue is created only in startWorker, so messages enqueued before open are dropped.
            if (queue == null) return;
            queue.put(message);
        } catch (InterruptedException e) {
            Logger.error("MirrorScreen", "send msg enqueue error: " + e.getMessage());
        }
    }

    private void sendMessage(MirrorMessage message) {
        try {
            // setData replaces the receive-sized buffer from open, so the 100-byte size does not
            // limit outgoing messages; the target port is fixed at 9527.
            packet.setData(message.toJson().getBytes());
            packet.setPort(9527);
            packet.setAddress(address);
            socket.send(packet);
        } catch (IOException | IllegalArgumentException e) {
            Logger.error("MirrorScreen", "send msg io exception: " + e.getMessage());
        }
    }
}
