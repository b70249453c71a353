/*
 * Runnable that, when run, passes the binder record's parcel form to the relay's updateDevice; the
 * manager and record are fixed at construction.
 */
package com.evlerio.remotecontroller.phone.binder;

class DisconnectedNotifier implements Runnable {

    final BinderManager owner;

    final BinderRecord binder;

    DisconnectedNotifier(final BinderManager manager,
            final BinderRecord binderRecord) {
        this.owner = manager;
        binder = binderRecord;
    }

    @Override
    public void run() {
        owner.relay.updateDevice(binder.toParcel());
    }
}
