/*
 * Told once MilinkOperationManager's service binding has completed and its callbacks are attached.
 */
package com.xiaomi.mitv.phone.remotecontroller;

public abstract interface ReadyCallback {
	public abstract void onReady();
}
