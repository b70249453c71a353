package util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A bounded queue of messages waiting to be sent, shared by a producer and a send thread. */
public class MessageQueue {
    private final BlockingQueue<QueueItem> items;

    public MessageQueue(int capacity) {
        items = new ArrayBlockingQueue<QueueItem>(capacity);
    }

    /** Queues a message, waiting up to timeoutMs for room; 0 when queued, -1 when still full. */
    public int put(byte type, byte[] data, int timeoutMs) {
        try {
            return items.offer(new QueueItem(type, data), timeoutMs, TimeUnit.MILLISECONDS) ? 0 : -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /** The next message, waiting up to timeoutMs; null when none came. */
    public QueueItem poll(long timeoutMs) {
        try {
            return items.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void clear() {
        items.clear();
    }
}
