/*
 * Runs on ThreadPoolManager's single dispatcher thread. It polls the manager's queue and hands
 * each task it takes to the manager's executor.
 */
package com.xiaomi.mitv.socialtv.common.threadpool;

import android.util.Log;

import java.util.concurrent.RejectedExecutionException;

/**
 * 排他的work线程
 */
class PoolWorker implements Runnable {

	final ThreadPoolManager pool;

	PoolWorker(ThreadPoolManager threadPool) {
		this.pool = threadPool;
	}

	@Override
	public void run() {
		Log.i(ThreadPoolManager.TAG, "start poolthread");

		try {
			// Sleeps 200 ms whenever the queue is empty. stop() interrupts this thread, which ends
			// the loop either at this check or by breaking the sleep, after which the flag is set
			// again.
			while (!Thread.currentThread().isInterrupted()) {
				PoolTask task = pool.takeNextTask();
				if (task != null) {
					// 取到了一个任务加入到 executor中
					pool.runTask(task);
				} else {
					try {
						Thread.sleep(200); // 小睡一下，降低cpu消耗
					} catch (InterruptedException e) {
						Log.e(ThreadPoolManager.TAG, "threadpool sleep error : " + e.getMessage());
						// 记得重新中断
						Thread.currentThread().interrupt();
					}
				}
			}
		} catch (RejectedExecutionException e) {
			Log.e(ThreadPoolManager.TAG, "task rejected by threadpool execution  : " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e(ThreadPoolManager.TAG, "task is null : " + e.getMessage());
		} finally {
			// Shuts down the executor on every exit. After stop, a later start() makes a new
			// worker, but its submissions to the shut-down executor are rejected, which ends that
			// worker.
			pool.executor.shutdownNow();
		}

		Log.i(ThreadPoolManager.TAG, "end poolthread");
	}
}
