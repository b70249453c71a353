/*
 * Calls ProjectActivity.resetProjection on whichever thread runs it, such as a handler it is
 * posted to.
 */
package com.xiaomi.mitv.phone.remotecontroller;

class ProjectInitRunnable implements Runnable {
	final ProjectActivity activity;

	ProjectInitRunnable(ProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resetProjection();
	}
}
