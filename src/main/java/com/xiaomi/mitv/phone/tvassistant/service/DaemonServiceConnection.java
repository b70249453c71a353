package com.xiaomi.mitv.phone.tvassistant.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixBinder;

/**
 * Keeps AssistantDaemon.quasanixService in step with the binding. A null value makes DaemonReceiver
 * try to bind again.
 */
class DaemonServiceConnection implements ServiceConnection {
    final AssistantDaemon daemon;

    DaemonServiceConnection(AssistantDaemon daemon) {
        this.daemon = daemon;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("AssistantDaemon", "onServiceConnected");
        // Expects an QuasanixBinder; any other binder type throws ClassCastException.
        daemon.quasanixService = ((QuasanixBinder) service).getManager();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("AssistantDaemon", "onServiceDisconnected");
        daemon.quasanixService = null;
    }
}
