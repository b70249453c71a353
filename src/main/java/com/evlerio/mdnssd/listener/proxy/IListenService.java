/*
 * Binder contract for registering mDNS service types with a listen service and reading back
 * discovered services; ListenServiceProxy and ListenServiceStub implement its two ends.
 */
package com.evlerio.mdnssd.listener.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelService;

import java.util.List;

public abstract interface IListenService extends IInterface
{
  public abstract void reset()
    throws RemoteException;

  public abstract void registerTypes(List<String> types, IServiceDNSCallback callback)
    throws RemoteException;

  public abstract void unregisterAll()
    throws RemoteException;

  public abstract void unregisterTypes(List<String> types, IServiceDNSCallback callback)
    throws RemoteException;

  /**
   * Fills the given list with found services; across processes the list travels only in the reply.
   */
  public abstract void getServices(List<ParcelService> services)
    throws RemoteException;

  public abstract void registerType(String type, IServiceDNSCallback callback)
    throws RemoteException;

  public abstract void getRcServices(List<ParcelService> services)
    throws RemoteException;

  public abstract void registerAll()
    throws RemoteException;
}
