/*
 * Keeps a process-wide list of registered application callbacks and sends service-resolved and
 * service-removed events out to them. Each entry pairs an application name with a callback and the
 * service types it wants. register and unregister match entries on that name, ignoring case. The
 * notify methods ask each entry for a callback that matches the event's serviceType. register,
 * unregister and both notify methods lock the list itself. An entry whose callback throws
 * DeadObjectException is dropped during notification, while other exceptions are only logged.
 */
package com.evlerio.mdnssd.listener;

import android.os.DeadObjectException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelService;
import com.evlerio.mdnssd.listener.proxy.IServiceDNSCallback;

import java.util.ArrayList;
import java.util.List;

class CallbackList {
    private static List<CallbackData> callbacks = new ArrayList<CallbackData>();

    /**
     * Removes every entry with the same application name, ignoring case, and then appends the new
     * one. Re-registering therefore replaces an application's callback and types instead of adding
     * a second entry. Always returns true.
     */
    public static boolean register(CallbackData c) {
        synchronized (callbacks) {
            int size = callbacks.size();
            CallbackData old = null;
            // Walking from the end means that removing index i does not shift the entries still to
            // be visited.
            for (int i = size - 1; i >= 0; --i) {
                old = callbacks.get(i);
                if (c.getAppName().equalsIgnoreCase(old.getAppName())) {
                    callbacks.remove(i);
                }
            }
            callbacks.add(c);
            return true;
        }
    }

    public static void clear() {
        callbacks.clear();
    }

    /**
     * Drops all entries whose name matches, ignoring case, and returns true whether or not any
     * matched.
     */
    public static boolean unregister(String name) {
        synchronized (callbacks) {
            int size = callbacks.size();
            CallbackData old = null;
            for (int i = size - 1; i >= 0; --i) {
                old = callbacks.get(i);
                if (name.equalsIgnoreCase(old.getAppName())) {
                    callbacks.remove(i);
                }
            }
            return true;
        }
    }

    /**
     * Runs from last to first, so removing a dead entry at i leaves the lower indices valid.
     * Entries whose type list lacks ps.serviceType are skipped.
     */
    public static void notifyResolved(ParcelService ps) {
        synchronized (callbacks) {
            int size = callbacks.size();
            for (int i = size - 1; i >= 0; --i) {
                CallbackData cb = callbacks.get(i);
                IServiceDNSCallback c = cb.getCallback(ps.serviceType);
                if (c == null) {
                    Logger.debug("CallbackList", "app: " + cb.getAppName() + " not care type:" + ps.serviceType);
                    continue;
                }
                try {
                    c.onServiceResolved(ps);
                    Logger.debug("CallbackList", "Inform " + cb.getAppName() + " service resolve success.");
                } catch (DeadObjectException de) {
                    // DeadObjectException means the callback's remote process is gone, so its
                    // entry is removed. Any other exception leaves the entry registered.
                    callbacks.remove(i);
                    Logger.error("CallbackList", "callback of " +
                            cb.getAppName() + " is not available");
                } catch (Exception e) {
                    Logger.error("CallbackList", "inform " +
                            cb.getAppName() + " service resolve error." + e.toString());
                    e.printStackTrace();
                }
            }
        }

    }

    public static void notifyRemoved(ParcelService ps) {
        synchronized (callbacks) {
            int size = callbacks.size();
            for (int i = size - 1; i >= 0; --i) {
                CallbackData cb = callbacks.get(i);
                IServiceDNSCallback c = cb.getCallback(ps.serviceType);
                if (c == null) {
                    Logger.debug("CallbackList", "app: " + cb.getAppName() + " not care type:" + ps.serviceType);
                    continue;
                }
                try {
                    c.onServiceRemoved(ps);
                    Logger.debug("CallbackList", "Inform " + cb.getAppName() + " service remove success.");
                } catch (DeadObjectException de) {
                    // The bound check keeps the removal within the list's current size.
                    if (callbacks.size() > i)
                        callbacks.remove(i);
                    Logger.error("CallbackList", "callback of " +
                            cb.getAppName() + " is not available");
                } catch (Exception e) {
                    Logger.error("CallbackList", "inform " +
                            cb.getAppName() + " service remove error." + e.toString());
                    e.printStackTrace();
                }
            }
        }

    }
}
