/*
 * Wraps the manager's startService call in a Runnable so it runs wherever that Runnable is
 * executed.
 */
package com.evlerio.remotecontroller.phone.binder;

class ServiceStarter implements Runnable {

    final BinderManager owner;

    ServiceStarter(final BinderManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        owner.startService();
    }
}
