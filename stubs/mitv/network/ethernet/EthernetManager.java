// Stand-in for the TV firmware's Ethernet service mitv.network.ethernet.EthernetManager (part of
// the TV's system image, served by no registry): only the members this project calls. This device
// has no such service, so getInstance() answers null, as the firmware does before the service runs.
package mitv.network.ethernet;

import android.net.DhcpInfo;

public class EthernetManager {
    private int state;
    private DhcpInfo dhcpInfo;

    private EthernetManager() {
    }

    public static EthernetManager getInstance() {
        return null;
    }

    /** 2 while the Ethernet link is enabled. */
    public int getState() {
        return state;
    }

    public DhcpInfo getDhcpInfo() {
        return dhcpInfo;
    }
}
