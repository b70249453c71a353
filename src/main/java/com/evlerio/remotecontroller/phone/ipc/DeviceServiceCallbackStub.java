/*
 * Receiving half of the device callback channel. A Binder subclass decodes incoming transactions
 * and calls the matching abstract callback, which a concrete subclass supplies. Its
 * package-visible DESCRIPTOR and transaction codes are shared with DeviceServiceCallbackProxy, so
 * the codes, argument order and null markers here must mirror what the proxy writes. asInterface
 * picks between an object in this process and a proxy, and onTransact writes each call's outcome
 * into the reply.
 */
package com.evlerio.remotecontroller.phone.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public abstract class DeviceServiceCallbackStub extends Binder
    implements DeviceServiceCallback {
  static final String DESCRIPTOR =
      "com.evlerio.remotecontroller.phone.aidl.IDeviceServiceCallback";
  /**
   * Caller and receiver must agree on every number, and inserting a method in the middle shifts
   * every later code.
   */
  static final int TRANSACTION_onDeviceDataList = IBinder.FIRST_CALL_TRANSACTION;
  static final int TRANSACTION_onDeviceData = IBinder.FIRST_CALL_TRANSACTION + 1;
  static final int TRANSACTION_onDeviceRemoved = IBinder.FIRST_CALL_TRANSACTION + 2;
  static final int TRANSACTION_onDeviceOnline = IBinder.FIRST_CALL_TRANSACTION + 3;
  static final int TRANSACTION_onDeviceOffline = IBinder.FIRST_CALL_TRANSACTION + 4;

  /**
   * Construct the stub and attach it to the interface.
   */
  public DeviceServiceCallbackStub() {
    // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface can return
    // it directly when caller and receiver share a process.
    this.attachInterface(this, DESCRIPTOR);
  }

  /**
   * Cast an IBinder object into an com.evlerio.remotecontroller.phone.aidl.IDeviceServiceCallback
   * interface, generating a proxy if needed.
   */
  public static DeviceServiceCallback asInterface(IBinder binder) {
    if ((binder == null)) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
    // A match is an object attached in this process under DESCRIPTOR, so calls go straight to it
    // with no parceling.
    if (((iin != null) && (iin instanceof DeviceServiceCallback))) {
      return ((DeviceServiceCallback) iin);
    }
    return new DeviceServiceCallbackProxy(binder);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case INTERFACE_TRANSACTION: {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      case TRANSACTION_onDeviceDataList: {
        // Throws SecurityException if the leading token written by the caller is not DESCRIPTOR,
        // before any argument is read.
        data.enforceInterface(DESCRIPTOR);
        final ParcelDeviceData[] params = data.createTypedArray(ParcelDeviceData.CREATOR);
        this.onDeviceDataList(params);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onDeviceData: {
        data.enforceInterface(DESCRIPTOR);
        final ParcelDeviceData info;
        // Reads the presence marker. For example, a proxy call with null info writes 0, so info
        // stays null and the callback still runs.
        if ((0 != data.readInt())) {
          info = ParcelDeviceData.CREATOR.createFromParcel(data);
        } else {
          info = null;
        }
        this.onDeviceData(info);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onDeviceRemoved: {
        data.enforceInterface(DESCRIPTOR);
        final ParcelDeviceData info;
        if ((0 != data.readInt())) {
          info = ParcelDeviceData.CREATOR.createFromParcel(data);
        } else {
          info = null;
        }
        this.onDeviceRemoved(info);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onDeviceOnline: {
        data.enforceInterface(DESCRIPTOR);
        final ParcelDeviceData info;
        if ((0 != data.readInt())) {
          info = ParcelDeviceData.CREATOR.createFromParcel(data);
        } else {
          info = null;
        }
        this.onDeviceOnline(info);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onDeviceOffline: {
        data.enforceInterface(DESCRIPTOR);
        final ParcelDeviceData info;
        if ((0 != data.readInt())) {
          info = ParcelDeviceData.CREATOR.createFromParcel(data);
        } else {
          info = null;
        }
        this.onDeviceOffline(info);
        reply.writeNoException();
        return true;
      }
      default: {
        // Unknown codes fall through to Binder, which handles its own system transactions and
        // returns false for the rest.
        return super.onTransact(code, data, reply, flags);
      }
    }
  }

}
