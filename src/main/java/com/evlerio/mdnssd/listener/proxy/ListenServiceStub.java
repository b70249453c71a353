/*
 * Service side of the listen service: a subclass supplies the IListenService methods, and
 * onTransact decodes each incoming code, checks the descriptor, calls the method and writes the
 * reply. asInterface lets callers hold an IListenService whether the binder is local or remote.
 */
package com.evlerio.mdnssd.listener.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public abstract class ListenServiceStub extends Binder
  implements IListenService
{
  public ListenServiceStub()
  {
    // Registering the descriptor lets queryLocalInterface in asInterface return this object in the
    // same process, so calls skip parceling.
    attachInterface(this, "com.evlerio.mdnssd.listener.aidl.IListenService");
  }

  public static IListenService asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.evlerio.mdnssd.listener.aidl.IListenService");
    if ((localInterface != null) && ((localInterface instanceof IListenService)))
      return (IListenService)localInterface;
    // A binder without a local IListenService under this descriptor is wrapped in a proxy that
    // sends transactions.
    return new ListenServiceProxy(binder);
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
      reply.writeString("com.evlerio.mdnssd.listener.aidl.IListenService");
      return true;
    case 1:
      // enforceInterface checks the token the proxy wrote first and throws a SecurityException if
      // it names another interface.
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IListenService");
      String type = data.readString();
      // The callback arrives as a binder and becomes a local object or a ServiceDNSCallbackProxy
      // through the callback stub.
      IServiceDNSCallback typeCallback = ServiceDNSCallbackStub.asInterface(data.readStrongBinder());
      registerType(type, typeCallback);
      reply.writeNoException();
      return true;
    case 2:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IListenService");
      ArrayList registerList = data.createStringArrayList();
      IServiceDNSCallback registerCallback = ServiceDNSCallbackStub.asInterface(data.readStrongBinder());
      registerTypes(registerList, registerCallback);
      reply.writeNoException();
      return true;
    case 3:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IListenService");
      ArrayList unregisterList = data.createStringArrayList();
      IServiceDNSCallback unregisterCallback = ServiceDNSCallbackStub.asInterface(data.readStrongBinder());
      unregisterTypes(unregisterList, unregisterCallback);
      reply.writeNoException();
      return true;
    case 4:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IListenService");
      unregisterAll();
      reply.writeNoException();
      return true;
    case 5:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IListenService");
      registerAll();
      reply.writeNoException();
      return true;
    case 6:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IListenService");
      ArrayList services = new ArrayList();
      getServices(services);
      reply.writeNoException();
      // The no-exception marker goes before the list because the proxy calls readException before
      // readTypedList.
      reply.writeTypedList(services);
      return true;
    case 7:
      data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IListenService");
      ArrayList rcServices = new ArrayList();
      getRcServices(rcServices);
      reply.writeNoException();
      reply.writeTypedList(rcServices);
      return true;
    // Code 8 has no body here: it leaves the switch and runs the reset block below, which no other
    // code reaches since every other branch returns.
    case 8:
    }
    data.enforceInterface("com.evlerio.mdnssd.listener.aidl.IListenService");
    reset();
    reply.writeNoException();
    return true;
  }
}
