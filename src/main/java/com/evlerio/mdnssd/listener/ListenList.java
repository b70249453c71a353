/*
 * Keeps a static list of listened type names that is unique without regard to case, plus a shared
 * client used to detach their listeners when all entries are removed.
 */
package com.evlerio.mdnssd.listener;

import a.a.a.ak;

import com.evlerio.quasanix.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class ListenList {
	public static a.a.a_2 client = null;
	
	public static List<ListenEntry> listeners = new ArrayList<ListenEntry>();
	
	public static int addListen(String type)
	{
		// Returns 1 when the type already exists ignoring case, for example "_X._tcp" after
		// "_x._tcp", and 0 after appending a new entry with no listener.
		synchronized (listeners) 
		{
			for (ListenEntry e: listeners){
				if (type.equalsIgnoreCase(e.name)){
					Logger.warn("ListenList", "already exist:"+type);
					return 1;
				}
			}
			
			ListenEntry entry = new ListenEntry();
			entry.name = type;
			entry.listener = null;
			listeners.add(entry);
			
			Logger.debug("ListenList", "added:"+type);
			return 0;
		}
	}
	
	public static void removeAllListeners()
	{
		if (null != client)
		{
			((ak)client).w().clear();
		    synchronized(listeners)
		    {
		        for (ListenEntry e: ListenList.listeners)
		        {
                    if (e.listener != null)
                    {
                    	((a.a.a_2)client).b(e.name, e.listener);
		        	    Logger.debug("ListenList", "listener removed:"+e.name);
                    }
		        }
		    }
		}
		
		// The list is emptied even when client is null.
		listeners.clear();
	}
}
