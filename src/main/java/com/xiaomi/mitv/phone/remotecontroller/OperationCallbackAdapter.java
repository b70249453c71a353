/*
 * Forwards the operation manager's received messages and command results unchanged to
 * MilinkOperationManager's operationCallback.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTOperationClientManagerImpl.MilinkOperationListener;

class OperationCallbackAdapter implements MilinkOperationListener {
	final MilinkOperationManager manager;
	OperationCallbackAdapter(MilinkOperationManager manager) {
		this.manager = manager;
	}
	@Override
	public void onCommandResult(int result, int msgId) {
		// operationCallback is read on each call; the manager registers this adapter only when
		// that field is non-null.
		this.manager.operationCallback.onCommandResult(result, msgId);
	}

	@Override
	public void onReceiveMessage(String from, boolean exclusive, byte[] data) {
		this.manager.operationCallback.onReceiveMessage(from, exclusive, data);
	}

}
