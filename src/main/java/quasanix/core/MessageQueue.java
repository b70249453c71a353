package quasanix.core;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Bounded queue of the packets the sender thread writes to the socket, in order. */
public class MessageQueue {
    private final ArrayBlockingQueue<QueueItem> items;

    public MessageQueue(int capacity) {
        items = new ArrayBlockingQueue<>(capacity);
    }

    /** Adds a packet, waiting up to timeoutMs for room; 0 when queued, -1 when full. */
    public int offer(byte type, byte[] data, int timeoutMs) {
        try {
            return items.offer(new QueueItem(type, data), timeoutMs, TimeUnit.MILLISECONDS) ? 0 : -1;
        } catch (InterruptedException e) {
            return -1;
        }
    }

    /** The next packet, or null when none came within timeoutMs. */
    public QueueItem poll(int timeoutMs) {
        try {
            return items.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    public void clear() {
        items.clear();
    }
}
