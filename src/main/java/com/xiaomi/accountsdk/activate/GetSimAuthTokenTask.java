/*
 * Task behind getSimAuthToken: it stores the SIM index and service id, and its doWork requests a
 * SIM auth token through the task's response; serviceId is forwarded unchecked, null included.
 */
package com.xiaomi.accountsdk.activate;

import android.os.RemoteException;

class GetSimAuthTokenTask extends ActivateManager$AmTask {
    final ActivateManager owner;

    private final int simIndex;
    private final String serviceId;

    GetSimAuthTokenTask(ActivateManager activateManager, ActivateManager owner, int simIndex, String serviceId) {
        super(activateManager);
        this.owner = owner;
        this.simIndex = simIndex;
        this.serviceId = serviceId;
    }

    @Override
    protected void doWork() throws RemoteException {
        getService().getSimAuthToken(simIndex, serviceId, getResponse());
    }
}
