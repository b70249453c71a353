/*
 * RC counterpart of ListenList, with its own entry list but ListenList's lock and client, so both
 * lists are guarded by one monitor.
 */
package com.evlerio.mdnssd.listener;

import a.a.a.ak;

import com.evlerio.quasanix.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class ListenListRC {

	public static List<ListenEntry> listenEntries = new ArrayList<ListenEntry>();
	
	public static int addListen(String type)
	{
		synchronized (ListenList.listeners)
		{
			// The duplicate check ignores case: a type matching any existing entry returns 1 and
			// adds nothing; otherwise an entry with no listener is appended and 0 is returned.
			for (ListenEntry e: listenEntries) 
			{
				if (type.equalsIgnoreCase(e.name))
				{
					Logger.warn("ListenListRC", "already exist:"+type);
					return 1;
				}
			}
			
			ListenEntry entry = new ListenEntry();
			entry.name = type;
			entry.listener = null;
			listenEntries.add(entry);
			
			Logger.debug("ListenListRC", "added:"+type);
			return 0;
		}
	}
	
	public static void removeAllListeners()
	{
		if (null != ListenList.client)
		{
			((ak)ListenList.client).w().clear();
		    synchronized(ListenList.listeners)
		    {
		        // Only entries that have a listener are passed to the client; all entries are
		        // cleared afterwards either way.
		        for (ListenEntry e: listenEntries)
		        {
                    if (e.listener != null)
                    {
                    	((a.a.a_2)ListenList.client).b(e.name, e.listener);
		        	    Logger.debug("ListenListRC", "listener removed:"+e.name);
                    }
		        }
		    }
		}
		
		listenEntries.clear();
	}
}
