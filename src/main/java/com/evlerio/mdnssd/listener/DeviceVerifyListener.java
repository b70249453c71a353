/*
 * Receives verification results. On a resolved service, the device is stored in the owning
 * service's devicesByName map and the service is passed to MdnsPoolingThread.updateService, but
 * only the first time a device name is seen. Removals are ignored.
 */
package com.evlerio.mdnssd.listener;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.mdnssd.listener.upnp.Device;
import com.evlerio.mdnssd.listener.upnp.ServiceListener;

class DeviceVerifyListener implements ServiceListener 
{
	final DeviceFoundListener owner;
	
	DeviceVerifyListener(DeviceFoundListener o)
	{
		owner = o;
	}
	
	@Override
	public void onServiceResolved(Device device, ParcelService service) 
	{
		Logger.info("MDNSSDLSrv", "Verify Device Success " + service.type + " " + service.getAddress());
		
		synchronized(owner.service.devicesByName)
		{
			if (!owner.service.devicesByName.containsKey(device.getName()))
			{
				owner.service.devicesByName.put(device.getName(), device);
				MdnsPoolingThread.updateService(service);
			}
		}
	}

	@Override
	public void onServiceRemoved(Device device) 
	{

	}
}
