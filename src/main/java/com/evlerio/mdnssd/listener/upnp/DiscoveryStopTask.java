/*
 * Runnable posted by UpnpDiscovery.stop; it stops the control point, then quits the discovery
 * thread's looper.
 */
package com.evlerio.mdnssd.listener.upnp;

class DiscoveryStopTask implements Runnable {
    final UpnpDiscovery discovery;

    DiscoveryStopTask(UpnpDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void run() {
        discovery.controlPoint.stop();
        // The handler is cleared under the discovery's lock, the same lock that start, stop and
        // refresh hold while reading it.
        synchronized (discovery) {
            discovery.handler.getLooper().quit();
            discovery.handler = null;
        }
    }
}
