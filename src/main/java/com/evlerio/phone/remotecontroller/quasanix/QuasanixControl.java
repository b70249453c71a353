/*
 * Declares what a client can do through the control: discover and list devices, connect,
 * disconnect and enable them, register for device, state, readiness, connection and UDT events,
 * read connection state and the connected device's name, MAC and port, and reach the UDT and
 * connection managers. Implementations are not shown here; the only stated source of one is
 * QuasanixBinder.getControl.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.connection.DeviceManager;
import com.evlerio.remotecontroller.phone.connection.RemoteControlManager;
import com.evlerio.remotecontroller.phone.connection.VideoEventListener;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UdtConnectListener;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTOperationClientManager;

import java.util.List;

/**
 * Control surface handed out by QuasanixBinder.getControl. Callbacks and listeners registered
 * through add methods are taken out with the remove method of the same type where one exists.
 */
public abstract interface QuasanixControl
{
	public abstract void setScreenSize(int w, int h);

  public abstract UDTOperationClientManager getUdtOperationManager(int index);

  public abstract void addDeviceCallback(DeviceCallback callback);

  public abstract void addDeviceListCallback(DeviceListCallback callback);

  public abstract void addDeviceChangeCallback(DeviceChangeCallback callback);

  /**
   * ReadyCallback is the one callback type in this interface with no matching remove method.
   */
  public abstract void addReadyCallback(ReadyCallback callback);

  public abstract void addStateCallback(StateCallback callback);

  public abstract void addConnectListener(VideoEventListener listener);

  /**
   * UDT listeners live in two separate registrations of the same UdtConnectListener type: this one
   * and the operation one added through addUdtOperationListener. Each has its own remove method.
   */
  public abstract void addUdtListener(UdtConnectListener listener);

  public abstract void startRemoteSession(String sessionId,
      long timestamp, int size, int count, String token);

  public abstract void connectDevice(String id, boolean force);

  public abstract void setEnabled(boolean enabled);

  public abstract RemoteControlManager getConnectionManager();

  public abstract void removeDeviceCallback(DeviceCallback callback);

  public abstract void removeDeviceListCallback(DeviceListCallback callback);

  public abstract void removeDeviceChangeCallback(DeviceChangeCallback callback);

  public abstract void removeStateCallback(StateCallback callback);

  public abstract void removeConnectListener(VideoEventListener listener);

  public abstract void removeUdtListener(UdtConnectListener listener);

  public abstract void disconnectDevice(String id, boolean force);

  public abstract UDTClientManager getUdtClientManager();

  public abstract void setDeviceEnabled(String id, boolean enabled);

  public abstract void addUdtOperationListener(UdtConnectListener listener);

  /**
   * Connection state can be read three ways: isConnected, isConnecting and the int code from
   * getConnectState.
   */
  public abstract boolean isConnected();

  public abstract void removeUdtOperationListener(UdtConnectListener listener);

  public abstract List<ParcelDeviceData> getDevices();

  /**
   * Listed apart from getDevices; the interface alone does not say how the two lists differ.
   */
  public abstract List<ParcelDeviceData> getDiscoveredDevices();

  public abstract void refreshDevices();

  public abstract boolean isConnecting();

  public abstract int getConnectState();

  public abstract String getDeviceName();

  public abstract String getDeviceMac();

  public abstract int getDevicePort();

  public abstract DeviceManager getDeviceManager();

  public abstract ParcelDeviceData getSelectedDevice();

  public abstract void start2();

  public abstract void stop();
}
