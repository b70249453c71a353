/*
 * Calling half of the device callback channel. Each method writes the interface token and its
 * argument into a fresh Parcel, then sends it to the remote Binder under a numbered transaction
 * and waits for the reply. The token and codes come from DeviceServiceCallbackStub, whose
 * onTransact reads the fields back in the same order, so the two files must change together. Both
 * parcels are obtained per call and recycled in a finally block.
 */
package com.evlerio.remotecontroller.phone.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceServiceCallbackProxy implements DeviceServiceCallback {
  /**
   * Binder of the receiving object; every call goes through it, and asBinder hands it out
   * unchanged.
   */
  private IBinder remote;

  DeviceServiceCallbackProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  @Override
  public void onDeviceDataList(ParcelDeviceData[] params)
      throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DeviceServiceCallbackStub.DESCRIPTOR);
      // Parcel writes a null array as length -1, and the stub's createTypedArray reads that back
      // as null.
      data.writeTypedArray(params, 0);
      // Flags 0 make this a two-way call: transact blocks until the receiver's onTransact returns
      // and reply holds its status.
      remote.transact(DeviceServiceCallbackStub.TRANSACTION_onDeviceDataList, data, reply, 0);
      // Rethrows here an exception that the receiver wrote into the reply in place of
      // writeNoException.
      reply.readException();
    } finally {
      // Runs even when transact or readException throws, so both pooled parcels always go back to
      // the pool.
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onDeviceData(ParcelDeviceData info) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DeviceServiceCallbackStub.DESCRIPTOR);
      // Presence marker: 1 followed by the object's fields, or a lone 0 for null, which the stub
      // turns back into a null argument.
      if ((info != null)) {
        data.writeInt(1);
        info.writeToParcel(data, 0);
      } else {
        data.writeInt(0);
      }
      remote.transact(DeviceServiceCallbackStub.TRANSACTION_onDeviceData, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onDeviceRemoved(ParcelDeviceData info) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DeviceServiceCallbackStub.DESCRIPTOR);
      if ((info != null)) {
        data.writeInt(1);
        info.writeToParcel(data, 0);
      } else {
        data.writeInt(0);
      }
      remote.transact(DeviceServiceCallbackStub.TRANSACTION_onDeviceRemoved, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onDeviceOnline(ParcelDeviceData info) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DeviceServiceCallbackStub.DESCRIPTOR);
      if ((info != null)) {
        data.writeInt(1);
        info.writeToParcel(data, 0);
      } else {
        data.writeInt(0);
      }
      remote.transact(DeviceServiceCallbackStub.TRANSACTION_onDeviceOnline, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void onDeviceOffline(ParcelDeviceData info) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DeviceServiceCallbackStub.DESCRIPTOR);
      if ((info != null)) {
        data.writeInt(1);
        info.writeToParcel(data, 0);
      } else {
        data.writeInt(0);
      }
      remote.transact(DeviceServiceCallbackStub.TRANSACTION_onDeviceOffline, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }
}
