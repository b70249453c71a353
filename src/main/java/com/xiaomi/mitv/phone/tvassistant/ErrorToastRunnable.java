/*
 * Shows the session-check failure toast on the handler's thread. Code 1012 gets its own message,
 * and every other code gets the general one.
 */
package com.xiaomi.mitv.phone.tvassistant;

class ErrorToastRunnable implements Runnable {
	final CheckSessionTask task;
	final Integer code;

	ErrorToastRunnable(CheckSessionTask task, Integer code) {
		this.task = task;
		this.code = code;
	}

	@Override
	public void run() {
		if (1012 == code
				.intValue()) {
			task.manager.showToast("重试太多次，请过24小时以后再试");
		} else {
			task.manager.showToast("出错了，请重启本应用并把电视盒子断电重启再试");
		}
	}
}
