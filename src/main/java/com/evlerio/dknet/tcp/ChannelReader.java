/*
 * Reads a socket channel on its own thread and hands each chunk to a listener on a second thread.
 * The constructor registers the channel with a new selector for reads and starts the reader
 * thread. Each read copies up to 1024 bytes into a new array and queues it on the inner
 * PacketDispatcher, whose thread calls the listener's onDataReceived in arrival order. When
 * reading stops, the reader closes the selector, shuts the dispatcher down, and then calls
 * onReaderExit.
 */
package com.evlerio.dknet.tcp;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class ChannelReader implements Runnable {

    /**
     * Interest 1 is the value of SelectionKey.OP_READ and requires a non-blocking channel; if
     * opening or registering throws, the constructor returns before any thread or dispatcher
     * exists.
     */
    public ChannelReader(SocketChannel channel, ReaderListener listener) {
        try {
            selector = Selector.open();
            channel.register(selector, 1);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        this.listener = listener;
        dispatcher = new PacketDispatcher();
        Thread thread = new Thread(this);
        this.thread = thread;
        thread.start();
    }

    /**
     * Any result other than a positive count ends the run loop: -1 at end of stream, a read of 0,
     * or the initial 0 left after a caught IOException.
     */
    private void readChannel(SelectionKey key) {
        if (!key.isValid()) {
            return;
        }
        if (key.isReadable()) {
            SocketChannel channel = (SocketChannel) key.channel();
            ByteBuffer buffer = ByteBuffer.allocateDirect(1024);
            int readCnt = 0;
            try {
                readCnt = channel.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (readCnt > 0) {
                ((Buffer) buffer).flip();
                byte[] bytes = new byte[readCnt];
                buffer.get(bytes, 0, readCnt);
                dispatcher.enqueue(bytes);
                ((Buffer) buffer).clear();
                return;
            }
            running = false;
        }
    }

    /**
     * Makes a blocked select return; with no key ready, run sees an empty selected set and ends,
     * so this also works as a stop request.
     */
    public void wakeup() {
        selector.wakeup();
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            try {
                selector.select();
            } catch (IOException e) {
                break;
            }
            Set<SelectionKey> keys = selector.selectedKeys();
            Iterator<SelectionKey> iter = keys.iterator();
            if (!iter.hasNext()) {
                break;
            }
            while (iter.hasNext()) {
                SelectionKey key = iter.next();
                // The selector never removes keys from its selected set itself, so without this
                // the same key would be handled again.
                iter.remove();
                readChannel(key);
            }

        }
        try {
            selector.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Shutdown discards chunks not yet delivered before queueing the Exit packet.
        dispatcher.shutdown();
        listener.onReaderExit(this);
    }

    public class PacketDispatcher implements Runnable {
        public PacketDispatcher() {
            // Holds at most 128 chunks; put blocks the reader thread while the listener is that
            // far behind.
            queue = new ArrayBlockingQueue<>(128);
            Thread thread = new Thread(this);
            this.thread = thread;
            thread.start();
        }

        public void shutdown() {
            TcpPacket exitPacket = new TcpPacket();
            exitPacket.type = TcpPacket.Type.Exit;
            synchronized (this) {
                queue.clear();
                try {
                    queue.put(exitPacket);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        public void enqueue(byte[] data) {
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

        @Override
        public void run() {
            do {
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
                listener.onDataReceived(ChannelReader.this, packet.data);
            } while (true);
            queue.clear();
        }

        private Thread thread = null;
        private BlockingQueue<TcpPacket> queue = null;
    }

    private Thread thread = null;
    private ReaderListener listener = null;
    private Selector selector = null;
    private boolean running = false;

    private ChannelReader.PacketDispatcher dispatcher = null;
}
