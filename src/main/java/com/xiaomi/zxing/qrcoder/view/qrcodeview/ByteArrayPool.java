package com.xiaomi.zxing.qrcoder.view.qrcodeview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * byte[] pool, to avoid too much new byte[] in runtime. <br><br>
 * 字节数组池，避免运行时出现大量的临时字节数组，降低GC频率和内存抖动次数
 */
public class ByteArrayPool {
    /**
     * The buffer pool, arranged by order of release
     * 缓存池, 按释放顺序排列的字节数组列表
     */
    private final List<byte[]> queue;
    /**
     * The total size of the buffers in the queue
     * 当前缓存池大小，也即当前字节数组池中所有字节数组长度之和
     */
    private int size;
    /**
     * The size of the buffer pool
     * 最大缓存池大小
     */
    private final int maxSize;

    /**
     * maxSize counts bytes, so this shared pool holds at most 5 bytes in total, and any longer
     * buffer is dropped on release.
     */
    private static ByteArrayPool instance = new ByteArrayPool(5);
    /**
     * The buffers sorted by size
     * 快速查询排序后的缓存字节数组的列表
     */
    private final List<byte[]> sorted;

    public static ByteArrayPool getInstance() {
        return instance;
    }

    /**
     * @param maxSize The maximum size of the pool, in bytes
     *                字节数组池最大容量
     */
    private ByteArrayPool(int maxSize) {
        this.queue = new LinkedList<>();
        this.sorted = new ArrayList<>(64);
        this.size = 0;
        this.maxSize = maxSize;
    }

    /**
     * Release a buffer back to the pool
     * 释放一个字节数组到池中等待复用
     */
    public synchronized void release(byte[] buffer) {
        // A buffer longer than the whole capacity could never stay after trimming, so it is never
        // stored.
        if (buffer == null || buffer.length > maxSize) {
            return;
        }
        queue.add(buffer);
        // A miss returns minus the insertion point minus one, for example -3 becomes index 2,
        // which keeps sorted ordered by length.
        int pos = Collections.binarySearch(sorted, buffer, COMPARATOR);
        if (pos < 0) {
            pos = -pos - 1;
        }
        sorted.add(pos, buffer);
        size += buffer.length;
        trim();
    }

    /**
     * Removes buffers from the pool until it is under its maximum capacity
     * 移除池中多余的字节数组 到池大小在最大缓存范围内
     */
    private synchronized void trim() {
        // Evicts in release order, oldest first, not the smallest buffer. Example: with a limit of
        // 5 holding 3 and 2, releasing 4 makes 9; dropping 3 and then 2 leaves 4.
        while (size > maxSize) {
            byte[] buffer = queue.remove(0);
            // Arrays use identity equality, so this removes exactly the instance just taken from
            // the queue.
            sorted.remove(buffer);
            size -= buffer.length;
        }
    }

    /**
     * A shared comparator for byte arrays. Byte arrays are compared by size,
     * not by content, to facilitate binary insertion.
     */
    protected static final Comparator<byte[]> COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return compareByLength(lhs, rhs);
        }

        public int compareByLength(byte[] bytesLeft, byte[] bytesRight) {
            // Lengths are never negative, so this subtraction cannot overflow.
            return bytesLeft.length - bytesRight.length;
        }
    };
}
