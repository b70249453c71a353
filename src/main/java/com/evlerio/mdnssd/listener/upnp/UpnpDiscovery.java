/*
 * Runs UPnP discovery on a dedicated handler thread. start, stop and refresh each post a task that
 * drives the shared ControlPoint, and device events from the control point reach the
 * DeviceListener through UpnpDeviceChangeListener. A null handler means no thread is running. The
 * stop task, or a failing start or refresh task, quits the looper and sets the handler back to
 * null.
 */
package com.evlerio.mdnssd.listener.upnp;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.device.DeviceChangeListener;

public class UpnpDiscovery {

    final String tag = getClass().getName();

    DeviceListener listener = null;
    ControlPoint controlPoint = null;

    private HandlerThread discoveryThread = null;
    Handler handler = null;

    private DeviceChangeListener deviceChangeListener = new UpnpDeviceChangeListener(this);

    public UpnpDiscovery(Context c, DeviceListener l) {
        this.listener = l;
        this.discoveryThread = new HandlerThread("UpnpDiscoveryThread");
        controlPoint = new ControlPoint();
        controlPoint.addDeviceChangeListener(deviceChangeListener);

    }

    final String extractHost(String loc) {
        String host = null;
        Pattern p = Pattern.compile("http://(.+?):");
        Matcher m = p.matcher(loc);
        if (m.find()) {
            host = m.group(1);
        }
        return host;
    }

    public void start() {
        Log.i(tag, "==>Start");
        synchronized (this) {
            if (handler == null) {
                // a thread whose looper has quit cannot be started again
                if (discoveryThread.getState() != Thread.State.NEW) {
                    discoveryThread = new HandlerThread("UpnpDiscoveryThread");
                }
                discoveryThread.start();
                // getLooper waits until the new thread has prepared its looper, so the handler is
                // never built without one.
                handler = new Handler(discoveryThread.getLooper());
            }
            // Posted on every call, even when discovery is already running.
            handler.post(new DiscoveryStartTask(this));
        }
    }

    public void stop() {
        Log.i(tag, "==>Stop");
        synchronized (this) {
            if (handler == null) {
                Log.w(tag, "mHandler is null");
                return;
            }
            // The handler stays non-null until the stop task runs on the discovery thread.
            handler.post(new DiscoveryStopTask(this));
        }
    }

    public void refresh() {
        Log.i(tag, "==>Refresh");
        synchronized (this) {
            if (handler == null) {
                Log.w(tag, "mHandler is null");
                return;
            }
            handler.post(new DiscoveryRefreshTask(this));
        }
    }

}
