/*
 * Binder that carries an AssistantDaemon reference, reachable in this package through its daemon
 * field.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import android.os.Binder;

public class DaemonBinder extends Binder {
    final AssistantDaemon daemon;

    public DaemonBinder(AssistantDaemon daemon) {
        this.daemon = daemon;
    }
}
