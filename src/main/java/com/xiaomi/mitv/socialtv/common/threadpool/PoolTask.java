/*
 * Base class for tasks queued on ThreadPoolManager. Each task is a Callable<String> carrying an id
 * that removeTask matches on, an optional name used in logs, and an optional TaskCallback.
 */
package com.xiaomi.mitv.socialtv.common.threadpool;

import java.util.Random;
import java.util.concurrent.Callable;

public abstract class PoolTask implements Callable<String> {

	/**
	 * task id,用于统一标识此任务
	 */
	protected String id;
	protected String name;

	private TaskCallback mCallBack;

	public PoolTask() {
		this(null);
	}

	public PoolTask(String name) {
		// The id is the current milliseconds followed by a random long, so two tasks made in the
		// same millisecond still differ unless the random values collide.
		this.id = System.currentTimeMillis() + "" + new Random().nextLong();
		this.name = name;

	}

	public TaskCallback getCallBack() {
		return mCallBack;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setCallBack(TaskCallback callBack) {
		this.mCallBack = callBack;
	}

	public void setName(String name) {
		this.name = name;
	}

}
