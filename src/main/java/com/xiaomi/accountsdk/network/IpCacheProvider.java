/*
 * Supplies the current operator code and network key, and loads and stores per-network latency
 * maps keyed by IP.
 */
package com.xiaomi.accountsdk.network;

import java.util.Map;

public interface IpCacheProvider {

    String getOperator();

    Map<String, Integer> getLatencies(String networkKey);

    void saveLatencies(String networkKey, Map<String, Integer> latencies);
    String getNetworkKey();
}
