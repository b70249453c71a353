/*
 * Pings one host on an executor thread, records its latency in the shared map and counts down the
 * latch that measureLatencies waits on.
 */
package com.xiaomi.accountsdk.network;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class PingTask implements Runnable {
    final PingTester tester;
    private final CountDownLatch latch;
    private final ConcurrentHashMap results;
    private final String host;

    PingTask(PingTester tester, ConcurrentHashMap results, String host, CountDownLatch latch) {
        this.tester = tester;
        this.results = results;
        this.host = host;
        this.latch = latch;
    }

    public void run() {
        // A failed ping is stored as Integer.MAX_VALUE, so it sorts behind every real measurement.
        results.put(this.host, this.tester.pingHost(this.host, Integer.MAX_VALUE));
        this.latch.countDown();
    }
}
