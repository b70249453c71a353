/*
 * Runs on its own thread when setBinderKey asks for a sync. It reloads the saved list, switches to
 * the new binder key and cloud credentials, and resets the records when the key has changed. It
 * then pings every record, reports the count to the relay, and sends any pending cloud changes.
 * Finally it hands follow-up work to the manager's handler through PostSyncTask.
 */
package com.evlerio.remotecontroller.phone.binder;

import com.evlerio.quasanix.common.Logger;

class BinderSyncTask implements Runnable {
    final boolean isMacKey;
    final BinderManager manager;
    final String binderKey;
    final String key;
    final String secKey;

    BinderSyncTask(BinderManager manager, boolean isMacKey, String key, String key2, String secKey) {
        this.manager = manager;
        this.isMacKey = isMacKey;
        this.binderKey = key;
        this.key = key2;
        this.secKey = secKey;
    }

    @Override
    public void run() {
        Logger.debug(BinderManager.TAG, "start load binder in sync");
        // synced is set first, so that a repeat setBinderKey call with the same key can be skipped
        // while this sync runs.
        this.manager.synced = true;
        this.manager.loadBinders();
        // The old key is read after loadBinders, so it is the key stored in the file, not the one
        // held before the reload.
        String oldKey = BinderManager.binderKey;
        BinderManager.isMac.get();
        BinderManager.isMac.set(this.isMacKey);
        BinderManager.binderKey = this.binderKey;
        this.manager.client.setCredentials(this.key, this.secKey);
        // When the key changes, MAC mode drops every record. Otherwise records are marked with the
        // new key and an unbound flag, since isMacKey is false on that branch. The result is saved
        // either way.
        if (oldKey != null && !oldKey.equalsIgnoreCase(BinderManager.binderKey)) {
            if (this.isMacKey) {
                synchronized (this.manager.binders) {
                    this.manager.binders.clear();
                }
            } else {
                this.manager.markRecordsBound(this.isMacKey, this.binderKey);
            }
            this.manager.writeBinders();
        }
        int binderNum;
        synchronized (this.manager.binders) {
            binderNum = this.manager.binders.size();
            for (int i = 0; i < binderNum; i++) {
                this.manager.pinger.pingBinder((BinderRecord) this.manager.binders.get(i));
            }
        }
        // The relay gets the record count taken while the pings were being issued.
        this.manager.relay.notifyStatus(binderNum);
        BinderRecord temp;
        synchronized (this.manager.binders) {
            // Cloud records marked "removed" are unbound on the server, and those marked "new" or
            // "modified" are sent with addBinder. Local records are skipped.
            for (int i = this.manager.binders.size() - 1; i >= 0; i--) {
                temp = (BinderRecord) this.manager.binders.get(i);
                if (temp.getBindType() == 2) {
                    String state = temp.getState();
                    if (state.equalsIgnoreCase("removed")) {
                        this.manager.client.unbindBinder(temp, new RemoveBinderCallback(this.manager, temp.getBinderMac()));
                        Logger.verbose(BinderManager.TAG, "unbind to server");
                    } else if (state.equalsIgnoreCase("new") || state.equalsIgnoreCase("modified")) {
                        this.manager.client.addBinder(temp, new AddBinderCallback(this.manager, temp), false);
                        Logger.verbose(BinderManager.TAG, "addNew or update to server");
                    }
                }
            }
        }
        // Wi-Fi refresh, cloud query and service start continue on the handler's thread.
        this.manager.handler.post(new PostSyncTask(this));
    }
}
