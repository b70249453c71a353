/*
 * Receiving side of the discovery callback: a subclass implements the six IServiceDNSCallback
 * events, and onTransact maps codes 1 resolved, 2 removed, 3 updated, 4 type discovered, 5 found
 * and 6 lost onto them. asInterface gives callers the local callback, or a ServiceDNSCallbackProxy
 * for a remote one.
 */
package com.evlerio.mdnssd.listener.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelService;

public abstract class ServiceDNSCallbackStub extends Binder
  implements IServiceDNSCallback
{
  public ServiceDNSCallbackStub()
  {
    // Registering the descriptor lets asInterface find this object in the same process instead of
    // building a proxy.
    attachInterface(this, "com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
  }

  public static IServiceDNSCallback asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
    if ((localInterface != null) && ((localInterface instanceof IServiceDNSCallback)))
      return (IServiceDNSCallback)localInterface;
    return new ServiceDNSCallbackProxy(binder);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    case INTERFACE_TRANSACTION:
      reply.writeString("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
      return true;
    case 1:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
      ParcelService resolved;
      // Each service is prefixed by an int: zero means null was sent, any other value means a
      // ParcelService follows, so each event method can receive null.
      if (data.readInt() != 0)
        resolved = ParcelService.CREATOR.createFromParcel(data);
      else
        resolved = null;
      onServiceResolved(resolved);
      reply.writeNoException();
      return true;
    case 2:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
      ParcelService removed;
      if (data.readInt() != 0)
        removed = ParcelService.CREATOR.createFromParcel(data);
      else
        removed = null;
      onServiceRemoved(removed);
      reply.writeNoException();
      return true;
    case 3:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
      ParcelService updated;
      if (data.readInt() != 0)
        updated = ParcelService.CREATOR.createFromParcel(data);
      else
        updated = null;
      onServiceUpdated(updated);
      reply.writeNoException();
      return true;
    case 4:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
      String type = data.readString();
      onTypeDiscovered(type);
      reply.writeNoException();
      return true;
    case 5:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
      ParcelService found;
      if (data.readInt() != 0)
        found = ParcelService.CREATOR.createFromParcel(data);
      else
        found = null;
      onServiceFound(found);
      reply.writeNoException();
      return true;
    // Code 6 leaves the switch and runs the lost block below; every other code returns inside the
    // switch.
    case 6:
    }
    data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
    ParcelService lost;
    if (data.readInt() != 0)
      lost = ParcelService.CREATOR.createFromParcel(data);
    else
      lost = null;
    onServiceLost(lost);
    reply.writeNoException();
    return true;
  }
}
