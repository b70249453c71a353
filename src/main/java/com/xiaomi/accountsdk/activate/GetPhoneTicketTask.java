/*
 * Task behind getPhoneTicket: it stores the SIM index, and its doWork asks the service for a phone
 * ticket, reporting back through the task's response.
 */
package com.xiaomi.accountsdk.activate;

import android.os.RemoteException;

class GetPhoneTicketTask extends ActivateManager$AmTask {
    final ActivateManager owner;

    private final int simIndex;

    GetPhoneTicketTask(ActivateManager activateManager, ActivateManager owner, int simIndex) {
        super(activateManager);
        this.owner = owner;
        this.simIndex = simIndex;
    }

    @Override
    protected void doWork() throws RemoteException {
        getService().getPhoneTicket(simIndex, getResponse());
    }
}
