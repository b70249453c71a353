/*
 * Queues ThreadTask objects and runs them on a fixed-size executor through one dispatcher thread.
 * addTask and removeTask edit a LinkedList under its own monitor. start launches a Worker that
 * takes tasks from the head in FIFO mode or from the tail in LIFO mode and submits each one to the
 * executor. When the list is empty, the Worker sleeps 200 ms. Nothing queued runs until start is
 * called. stop interrupts the dispatcher, installs a fresh pool of the same size and clears the
 * queue, and the Worker shuts down the pool it captured when its loop ends.
 */
package com.xiaomi.mitv.socialtv.common.thread;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

@SuppressLint("UseSparseArrays")
public class ThreadPoolManager {
    /**
     * Upper bound on pool size, e.g. 12 threads on a 4-core device.
     */
    private static final int maxThreads = Runtime.getRuntime().availableProcessors() * 3;

    /**
     * 0 takes tasks from the queue head (FIFO), 1 from the tail (LIFO).
     */
    private int lifo;
    private ExecutorService executor;
    private LinkedList<ThreadTask> taskQueue;
    private int poolSize;
    private Thread workerThread;

    private class Worker implements Runnable {

        /**
         * Captured when the Worker is built, so the finally block stops the pool of that run even
         * after stop has replaced the executor field.
         */
        private final ExecutorService pool = executor;

        @Override
        public void run() {
            try {
                // Runs until stop interrupts the thread; a RejectedExecutionException or
                // NullPointerException also ends the loop through the catches below.
                while (!Thread.currentThread().isInterrupted()) {
                    ThreadTask task = pollTask();
                    if (task == null) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            Log.e("ThreadPoolManager", "threadpool sleep error : " + e.getMessage());
                            // Sleep clears the interrupt flag when it throws, so the flag is set
                            // again to end the loop.
                            Thread.currentThread().interrupt();
                        }
                    } else {
                        submitTask(task);
                    }
                }

            } catch (RejectedExecutionException e) {
                Log.e("ThreadPoolManager", "task rejected by threadpool execution  : " + e.getMessage());
            } catch (NullPointerException e) {
                Log.e("ThreadPoolManager", "task is null : " + e.getMessage());
            } finally {
                pool.shutdownNow();
            }
        }
    }

    private void submitTask(ThreadTask task) {
        executor.submit(task);
    }

    private ThreadTask pollTask() {
        ThreadTask task = null;
        synchronized (taskQueue) {
            if (taskQueue.size() > 0) {
                // Example: queue [A, B, C] yields A when lifo is 0 and C when lifo is 1.
                task = lifo == 0 ? taskQueue.removeFirst() : taskQueue.removeLast();
                String info = "start run task(" + task.id + "," + task.getName() + ")";

            }

        }
        return task;
    }

    /**
     * 默认先进先出，线程数为1
     */
    public ThreadPoolManager() {
        this(0, 1);
    }

    /**
     * @param lifoMode 0为先进先出，其他为后进先出
     * @param size 线程数量 (最多为可用cpu数量的3倍)
     */
    public ThreadPoolManager(int lifoMode, int size) {
        this.lifo = lifoMode == 0 ? 0 : 1;
        // Size is clamped to 1..maxThreads: 0 becomes 1, and 50 becomes 12 on a 4-core device.
        if (size < 1) {
            size = 1;
        }
        if (size > maxThreads) {
            size = maxThreads;
        }
        this.poolSize = size;
        executor = Executors.newFixedThreadPool(size);
        taskQueue = new LinkedList<ThreadTask>();
    }

    /**
     * 加入任务
     *
     * @param task
     */
    public void addTask(ThreadTask task) {
        if (task == null) {
            return;
        }
        synchronized (taskQueue) {
            String info = "add task: " + "task(" + task.getId() + "," + task.getName() + ")";

            taskQueue.addLast(task);
        }
    }

    /**
     * 移除任务
     *
     * @param taskId 任务id
     */
    public void removeTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        synchronized (taskQueue) {
            // Removes only the first queued match; a task already polled and submitted is no
            // longer in the list and cannot be removed here.
            for (int i = 0; i < taskQueue.size(); i++) {
                ThreadTask task = taskQueue.get(i);
                if (task != null && task.getId().equals(taskId)) {
                    taskQueue.remove(i);
                    break;
                }
            }
        }
    }

    public void start() {
        // A second start while the worker exists does nothing.
        if (workerThread == null) {
            workerThread = new Thread(new Worker());
            workerThread.start();
        }
    }

    public void stop() {
        if (workerThread == null) {
            return;
        }
        workerThread.interrupt();
        workerThread = null;
        // A new pool is needed because the exiting Worker shuts down the old one; the next start
        // captures this one.
        executor = Executors.newFixedThreadPool(poolSize);
        synchronized (taskQueue) {
            taskQueue.clear();
        }

    }
}
