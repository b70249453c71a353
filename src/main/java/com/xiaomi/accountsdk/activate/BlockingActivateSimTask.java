/*
 * Task behind blockingActivateSim. It captures the activation arguments when it is built, and its
 * doWork forwards them unchanged to the service's startActivateSim together with the task's own
 * response callback. That callback is what completes the future the caller holds.
 */
package com.xiaomi.accountsdk.activate;

import android.os.RemoteException;

class BlockingActivateSimTask extends ActivateManager$AmTask {
    final ActivateManager owner;

    private final int simIndex;
    private final int activateMethod;
    private final String phoneOrCode;
    private final boolean enableServices;
    private final String xiaomiAccountPassword;
    private final int activateFeature;

    BlockingActivateSimTask(ActivateManager activateManager, ActivateManager owner, int simIndex,
                                     int activateMethod, String phoneOrCode, boolean enableServices,
                                     String xiaomiAccountPassword, int activateFeature) {
        super(activateManager);
        this.owner = owner;
        this.simIndex = simIndex;
        this.activateMethod = activateMethod;
        this.phoneOrCode = phoneOrCode;
        this.enableServices = enableServices;
        this.xiaomiAccountPassword = xiaomiAccountPassword;
        this.activateFeature = activateFeature;
    }

    @Override
    protected void doWork() throws RemoteException {
        // Unlike ActivateManager.startActivateSim, this passes a real response, so the service's
        // result or error reaches the caller's future.
        getService().startActivateSim(simIndex, activateMethod, phoneOrCode, enableServices,
            xiaomiAccountPassword, getResponse(), activateFeature);
    }
}
