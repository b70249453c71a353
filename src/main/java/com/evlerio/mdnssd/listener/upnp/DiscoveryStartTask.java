/*
 * Runnable posted by UpnpDiscovery.start; it starts the control point and searches for root
 * devices on the discovery thread.
 */
package com.evlerio.mdnssd.listener.upnp;

class DiscoveryStartTask implements Runnable {

    final UpnpDiscovery discovery;

    DiscoveryStartTask(UpnpDiscovery discovery) {
        this.discovery = discovery;
    }

    @Override
    public void run() {
        try {
            discovery.controlPoint.start();
            discovery.controlPoint.search("upnp:rootdevice");
        } catch (Exception e) {
            // Failure tears the thread down as a stop does, so the next start rebuilds it.
            e.printStackTrace();
            discovery.handler.getLooper().quit();
            discovery.handler = null;
        }
    }
}
