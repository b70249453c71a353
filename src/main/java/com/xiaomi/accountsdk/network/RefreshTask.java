/*
 * Background job started by IpResolver when a network has no saved latencies: it pings the
 * candidate IPs and hands the results to the provider, unless the network key changed while it
 * ran.
 */
package com.xiaomi.accountsdk.network;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class RefreshTask implements Runnable {
    final IpResolver resolver;
    private final ArrayList ips;
    private final long timeout;
    private final TimeUnit timeUnit;
    /**
     * Holds the network key captured when the task was scheduled, not a host name.
     */
    private final String host;

    RefreshTask(IpResolver resolver, ArrayList ips, long timeout, TimeUnit timeUnit, String host) {
        this.resolver = resolver;
        this.ips = ips;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
        this.host = host;
    }

    public void run() {
        // Blocks this worker thread for up to the timeout while the pings run.
        Map latencies = new PingTester().measureLatencies(this.ips, this.timeout, this.timeUnit);
        String currentKey = IpResolver.provider.getNetworkKey();
        // Only save the results if the network did not change meanwhile.
        if (TextUtils.equals(this.host, currentKey)) {
            IpResolver.provider.saveLatencies(this.host, latencies);
        }
    }
}
