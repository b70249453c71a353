/*
 * Keeps AssistantDelegate.quasanixService in step with its Quasanix binding. On connect it stores
 * the manager taken from a QuasanixBinder and then registers the delegate's listeners. On
 * disconnect it sets the field back to null.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixBinder;

class DelegateServiceConnection implements ServiceConnection {
    final AssistantDelegate delegate;

    DelegateServiceConnection(AssistantDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Any other binder is ignored, and quasanixService stays null.
        if (service instanceof QuasanixBinder) {
            delegate.quasanixService = ((QuasanixBinder) service)
                    .getManager();
            Log.d("AssistantDelegate", "Service Bind success");
            // Runs after the field is set, so registerListeners can reach the new manager.
            delegate.registerListeners();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls onServiceDisconnected when the bound service's process is lost, not when
        // unbindService is called.
        delegate.quasanixService = null;
        Log.d("AssistantDelegate", "Service unBind success");
    }
}
