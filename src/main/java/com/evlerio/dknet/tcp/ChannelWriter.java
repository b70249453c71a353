/*
 * Sends queued byte arrays over a socket channel on its own thread. enqueue copies the data into a
 * Normal packet on a 128-slot queue and blocks while the queue is full. The thread writes packets
 * one at a time in order and reports each count to the listener. shutdown discards pending packets
 * and queues Exit, which ends the thread.
 */
package com.evlerio.dknet.tcp;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class ChannelWriter implements Runnable {

    public ChannelWriter(SocketChannel channel, WriterListener listener) {
        this.thread = null;
        this.queue = null;
        this.channel = channel;
        this.listener = listener;
        queue = new ArrayBlockingQueue<>(128);
        Thread thread = new Thread(this);
        this.thread = thread;
        thread.start();
    }

    /**
     * Packets still queued are dropped, but a packet the thread is already writing is finished
     * first.
     */
    public void shutdown() {
        synchronized (this) {
            TcpPacket packet = new TcpPacket();
            packet.type = TcpPacket.Type.Exit;
            synchronized (this) {
                try {
                    queue.clear();
                    queue.put(packet);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The array is cloned, so the caller may reuse its own array after this returns.
     */
    public void enqueue(byte[] data) {
        synchronized (this) {
            TcpPacket packet = new TcpPacket();
            packet.type = TcpPacket.Type.Normal;
            packet.data = data.clone();
            synchronized (this) {
                try {
                    queue.put(packet);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            TcpPacket packet = null;
            try {
                packet = queue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            if (packet.type == TcpPacket.Type.Exit) {
                break;
            }

            ByteBuffer buffer = ByteBuffer.wrap(packet.data);
            int sentcnt = 0;
            ((Buffer) buffer).clear();

            // The channel may take only part of the buffer per call, so the loop retries every 10
            // ms until the total reaches the length; e.g. 3000 bytes written as 1024 then 1976
            // stop at 3000. An IOException or an interrupt stops it early.
            while (true) {
                int written = 0;
                try {
                    written = channel.write(buffer);
                } catch (IOException e) {
                    break;
                }

                sentcnt += written;
                if (sentcnt >= packet.data.length) {
                    break;
                }

                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }

            // Reports the bytes actually written, fewer than the packet's length if writing stopped.
            listener.onPacketWritten(this, sentcnt);
        }
        // Drops anything enqueued after the Exit packet.
        queue.clear();
    }

    private SocketChannel channel = null;
    private Thread thread = null;
    private BlockingQueue<TcpPacket> queue = null;
    private WriterListener listener = null;
}
