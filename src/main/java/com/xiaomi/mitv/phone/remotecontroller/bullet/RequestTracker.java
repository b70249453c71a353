/*
 * Keeps the pending UDT invoker ids and login requests started for a PosterManager so that
 * cancelAll can stop them together. Each list is guarded by its own lock.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.socialtv.common.net.request.BaseLoginTask;

import java.util.ArrayList;
import java.util.List;

class RequestTracker {
	private List<String> pendingInvokers;
	private List<BaseLoginTask> pendingRequests;
	final PosterManager owner;

	public RequestTracker(PosterManager owner2) {
		owner = owner2;
		this.pendingInvokers = new ArrayList();
		this.pendingRequests = new ArrayList();
	}

	public void cancelAll() {
		synchronized (this.pendingInvokers) {
			int i;
			// Each invoker id is cancelled through the UDT client manager of the owner's activity.
			// Both lists are then cleared, so a second cancelAll does nothing until new entries
			// are added.
			UDTClientManager mgr = this.owner.activity.getUDTClientManager();
			for (i = 0; i < this.pendingInvokers.size(); ++i) {
				mgr.cancelInvoker(this.pendingInvokers.get(i));
			}
			this.pendingInvokers.clear();
		}
		synchronized (this.pendingRequests) {
			for (int i = 0; i < this.pendingRequests.size(); ++i) {
				this.pendingRequests.get(i).cancel(true);
			}
			this.pendingRequests.clear();
		}
	}

	public void addRequest(BaseLoginTask task) {
		synchronized (this.pendingRequests) {
			this.pendingRequests.add(task);
		}
	}

	public void addInvoker(String id) {
		synchronized (this.pendingInvokers) {
			this.pendingInvokers.add(id);
		}
	}
}
