/*
 * Reacts to each added device by starting a QuasanixClient verification whose result goes to a
 * DeviceVerifyListener bound to this listener; removed devices are ignored.
 */
package com.evlerio.mdnssd.listener;

import com.evlerio.mdnssd.listener.upnp.QuasanixClient;
import com.evlerio.mdnssd.listener.upnp.Device;
import com.evlerio.mdnssd.listener.upnp.DeviceListener;

class DeviceFoundListener implements DeviceListener
{
	final ListenService service;
	
	DeviceFoundListener(ListenService l)
	{
		service = l;
	}

	@Override
	public void onDeviceRemoved(Device device)
	{
		
	}

	@Override
	public void onDeviceAdded(Device device) 
	{	
		new QuasanixClient(device, new DeviceVerifyListener(this)).verify();
	}
}
