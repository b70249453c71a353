/*
 * Runnable that sends one token-carrying authentication request through invokeServiceWithArgs. It
 * passes the session's ipAddress and deviceId, the token, the flags and the connected device's
 * name, which is null when nothing is selected. A return of 0 is success; any other result or
 * exception is only logged or printed.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.ipc.RCClientService;

class AuthRequestWithTokenTask implements Runnable {
    
    final DeviceConnector session;
    final RCClientService  service;
    final String token;
    final int flags;

    AuthRequestWithTokenTask(DeviceConnector session, RCClientService service, String token, int flags) {
        super();
        this.session = session;
        this.service = service;
        this.token = token;
        this.flags = flags;
    }

    @Override
    public void run() {
        try {
            // The log shows the connected deviceId, while the request below passes the connected
            // deviceName.
            Logger.error("ACM", "mAppName: " + session.deviceId + " connected device name: " + session.deviceManager.getConnectedDeviceAddress());
            if (service.invokeServiceWithArgs(session.ipAddress, session.deviceId, token, flags, session.deviceManager.getConnectedDeviceName()) == 0) {
                Logger.debug("ACM", "send authentication request success2.");
            } else {
                Logger.error("ACM", "send authentication request failed.");
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }           
        
    }

}
