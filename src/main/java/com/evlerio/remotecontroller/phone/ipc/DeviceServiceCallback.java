/*
 * Declares the five notifications a device service sends back over Binder: a full device list, one
 * device's data, and a device being removed, coming online or going offline.
 */
package com.evlerio.remotecontroller.phone.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public interface DeviceServiceCallback extends IInterface {
  void onDeviceDataList(ParcelDeviceData[] params) throws RemoteException;

  void onDeviceData(ParcelDeviceData info) throws RemoteException;

  void onDeviceRemoved(ParcelDeviceData info) throws RemoteException;

  void onDeviceOnline(ParcelDeviceData info) throws RemoteException;

  void onDeviceOffline(ParcelDeviceData info) throws RemoteException;
}
