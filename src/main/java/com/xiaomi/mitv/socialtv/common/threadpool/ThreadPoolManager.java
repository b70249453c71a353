/*
 * Queues PoolTask objects in a shared list and feeds them to a fixed-size executor through one
 * dispatcher thread running PoolWorker. Callers add and cancel tasks from any thread while the
 * worker takes them one at a time, so every queue access locks taskQueue itself. The expected
 * order is start, then addTask, then stop; tasks added before start wait in the queue.
 */
package com.xiaomi.mitv.socialtv.common.threadpool;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 业务线程池
 *  
 * 用法：
 * 	 l	基本流程： start()-->addTask-->stop()
 * 	 
 * 	 l	注意: 除非有很明显的资源消耗，任务应该放在线程池中走，而不要直接在UI中运行.
 * @see ThreadPoolManager#start()
 * @see ThreadPoolManager#addTask(PoolTask)
 * @see ThreadPoolManager#stop()
 **/
@SuppressLint("UseSparseArrays")
public class ThreadPoolManager {
	/***
	 * 最多运行运行线程数目:cpu个数*3
	 */
	private static final int maxThreads = Runtime.getRuntime()
			.availableProcessors() * 3;

	static final String TAG = "ThreadPoolManager";

	/**
	 * 线程临时任务列表
	 */
	private LinkedList<PoolTask> taskQueue;

	private Thread workerThread;

	/**
	 * 0 = 从队首取任务, 1 = 从队尾取任务
	 */
	private int lifo;

	/***
	 * 当前运行的线程池的个数
	 */
	private int poolSize;

	ExecutorService executor;

	/**
	 * 默认大小为1，从队首取任务
	 */
	public ThreadPoolManager() {
		this(0, 1);
	}

	/**
	 * 
	 * @param mode
	 *            0 从队首取任务，其他值从队尾取任务
	 * @param poolSize
	 *            合法范围为[1,CPU个数*3]
	 */
	public ThreadPoolManager(int mode, int poolSize) {
		// Any mode other than 0 means tasks are taken from the tail. poolSize is clamped to [1,
		// maxThreads]: on 4 cores a request of 20 becomes 12, and 0 becomes 1.
		this.lifo = mode == 0 ? 0 : 1;
		poolSize = poolSize < 1 ? 1 : poolSize;
		this.poolSize = poolSize > maxThreads ? maxThreads : poolSize;
		executor = Executors.newFixedThreadPool(this.poolSize);

		taskQueue = new LinkedList<PoolTask>();
	}

	final void runTask(PoolTask task) {
		executor.submit(task);
	}

	/**
	 * Returns null on an empty queue, which the worker takes as a cue to sleep.
	 */
	final PoolTask takeNextTask() {
		PoolTask task = null;
		synchronized (taskQueue) {
			if (taskQueue.size() > 0) {
				if (lifo == 0) {
					task = taskQueue.removeFirst();
				} else {
					task = taskQueue.removeLast();
				}
				Log.d(TAG, "start run task(" + task.id + "," + task.getName() + ")");
			}
		}
		return task;
	}

	/**
	 * 开始初始化工作
	 */
	public void start() {
		Log.i(TAG, "start");
		// Repeated start() calls keep the existing worker thread.
		if (workerThread == null) {
			workerThread = new Thread(new PoolWorker(this));
			workerThread.start();
		}
	}

	/**
	 * 添加一个任务
	 * 
	 * @param task
	 */
	public void addTask(PoolTask task) {
		if (task != null) {
			synchronized (taskQueue) {
				Log.i(TAG, "add task: task(" + task.getId() + "," + task.getName() + ")");
				taskQueue.addLast(task);
			}
		}

	}

	/**
	 * 取消任务
	 * 
	 * @param id
	 */
	public void removeTask(String id) {
		if (!TextUtils.isEmpty(id)) {
			synchronized (taskQueue) {
				PoolTask task = null;
				// Removes only the first queued match. A task already handed to the executor is
				// not affected.
				for (int i = 0; i < taskQueue.size(); i++) {
					task = taskQueue.get(i);
					if (task != null && task.getId().equals(id)) {
						taskQueue.remove(i);
						break;
					}
				}
			}
		} else {
			Log.i(TAG, "id is null,quit cancel");
		}
	}

	/**
	 * 停止线程池
	 */
	public void stop() {
		Log.i(TAG, "stop");
		// Interrupting ends the worker, which then shuts down the executor. Tasks still queued are
		// discarded below.
		if (workerThread != null) {
			workerThread.interrupt();
			workerThread = null;
		}
		synchronized (taskQueue) {
			taskQueue.clear();
		}
	}
}
