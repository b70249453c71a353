/*
 * Implements interfaces i and j by turning each reported service object into a ParcelService and
 * forwarding it to MdnsPoolingThread. Callbacks c and e add the service and d removes it, while a
 * and b only log its type.
 */
package com.evlerio.mdnssd.listener;

import a.a.f;
import a.a.i;
import a.a.j;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelService;

public class MdnsServiceListener implements i,j 
{
	private static String tag = "mDNSSDListener";

	/**
	 * Only name and type are filled in; the other ParcelService fields keep their defaults.
	 */
	private ParcelService createParcelService(f objService, String action)
	{
	    Logger.verbose(tag, "createParcelService enter");
	    
		ParcelService service = new ParcelService();
		
		service.name = objService.c();
		service.type = objService.b();
		
		
		Logger.verbose(tag, "createParcelService end");
		
		return service;
	}
	
	@Override
	public void a(f objService) 
	{
		Logger.debug(tag, "TYPE: " + objService.b());
	}

	@Override
	public void b(f objService) 
	{
		Logger.debug(tag, "SUBTYPE: " + objService.b());
	}

	@Override
	public void c(f objService) 
	{
		ParcelService service = this.createParcelService(objService, "added");
		Logger.debug(tag, "ADD: " + service.name + "." + service.type);
		MdnsPoolingThread.addService(service);
		Logger.debug(tag, "CHECK: add");
	}

	@Override
	public void d(f objService) 
	{
	    Logger.debug(tag, "serviceRemoved");
		ParcelService service = this.createParcelService(objService, "removed");
		Logger.debug(tag, "REMOVE: " + service.name + "." + service.type);
		MdnsPoolingThread.removeService(service);
		Logger.debug(tag, "CHECK: remove");
	}

	@Override
	public void e(f objService) 
	{
	    Logger.debug(tag, "serviceResolved");
		ParcelService service = this.createParcelService(objService, "resolved");
		Logger.debug(tag, "RESOLVED: " + service.name + "." + service.type);
		// A resolved service goes through addService, the same call that c makes.
		MdnsPoolingThread.addService(service);
		Logger.debug(tag, "CHECK: resolve");
	}
}
