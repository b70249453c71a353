/*
 * Binder callback registered with the mDNS-SD service that maps its events onto RCClientService.
 * Resolved services are added, updated ones go to removeService, and found and lost ones go to the
 * Wake-on-LAN add and remove methods. Discovered types and removed services are only logged.
 */
package com.evlerio.remotecontroller.phone;

import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.mdnssd.listener.proxy.ServiceDNSCallbackStub;

class ServiceBrowserListener extends ServiceDNSCallbackStub {
    final RCClientService service;

    ServiceBrowserListener(final RCClientService service) {
        super();
        this.service = service;
    }

    @Override
    public void onServiceResolved(final ParcelService parcelService) {
        Logger.debug("RCClientService", "service added:" + parcelService.name);
        this.service.addService(parcelService);
    }

    @Override
    public void onTypeDiscovered(final String serviceInformMsg)
    {
        Logger.debug("RCClientService", "serviceInformMsg:" + serviceInformMsg);
    }

    @Override
    public void onServiceRemoved(final ParcelService parcelService) {
        Logger.debug("RCClientService", "service added:" + parcelService.name);
    }

    @Override
    public void onServiceUpdated(final ParcelService parcelService) {
        Logger.debug("RCClientService", "service removed:" + parcelService.name);
        this.service.removeService(parcelService);
    }

    @Override
    public void onServiceFound(final ParcelService parcelService) {
        this.service.addWolService(parcelService);
    }

    @Override
    public void onServiceLost(final ParcelService parcelService) {
        this.service.removeWolService(parcelService);
    }

    /**
     * Runtime exceptions from dispatch are logged and rethrown so the binder layer still receives
     * them. A RemoteException is printed and the call returns false, which marks the transaction
     * as not handled.
     */
    @Override
    public boolean onTransact(
            final int code, final Parcel data, final Parcel reply, final int flags) {
        try {
            return super.onTransact(code, data, reply, flags);
        } catch (RuntimeException e) {
            Logger.warn("RCClientService", "Unexpected remote exception" + e.toString());
            throw e;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
