/*
 * ServiceConnection that DeviceManager reuses for both bindService and unbindService. It writes
 * the owner's service and connected fields directly and hands follow-up work to the owner's
 * handler. On connect, the binder is wrapped before connected is set. On disconnect, the task is
 * posted and then both fields are cleared.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evlerio.remotecontroller.phone.ipc.RCClientServiceStub;

class RemoteServiceConnection implements ServiceConnection{

	final DeviceManager  owner;
	
	RemoteServiceConnection(DeviceManager owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onServiceConnected(ComponentName name, IBinder boundService) {
		owner.service = RCClientServiceStub
                .asInterface((IBinder) boundService);
		
        owner.connected = true;
        owner.handler.post(new ConnectedNotifier(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    	owner.handler.post(new DisconnectedNotifier(this));
    	owner.service = null;
        owner.connected = false;
    }
}
