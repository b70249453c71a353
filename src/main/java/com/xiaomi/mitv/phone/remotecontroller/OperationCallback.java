/*
 * Receives UDT operation messages and command results forwarded by OperationCallbackAdapter.
 */
package com.xiaomi.mitv.phone.remotecontroller;

public abstract interface OperationCallback {
	public abstract void onReceiveMessage(String from, boolean exclusive, byte[] data);
	public abstract void onCommandResult(int result, int msgId);
}
