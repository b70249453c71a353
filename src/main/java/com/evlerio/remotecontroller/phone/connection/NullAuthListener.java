/*
 * DeviceExecutor that RemoteControlManager registers as the manager's open callback; its execute
 * does nothing.
 */
package com.evlerio.remotecontroller.phone.connection;

class NullAuthListener implements DeviceExecutor {
    final RemoteControlManager owner;

    NullAuthListener(RemoteControlManager rcm) {
        this.owner = rcm;
    }

    @Override
    public void execute() {

    }
}
