/*
 * Binder stub that turns client calls into work on the owning ListenService. Callbacks go into
 * CallbackList under the "quasanix" or "rc" key, and their service types go to the discovery
 * thread. Queries read from that thread and, when SDPFindDevice is not already working, start a
 * device search through askForDevice.
 */
package com.evlerio.mdnssd.listener;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.mdnssd.listener.proxy.IServiceDNSCallback;
import com.evlerio.mdnssd.listener.proxy.ListenServiceStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder stub for clients: quasanix callbacks register under "quasanix", RC callbacks under "rc", each
 * replacing the previous one.
 */
public class ListenCallback extends ListenServiceStub {
	final ListenService service;
	
	
	public ListenCallback(ListenService l)
	{
		service = l;
	}
	
	@Override
    public void reset() 
    {
        Logger.debug("MDNSSDLSrv", "Start queryBTService...");
        
        // Without a discovery thread the request is only logged as failed.
        if (service.discoveryThread != null)
        {
        	service.discoveryThread.requestServices();
        }
        else
        {
        	Logger.error("MDNSSDLSrv", "request service send failed");
        }
    }
	
	@Override
    public void registerType(String host, IServiceDNSCallback callback) 
    {
        // The single type is wrapped in a one-element list so it takes the same CallbackData path
        // as registerTypes; unlike the query methods, this assumes discoveryThread is set.
        List<String> types = new ArrayList<String>();
        types.add(host);
        CallbackData data = new CallbackData("quasanix", callback, types);
        
        CallbackList.register(data);
        
        service.discoveryThread.addQuasanixTypes(types);
        Logger.debug("MDNSSDLSrv",  "callback from client registered");
    }
	
	@Override
    public void getServices(List<ParcelService> services) 
    {
        Logger.debug("MDNSSDLSrv", "Start query...");
        
        if (service.discoveryThread != null)
        {
        	Logger.debug("MDNSSDLSrv", "query services");
        	
        	// The caller's list is handed to the discovery thread; a device search is asked for
        	// only while isWorking() returns false.
        	service.discoveryThread.queryQuasanixServices(services);
            Logger.info("MDNSSDLSrv", "isworking?3 " + SDPFindDevice.isWorking());
            if (!SDPFindDevice.isWorking())
            {
            	SDPFindDevice.askForDevice(service);
            }
        }
        else
        {
        	Logger.error("MDNSSDLSrv", "query Quasanix service send failed");
        }
    }
	
	@Override
    public void registerTypes(List<String> types, IServiceDNSCallback callback) 
    {
		Logger.debug("MDNSSDLSrv", "to register callback from quasanix client");
 		// Registers the whole list under "quasanix" and forwards it to the discovery thread; a
 		// device search is also started here, not only on queries.
 		CallbackData data = new CallbackData("quasanix", callback, types);
        CallbackList.register(data);
        
        service.discoveryThread.addQuasanixTypes(types);
        Logger.debug("MDNSSDLSrv", "callback from client registered");
        Logger.info("MDNSSDLSrv", "isworking?4 " + SDPFindDevice.isWorking());
        if (!SDPFindDevice.isWorking())
	    {
	    	SDPFindDevice.askForDevice(service);
	    }
    }
	
	@Override
    public void unregisterAll() 
    {
		// Removes only the "quasanix" entry; RC callbacks stay registered.
		CallbackList.unregister("quasanix");
        Logger.debug("MDNSSDLSrv", "callback from client removed");
    }
	
	@Override
    public void getRcServices(List<ParcelService> services) 
    {
        Logger.debug("MDNSSDLSrv", "Start query...");
        
        if (service.discoveryThread != null)
        {
        	Logger.debug("MDNSSDLSrv", "query services");
        	service.discoveryThread.queryRcServices(services);
            Logger.info("MDNSSDLSrv", "isworking?1 " + SDPFindDevice.isWorking());
            if (!SDPFindDevice.isWorking())
            {
            	SDPFindDevice.askForDevice(service);
            }
            
            // RC queries also call search() on the discoverer when one exists, after the same
            // isWorking check.
            if (service.discoverer != null)
            {
            	service.discoverer.search();
            }
        }
        else
        {
        	Logger.error("MDNSSDLSrv", "query RC service send failed");
        }
    }
	
	@Override
    public void unregisterTypes(List<String> types,IServiceDNSCallback callback) 
    {
		Logger.debug("MDNSSDLSrv", "to register callback from rc client");
 		// Stores the callback under the "rc" key and adds the types as RC types on the discovery
 		// thread; it requires discoveryThread to be set.
 		CallbackData data = new CallbackData("rc", callback, types);
        CallbackList.register(data);
        
        service.discoveryThread.addRcTypes(types);
        Logger.debug("MDNSSDLSrv", "callback from client registered");
    }
	
	@Override
    public void registerAll() 
    {
		// Removes the "rc" entry from CallbackList; "quasanix" callbacks stay registered.
		CallbackList.unregister("rc");
        Logger.debug("MDNSSDLSrv", "callback from client removed");
    }
}
