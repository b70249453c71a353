package com.evlerio.mdnssd.listener;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.impl.JmDNSImpl;

/**
 * The two JmDNS calls the discovery code makes that the served JmDNS lacks: creating an instance
 * with the interface's netmask, and asking whether an instance still runs.
 */
public final class JmDnsCompat {
    private JmDnsCompat() {
    }

    /**
     * Binds JmDNS to addr under the given name. The netmask of addr's network is not needed by
     * the served JmDNS, which answers on the interface it is bound to.
     */
    public static JmDNS create(InetAddress addr, String name, int netmask) throws IOException {
        return JmDNS.create(addr, name);
    }

    /** True while the instance has not begun closing. */
    public static boolean isAlive(JmDNS jmdns) {
        if (jmdns instanceof JmDNSImpl) {
            JmDNSImpl impl = (JmDNSImpl) jmdns;
            return !impl.isClosing() && !impl.isClosed() && !impl.isCanceling() && !impl.isCanceled();
        }
        return jmdns != null;
    }
}
