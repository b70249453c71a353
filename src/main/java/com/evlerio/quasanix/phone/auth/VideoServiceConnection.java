/*
 * Stores the bound device service on the manager and sets videoBound as soon as the binder
 * arrives. It then posts the opened notification and callback registration to the manager's
 * handler.
 */
package com.evlerio.quasanix.phone.auth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class VideoServiceConnection implements ServiceConnection {
    
    final DeviceManager deviceManager;
    VideoServiceConnection(DeviceManager manager) {
        deviceManager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        deviceManager.videoService = com.evlerio.quasanix.phone.binder.QuasanixDeviceServiceStub.asInterface(service);
        deviceManager.videoBound = true;
        deviceManager.handler.post(new OnVideoServiceBound(this));
            
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The unregister task is queued before the fields are cleared, and it reads videoService
        // only when it runs.
        deviceManager.handler.post(new OnVideoServiceUnbound(this));
        deviceManager.videoService = null;
        deviceManager.videoBound = false;
    }
    
}
