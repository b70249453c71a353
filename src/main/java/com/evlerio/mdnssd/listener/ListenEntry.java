/*
 * Tracks service type names being listened for and the jmDNS listener attached to each. The names
 * are held in two static lists that share one jmDNS instance and one lock. add records a name
 * once, ignoring case, with no listener yet. clearAll empties the jmDNS cache, detaches every
 * listener that was set, and then empties its list. ListenListRC mirrors ListenList, but it locks
 * ListenList.entries and uses ListenList.jmDns.
 */
package com.evlerio.mdnssd.listener;

import com.evlerio.quasanix.common.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.jmdns.impl.JmDNSImpl;

public class ListenEntry {
    public String name;
    public SdpServiceListener listener;

    /**
     * listener stays null until other code attaches one, and clearAll skips entries whose listener
     * is null.
     */
    public ListenEntry() {
        this.listener = null;
    }

    public static class ListenList {
        public static List<ListenEntry> entries = new ArrayList<ListenEntry>();
        public static javax.jmdns.JmDNS jmDns;

        /**
         * Returns 1 and leaves the list unchanged when a name equal ignoring case is already
         * present. Otherwise appends an entry with a null listener and returns 0.
         */
        public static int add(String entryName) {
            synchronized (entries) {
                for (ListenEntry listen : entries) {
                    if (entryName.equalsIgnoreCase(listen.name) == true) {
                        Logger.warn("ListenList", "already exist:"
                                + entryName);
                        return 1;
                    }
                }
                ListenEntry newEntry = new ListenEntry();
                newEntry.name = entryName;
                newEntry.listener = null;
                entries.add(newEntry);
            }
            Logger.debug("ListenList", "added:" + entryName);
            return 0;
        }

        public static void clearAll() {
            // When jmDns is not set, nothing is detached and only the list is emptied.
            if (jmDns != null) {
                ((JmDNSImpl) (jmDns)).getCache().clear();
                synchronized (entries) {
                    for (ListenEntry listen : entries) {
                        if (listen.listener != null) {
                            jmDns
                                    .removeServiceListener(listen.name,
                                            listen.listener);
                            Logger.debug("ListenList", "listener removed:"
                                    + listen.name);
                        }
                    }
                }
            }
            entries.clear();
        }
    }

    public static class ListenListRC {
        public static List<ListenEntry> entries = new ArrayList<ListenEntry>();

        public static int add(String entryName) {
            // Locks ListenList.entries rather than its own list, so adds and clears on either list
            // wait for each other.
            synchronized (ListenList.entries) {
                for (ListenEntry listen : entries) {
                    if (entryName.equalsIgnoreCase(listen.name) == true) {
                        Logger
                                .warn("ListenListRC", "already exist:"
                                        + entryName);
                        return 1;
                    }
                }
                ListenEntry newEntry = new ListenEntry();
                newEntry.name = entryName;
                newEntry.listener = null;
                entries.add(newEntry);
            }
            Logger.debug("ListenListRC", "added:" + entryName);
            return 0;
        }

        public static void clearAll() {
            if (ListenList.jmDns != null) {
                ((JmDNSImpl) (ListenList.jmDns)).getCache().clear();
                // Uses the same shared lock and jmDNS instance as ListenList.clearAll.
                synchronized (ListenList.entries) {
                    for (ListenEntry listen : entries) {
                        if (listen.listener != null) {
                            ListenList.jmDns.removeServiceListener(listen.name,
                                    listen.listener);
                            Logger.debug("ListenListRC",
                                    "listener removed:" + listen.name);
                        }
                    }
                }
            }
            entries.clear();
        }
    }
}
