/*
 * Declares what a client can do through the service. It covers connecting and disconnecting,
 * starting and stopping a search, reading the device lists and the current device, sending
 * commands, and setting the display size and options. Each listener kind has a paired add and
 * remove method. The underlying device manager, tracker and UDT clients are also exposed directly,
 * so callers can go around the higher-level methods.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.control.DeviceManager;
import com.evlerio.remotecontroller.phone.control.ErrorCallback;
import com.evlerio.remotecontroller.phone.control.RemoteControlManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl$UdtConnectListener;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTOperationClientManager;

import java.util.List;

public interface IQuasanixControl {
	   void setAutoConnect(boolean enabled);
	   
	   int getScreenWidth();
	   
	   public int getDeviceType();
	   
	   DeviceManager getConnector();
	   
	   boolean isConnected();
	   
	   void addOperationListener(ErrorCallback listener);

	   void addDeviceListener(DeviceCallback listener);
	   
	   void addSearchListener(SearchCallback listener);
	   
	   void addDevicesListener(DevicesCallback listener);

	   /**
	    * addStatusListener and addUdtListener take the same listener type. They are separate
	    * registrations, each removed through its own counterpart.
	    */
	   void addStatusListener(UDTClientManagerImpl$UdtConnectListener listener);
	   
	   void addCodeListener(CodeCallback listener);
	   
	   void addUdtListener(UDTClientManagerImpl$UdtConnectListener listener);

	   RemoteControlManager getDeviceTracker();

	   ParcelDeviceData getCurrentDevice();
	   
	   /**
	    * The index chooses which operation client is returned.
	    */
	   UDTOperationClientManager getOperationClient(int index);
	   
	   UDTClientManager getUdtClient();

	   void startSearch();

	   void disconnectDevice(String deviceId);
	   
	   String getDeviceMac();

	   void removeDeviceListener(DeviceCallback listener);
	   
	   void removeSearchListener(SearchCallback listener);
	   
	   void removeDevicesListener(DevicesCallback listener);

	   void removeStatusListener(UDTClientManagerImpl$UdtConnectListener listener);
	   
	   void removeCodeListener(CodeCallback listener);
	   
	   void removeUdtListener(UDTClientManagerImpl$UdtConnectListener listener);

	   void removeOperationListener(ErrorCallback listener);

	   void sendCommand(String command, long time, int type);
	   
	   void stopSearch();
	   
	   String getDeviceName();
	   
	   void connectDevice(String deviceId);
	   
	   List<ParcelDeviceData> getDevices();
	   
	   void setDisplaySize(int width, int height);
	   
	   List<ParcelDeviceData> getAvailableDevices();
	   
	   void setOption(String deviceId, boolean enabled);
	   
	   void disconnect();
}
