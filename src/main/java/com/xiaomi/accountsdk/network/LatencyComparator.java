/*
 * Orders IP strings by measured latency, lowest first, with IPs missing from the map placed ahead
 * of measured ones.
 */
package com.xiaomi.accountsdk.network;

import java.util.Comparator;
import java.util.Map;

class LatencyComparator implements Comparator {
    final IpResolver resolver;
    private final Map latencies;

    LatencyComparator(IpResolver resolver, Map latencies) {
        this.resolver = resolver;
        this.latencies = latencies;
    }

    /**
     * E.g. 30 vs 80 gives -50; 30 vs missing gives 1, so the missing IP sorts first; missing vs
     * missing gives 0.
     */
    public int compareLatency(String ip1, String ip2) {
        Integer v1 = (Integer)this.latencies.get(ip1);
        Integer v2 = (Integer)this.latencies.get(ip2);
        if (v1 != null && v2 != null) {
            return v1.intValue() - v2.intValue();
        }
        if (v1 == null && v2 == null) {
            return 0;
        }
        return v2 == null ? 1 : -1;
    }

    public int compare(Object ip1, Object ip2) {
        return compareLatency((String)ip1, (String)ip2);
    }
}
