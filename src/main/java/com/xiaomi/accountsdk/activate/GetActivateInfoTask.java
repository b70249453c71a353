/*
 * Task behind getActivateInfo: it stores the SIM index, and its doWork asks the service for
 * activation info, reporting back through the task's response.
 */
package com.xiaomi.accountsdk.activate;

import android.os.RemoteException;

class GetActivateInfoTask extends ActivateManager$AmTask {
    final ActivateManager owner;

    private final int simIndex;

    GetActivateInfoTask(ActivateManager activateManager, ActivateManager owner, int simIndex) {
        super(activateManager);
        this.owner = owner;
        this.simIndex = simIndex;
    }

    @Override
    protected void doWork() throws RemoteException {
        getService().getActivateInfo(simIndex, getResponse());
    }
}
