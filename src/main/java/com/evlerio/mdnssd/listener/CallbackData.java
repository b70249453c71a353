package com.evlerio.mdnssd.listener;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.mdnssd.listener.proxy.IServiceDNSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored the callback data, each application will
 * registered one CallbackData.
 */
class CallbackData {
    private String appName = "quasanix"; // application's name
    private IServiceDNSCallback callback = null;
    private List<String> callbackTypes = null;

    /**
     * Create CallbackData
     *
     * @param appName      the application's name
     * @param callback     the application's IServiceDNSCallback
     * @param callbackList the types the application cares
     */
    public CallbackData(String appName, IServiceDNSCallback callback, List<String> callbackList) {
        this.appName = appName;
        this.callback = callback;
        Logger.debug("CallbackData", "list size:" + callbackList.size());
        this.callbackTypes = new ArrayList<String>(callbackList);
        Logger.debug("CallbackData", "new list size:" + callbackTypes.size());
    }

    /**
     * Get the callback for specific mdnssd type
     *
     * @param type mdnssd type
     * @return the registered callback for the specific mdnssd type, or null if it doesn't care about this type.
     */
    public IServiceDNSCallback getCallback(String type) {
        for (String t : callbackTypes) {
            if (t.equalsIgnoreCase(type) == true) {
                Logger.debug("CallbackData", type + " callback found for " + this.appName);
                return this.callback;
            }
        }
        Logger.debug("CallbackData", type + " callback not found for " + this.appName);
        return null;
    }

    /**
     * Get application name
     *
     * @return application name
     */
    public String getAppName() {
        return this.appName;
    }
}
