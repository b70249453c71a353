/*
 * After a binder sync, refreshes the Wi-Fi identity, then starts a cloud query, then schedules the
 * service start 3 seconds later, all on the handler's thread.
 */
package com.evlerio.remotecontroller.phone.binder;

class PostSyncTask implements Runnable {
    final BinderSyncTask task;

    PostSyncTask(BinderSyncTask binderSyncTask) {
        this.task = binderSyncTask;
    }

    @Override
    public void run() {
        this.task.manager.refreshWifiInfo();
        this.task.manager.queryCloudBinders();
        this.task.manager.startServiceDelayed();
    }
}
