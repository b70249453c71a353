/*
 * Task behind hasLocalGateway: it stores the SIM index, and its doWork asks the service whether a
 * local gateway exists, answering through the task's response.
 */
package com.xiaomi.accountsdk.activate;

import android.os.RemoteException;

class HasLocalGatewayTask extends ActivateManager$AmTask {
    final ActivateManager owner;

    private final int simIndex;

    HasLocalGatewayTask(ActivateManager activateManager, ActivateManager owner, int simIndex) {
        super(activateManager);
        this.owner = owner;
        this.simIndex = simIndex;
    }

    @Override
    protected void doWork() throws RemoteException {
        getService().hasLocalGateway(simIndex, getResponse());
    }
}
