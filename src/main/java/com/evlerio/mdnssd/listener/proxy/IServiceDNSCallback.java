/*
 * Events a listen service sends back to a registered client about discovered services and types;
 * ServiceDNSCallbackStub decodes each from a Binder transaction, where any ParcelService may
 * arrive as null.
 */
package com.evlerio.mdnssd.listener.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelService;

public abstract interface IServiceDNSCallback extends IInterface
{
  public abstract void onServiceFound(ParcelService service)
    throws RemoteException;

  public abstract void onServiceResolved(ParcelService service)
    throws RemoteException;

  public abstract void onServiceLost(ParcelService service)
    throws RemoteException;

  public abstract void onServiceUpdated(ParcelService service)
    throws RemoteException;

  public abstract void onTypeDiscovered(String type)
    throws RemoteException;

  public abstract void onServiceRemoved(ParcelService service)
    throws RemoteException;
}
