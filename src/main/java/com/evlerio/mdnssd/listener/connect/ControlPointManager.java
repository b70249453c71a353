/*
 * Runs UPnP control point lifecycle work on the thread behind a Handler, with the instance lock
 * guarding the handler field. Both stop and refresh log a warning and return at once when the
 * handler is already null. Otherwise they post their work to the handler's thread, not the
 * caller's. stop, and a refresh that throws, quit the looper and clear the handler, so any later
 * call does nothing.
 */
package com.evlerio.mdnssd.listener.connect;

import android.os.Handler;
import android.util.Log;

import org.cybergarage.upnp.ControlPoint;

/**
 * upnp service manager
 */
public class ControlPointManager {

    private String tag;
    private Handler handler;
    private ControlPoint controlPoint;

    public void stop() {
        Log.i(tag, "==>Stop");
        synchronized (this) {
            if (handler == null) {
                Log.w(tag, "mHandler is null");
                return;
            }

            // The posted task runs after this synchronized block has exited, so it takes the lock
            // again itself before it quits the looper and nulls the field.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controlPoint.stop();
                    synchronized (ControlPointManager.this) {
                        handler.getLooper().quit();
                        handler = null;
                    }
                }
            });
        }
    }

    public void refresh() {
        Log.i(tag, "==>Refresh");
        synchronized (this) {
            if (handler == null) {
                Log.w(tag, "mHandler is null");
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        controlPoint.stop();
                        controlPoint.start();
                        // Restarting first and then searching for root devices begins a fresh
                        // discovery round on a newly started control point.
                        controlPoint.search("upnp:rootdevice");
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.getLooper().quit();
                        handler = null;
                    }
                }
            });
        }
    }

}
