/*
 * Client side of the listen service over Binder: each call writes the interface descriptor and its
 * arguments, sends them with a fixed transaction code and waits for the reply. Codes and argument
 * order must match ListenServiceStub.onTransact: 1 registerType, 2 registerTypes, 3
 * unregisterTypes, 4 unregisterAll, 5 registerAll, 6 getServices, 7 getRcServices, 8 reset.
 * ListenServiceStub.asInterface creates one when the binder has no local IListenService.
 */
package com.evlerio.mdnssd.listener.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelService;

import java.util.List;

class ListenServiceProxy
  implements IListenService
{
  private IBinder remote;

  ListenServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }

  public IBinder asBinder()
  {
    return this.remote;
  }

  public void getRcServices(List<ParcelService> services)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IListenService");
      // Flags 0 makes this a blocking two-way call; readException rethrows an exception written by
      // the service side before any result is read.
      this.remote.transact(7, data, reply, 0);
      reply.readException();
      // The reply's entries are read into the caller's list rather than returned.
      reply.readTypedList(services, ParcelService.CREATOR);
      return;
    }
    finally
    {
      // Both parcels go back to the pool on every path, including a thrown RemoteException.
      reply.recycle();
      data.recycle();
    }
  }

  public void getServices(List<ParcelService> services)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IListenService");
      this.remote.transact(6, data, reply, 0);
      reply.readException();
      reply.readTypedList(services, ParcelService.CREATOR);
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void registerAll()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IListenService");
      this.remote.transact(5, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void registerType(String type, IServiceDNSCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    IBinder binder = null;
    // A null callback is sent as a null binder, which the stub turns back into a null callback.
    if (callback != null)
      binder = callback.asBinder();
    try
    {
      data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IListenService");
      // Write order, string then binder, is the order case 1 of the stub reads them.
      data.writeString(type);
      data.writeStrongBinder(binder);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void registerTypes(List<String> types, IServiceDNSCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    IBinder binder = null;
    if (callback != null)
      binder = callback.asBinder();
    try
    {
      data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IListenService");
      data.writeStringList(types);
      data.writeStrongBinder(binder);
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void reset()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IListenService");
      this.remote.transact(8, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void unregisterAll()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IListenService");
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void unregisterTypes(List<String> types, IServiceDNSCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    IBinder binder = null;
    if (callback != null)
      binder = callback.asBinder();
    try
    {
      data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IListenService");
      data.writeStringList(types);
      data.writeStrongBinder(binder);
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
