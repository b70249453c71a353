/*
 * Marks the woken device online by its address, reaching the activity through the
 * WolStatusCallback and DeviceSelectionListener that created it.
 */
package com.xiaomi.mitv.assistantcommon;

class WolSuccessDelayedTask implements Runnable {
    final WolStatusCallback parent;

    WolSuccessDelayedTask(WolStatusCallback wolstatuscallback) {
        super();
        parent = wolstatuscallback;
    }

    @Override
    public void run() {
        parent.parent.activity.setDeviceOnline(parent.device.address, true);
    }
}
