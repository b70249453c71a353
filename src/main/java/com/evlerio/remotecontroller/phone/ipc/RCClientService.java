/*
 * Declares the calls a client can make on this service over Binder. A client registers a
 * DeviceServiceCallback and an RCEventListener, connects and disconnects, and sends requests that
 * carry strings, key or motion events, video info or window bounds.
 */
package com.evlerio.remotecontroller.phone.ipc;

import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.video.ParcelEvlerioVideoInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;

import java.util.List;

public interface RCClientService extends IInterface {
  /**
   * RCClientServiceStub builds this callback with DeviceServiceCallbackStub.asInterface, so the
   * implementation gets a proxy for a caller in another process or the caller's own object in this
   * one.
   */
  void registerCallback(DeviceServiceCallback cb) throws RemoteException;

  void connect() throws RemoteException;

  void registerListener(RCEventListener listener) throws RemoteException;

  void disconnect() throws RemoteException;

  /**
   * devices is filled by the receiving side rather than read: RCClientServiceStub passes a new
   * empty list and sends it back after the int result.
   */
  int setDeviceList(List<ParcelDeviceData> devices) throws RemoteException;

  int sendMessage(String prefix, String json) throws RemoteException;

  int invokeService(String service, String method, String args) throws RemoteException;

  void setMode(int mode) throws RemoteException;

  void removeEntry(String serialNumber, String prefix) throws RemoteException;

  int dispatchKeyEvent(int action, KeyEvent event, String serialNumber) throws RemoteException;

  int reportVideoInfo(int state, ParcelVideoBasicInfo basicInfo, ParcelEvlerioVideoInfo videoInfo) throws RemoteException;

  int dispatchMotionEvent(int action, MotionEvent event, String serialNumber) throws RemoteException;

  int sendCommand(int action, int code, String serialNumber) throws RemoteException;

  int queryValue(int action, int code, String serialNumber) throws RemoteException;

  int setWindowBounds(int left, int top, int right, int bottom) throws RemoteException;

  int sendRequest(String prefix, String json,
      int requestType, String callbackName) throws RemoteException;

  int invokeServiceWithArgs(
      String serviceName, String cmdName, String cmdArgs,
      int timeout, String name) throws RemoteException;

  int getStatus() throws RemoteException;
}
