/*
 * Turns jmDNS service events into ParcelService objects that carry only the event's name and type,
 * and hands them to MessageDispatcher. Added and resolved events both go to postServiceAdded, and
 * removed events go to postServiceRemoved. Type and subtype events are only logged.
 */
package com.evlerio.mdnssd.listener;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelService;

import javax.jmdns.ServiceEvent;

public class SdpServiceListener implements javax.jmdns.ServiceListener, javax.jmdns.ServiceTypeListener {
    private static String TAG = "";

    @Override
    public void subTypeForServiceTypeAdded(ServiceEvent event) {
        // get new subtype
        Logger.debug(TAG, "SUBTYPE: " + event.getType());
    }

    @Override
    public void serviceTypeAdded(ServiceEvent event) {
        // get new serviceType
        Logger.debug(TAG, "TYPE: " + event.getType());
    }

    /**
     * Posts the service as soon as it is added, without waiting for it to be resolved.
     */
    @Override
    public void serviceAdded(ServiceEvent event) {
        ParcelService newService = createParcelService(event, "added");
        String name = "ADD: " + newService.serviceName + "." + newService.serviceType;
        Logger.debug(TAG, name);
        MessageDispatcher.postServiceAdded(newService);
        Logger.debug(TAG, "CHECK: add");
    }

    /**
     * Removed services are posted through postServiceRemoved, built the same way as added ones.
     */
    @Override
    public void serviceRemoved(ServiceEvent event) {
        Logger.debug(TAG, "serviceRemoved");
        ParcelService newService = createParcelService(event, "removed");
        String name = "REMOVE: " + newService.serviceName + "." + newService.serviceType;
        Logger.debug(TAG, name);
        MessageDispatcher.postServiceRemoved(newService);
        Logger.debug(TAG, "CHECK: remove");
    }

    /**
     * A resolved event is posted in the same way as an added one.
     */
    @Override
    public void serviceResolved(ServiceEvent event) {
        Logger.debug(TAG, "serviceResolved");
        ParcelService newService = createParcelService(event, "resolved");
        String name = "RESOLVED: " + newService.serviceName + "." + newService.serviceType;
        Logger.debug(TAG, name);


        MessageDispatcher.postServiceAdded(newService);
        Logger.debug(TAG, "CHECK: resolve");
    }

    /**
     * Copies only the name and type. Port, hosts and txtRecord keep whatever ParcelService gives a
     * new instance.
     */
    private ParcelService createParcelService(ServiceEvent event, String type) {
        Logger.verbose(TAG, "createParcelService enter");
        ParcelService newService = new ParcelService();
        newService.serviceName = event.getName();
        newService.serviceType = event.getType();
        Logger.verbose(TAG, "createParcelService end");

        return newService;
    }
}
