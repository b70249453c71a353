/*
 * Runnable that handleCongestion posts to the client thread's handler to tell the registered
 * listener about network congestion through the shared static videoCallback.
 */
package com.evlerio.remotecontroller.phone;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;

class NetworkCongestionTask implements Runnable {
    final private static String TAG = "RCClientThread";
    final RCClientThread thread;

    NetworkCongestionTask(RCClientThread t) {
        thread = t;
    }

    @Override
    public void run() {
        if (RCClientThread.videoCallback != null) {
            Logger.warn(TAG, "inform app on network congestion");
            try {
                RCClientThread.videoCallback.onCongestion();
            } catch (DeadObjectException e) {
                Logger.warn(TAG, "sVideoServiceCallback dead:" + e.toString());
                // A dead remote listener is dropped, so later notifications skip it until
                // registerCallback sets a new one.
                RCClientThread.videoCallback = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
