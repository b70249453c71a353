package com.evlerio.quasanix.phone.auth;

class OnOpenedTask implements Runnable {
    final DeviceManager deviceManager;
    OnOpenedTask(DeviceManager manager) {
        deviceManager = manager;
    }

    @Override
    public void run() {
        // The listener was checked for null before posting.
        deviceManager.listener.onOpened();
    }
    
}
