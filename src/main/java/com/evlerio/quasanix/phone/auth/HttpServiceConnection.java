/*
 * Connection callback for the HTTP service. On connect it wraps the binder into the manager's
 * httpService and sets httpBound; on disconnect it clears both, so getHttpService returns null
 * while unbound.
 */
package com.evlerio.quasanix.phone.auth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evlerio.quasanix.common.Logger;

class HttpServiceConnection implements ServiceConnection {
    final DeviceManager deviceManager;
    HttpServiceConnection(DeviceManager manager) {
        deviceManager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        deviceManager.httpService = com.evlerio.quasanix.http.binder.HttpServiceStub.asInterface(service);
        deviceManager.httpBound = true;
        Logger.d("ADM", "HttpService bounded");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unlike the video connection, nothing is posted to the handler here.
        deviceManager.httpService = null;
        deviceManager.httpBound = false;
    }
    
}
