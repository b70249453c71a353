package com.evlerio.mdnssd.listener;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelService;

import javax.jmdns.ServiceEvent;

public class SdpServiceListener implements javax.jmdns.d, javax.jmdns.e {
    private static String TAG = "";

    @Override
    public void b(ServiceEvent event) {
        // get new subtype
        Logger.debug(TAG, "SUBTYPE: " + event.getType());
    }

    @Override
    public void a(ServiceEvent event) {
        // get new serviceType
        Logger.debug(TAG, "TYPE: " + event.getType());
    }

    @Override
    public void c(ServiceEvent event) {
        ParcelService newService = createParcelService(event, "added");
        String name = "ADD: " + newService.name + "." + newService.protocol;
        Logger.debug(TAG, name);
        MdnsListenerThread.onServiceAdded(newService);
        Logger.debug(TAG, "CHECK: add");
    }

    @Override
    public void d(ServiceEvent event) {
        Logger.debug(TAG, "serviceRemoved");
        ParcelService newService = createParcelService(event, "removed");
        String name = "REMOVE: " + newService.name + "." + newService.protocol;
        Logger.debug(TAG, name);
        MdnsListenerThread.onServiceRemoved(newService);
        Logger.debug(TAG, "CHECK: remove");
    }

    @Override
    public void e(ServiceEvent event) {
        Logger.debug(TAG, "serviceResolved");
        ParcelService newService = createParcelService(event, "resolved");
        String name = "RESOLVED: " + newService.name + "." + newService.protocol;
        Logger.debug(TAG, name);


        MdnsListenerThread.onServiceAdded(newService);
        Logger.debug(TAG, "CHECK: resolve");
    }

    private ParcelService createParcelService(ServiceEvent event, String type) {
        Logger.verbose(TAG, "createParcelService enter");
        ParcelService newService = new ParcelService();
        newService.name = event.getName();
        newService.protocol = event.getType();
        Logger.verbose(TAG, "createParcelService end");

        return newService;
    }
}
