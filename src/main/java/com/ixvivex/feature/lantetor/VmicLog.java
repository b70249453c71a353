package com.ixvivex.feature.lantetor;

import com.evlerio.quasanix.common.Logger;

public class VmicLog {
    /**
     * Each message goes to Logger under "LanteTor" and to LogBuffer, which notifies the
     * listener.
     */
    public static void log(String msg) {
        Logger.log("LanteTor", msg);
        LogBuffer.append(msg);
    }
}
