/*
 * Sends the rocker view's current absolute x and y over its udtSender whenever it runs.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.util.Log;

class AbsXYRunnable implements Runnable {
	final RockerSurfaceView view;

	AbsXYRunnable(RockerSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Values are read when run executes, so x=12 and y=-5 produce the text abs-xy:12:-5.
		String str = String.format("%s:%s:%s", "abs-xy", Integer.valueOf(view.xValue),
				Integer.valueOf(view.yValue));
		this.view.udtSender.send(this.view.udtCallback, str.getBytes());
		Log.d("RockerSurfaceView", "sendAbsXY absX:" + view.xValue + " absY:"
				+ this.view.yValue);
	}
}
