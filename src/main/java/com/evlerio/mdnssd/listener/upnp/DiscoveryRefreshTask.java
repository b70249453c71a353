/*
 * Runnable posted by UpnpDiscovery.refresh; it stops and restarts the control point, then searches
 * again for root devices.
 */
package com.evlerio.mdnssd.listener.upnp;

class DiscoveryRefreshTask implements Runnable {

    final UpnpDiscovery discovery;

    DiscoveryRefreshTask(UpnpDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void run() {
        try {
            discovery.controlPoint.stop();
            discovery.controlPoint.start();
            discovery.controlPoint.search("upnp:rootdevice");
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the looper is quit and the handler cleared, so a later start creates a
            // fresh thread.
            discovery.handler.getLooper().quit();
            discovery.handler = null;
        }
    }
}
