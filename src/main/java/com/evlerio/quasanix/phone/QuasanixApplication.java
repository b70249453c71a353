/*
 * Application subclass that holds the phone side's protocol version record and logs lifecycle
 * events; getProtocolInfo hands the same static instance to every caller.
 */
package com.evlerio.quasanix.phone;

import android.app.Application;
import android.content.res.Configuration;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.ProtocolVersion;

public class QuasanixApplication extends Application {
    /**
     * Created once with the class and never reassigned, so every getProtocolInfo call returns this
     * same object.
     */
    private static ProtocolVersion protocolInfo = new ProtocolVersion(0x01000300,
                                                  "Quasanix Protocol Version 1.03");

    public static ProtocolVersion getProtocolInfo() {
        return protocolInfo;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.verbose("QuasanixApp Phone Service", "onConfigurationChanged: " + newConfig.toString());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        Logger.verbose("QuasanixApp Phone Service", "onCreate");
        Logger.warning("QuasanixApp Phone Service", "Quasanix Protocol version:0x" +
                       Integer.toHexString(protocolInfo.getVersion()) + " desc:" + protocolInfo.getDescription());
        Logger.warning("QuasanixApp Phone Service", "Quasanix version: 2013-10-10");
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        Logger.verbose("QuasanixApp Phone Service", "onLowMemory");
        // Requests a garbage collection and, unlike the other callbacks here, does not call the
        // superclass method.
        System.gc();
    }

    @Override
    public void onTerminate() {
        Logger.verbose("QuasanixApp Phone Service", "onTerminate");
        super.onTerminate();
    }
}
