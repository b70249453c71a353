/*
 * Task behind getMXPhoneTicket: it stores the SIM index, and its doWork asks the service for the
 * MX phone ticket through the task's response.
 */
package com.xiaomi.accountsdk.activate;

import android.os.RemoteException;

class GetMxPhoneTicketTask extends ActivateManager$AmTask {
    final ActivateManager owner;

    private final int simIndex;

    GetMxPhoneTicketTask(ActivateManager activateManager, ActivateManager owner, int simIndex) {
        super(activateManager);
        this.owner = owner;
        this.simIndex = simIndex;
    }

    @Override
    protected void doWork() throws RemoteException {
        getService().getMXPhoneTicket(simIndex, getResponse());
    }
}
