/*
 * Builds an ordered list of IP addresses for a host by merging DNS results with a built-in table,
 * then orders them by saved latencies or, when none exist, by operator match. With no latencies
 * for the current network, lookup also starts a background ping of the candidates through
 * RefreshTask, so later lookups can sort by measured time. The provider, the parsed cache and the
 * defaults are static and shared by every instance.
 */
package com.xiaomi.accountsdk.network;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpResolver {
    /**
     * Operator code groups; each must stay in ascending order, because prioritizeOperatorIps
     * searches them with Arrays.binarySearch.
     */
    static final String[] mobileMccs = {"46000", "46002", "46007"};
    static final String[] unicomMccs = {"46001", "46006"};
    static final String[] telecomMccs = {"46003", "46005"};
    /**
     * Unit for the wait of 10 in lookup, so a background refresh waits up to 10 minutes for its
     * pings.
     */
    static final TimeUnit timeUnit = TimeUnit.MINUTES;
    static IpCache defaultIpCache = new IpCache();
    static IpCache ipCache = null;
    /**
     * Optional; while null, operator ranking, latency sorting and background refresh are all
     * skipped.
     */
    static IpCacheProvider provider;

    static {
        // Built-in addresses for this host, appended after DNS results; each one is mapped to the
        // operator group it serves.
        defaultIpCache.ipsByHost.put("auth.service.example", new String[]{"203.0.113.12", "203.0.113.99", "203.0.113.5"});
        defaultIpCache.mccsByIp.put("203.0.113.12", mobileMccs);
        defaultIpCache.mccsByIp.put("203.0.113.5", unicomMccs);
        defaultIpCache.mccsByIp.put("203.0.113.99", telecomMccs);
    }

    public static void updateCache(String body, String host) {
        // Replaces the cache wholesale; a null body or host stores null.
        ipCache = parseIpCache(body, host);
    }

    /**
     * Expects a JSON array of objects with an ip and an optional comma-separated imsi list, e.g.
     * [{"ip":"a","imsi":"46000,46002"}] gives ipsByHost {host:[a]} and mccsByIp {a:[46000,46002]}.
     */
    public static IpCache parseIpCache(String body, String host) {
        IpCache ipCache;
        if (body == null || host == null) {
            return null;
        }
        ipCache = new IpCache();
        ArrayList<String> ips = new ArrayList<String>();
        try {
            JSONArray arr = new JSONArray(body);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String ip = obj.optString("ip");
                if (!TextUtils.isEmpty(ip)) {
                    ips.add(ip);
                    String imsi = obj.optString("imsi");
                    if (!TextUtils.isEmpty(imsi)) {
                        ipCache.mccsByIp.put(ip, imsi.split(","));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no usable ip the host gets no entry, yet an empty, non-null cache is returned.
        if (!ips.isEmpty()) {
            ipCache.ipsByHost.put(host, ips.toArray(new String[ips.size()]));
        }
        return ipCache;
    }

    protected String getOperator() {
        if (provider != null) {
            return provider.getOperator();
        }
        return null;
    }

    protected void addStaticIps(String host, ArrayList<String> ips) {
        // Adds only default IPs not already listed, so DNS results keep their places ahead of
        // them.
        if (defaultIpCache.ipsByHost.containsKey(host)) {
            for (String ip: defaultIpCache.ipsByHost.get(host)) {
                if (!ips.contains(ip)) {
                    ips.add(ip);
                }
            }
        }
    }

    protected void refreshIpsAsync(ArrayList<String> ips, long timeout, TimeUnit timeUnit) {
        String networkKey;
        // Skipped without a provider or a network key; the key is captured now so RefreshTask can
        // tell whether the network changed before saving.
        if (!(provider == null || (networkKey = provider.getNetworkKey()) == null)) {
            TaskExecutor.execute(new RefreshTask(this, ips, timeout, timeUnit, networkKey));
        }
    }

    // Moves the IPs that belong to the current operator to the front of the list.
    protected void prioritizeOperatorIps(List<String> ips) {
        ArrayList<String> priorities = new ArrayList<String>();
        String operator = getOperator();
        if (operator != null) {
            for (String ip : ips) {
                String[] mccs = defaultIpCache.mccsByIp.get(ip);
                // Only default-table IPs can be promoted; e.g. operator 46006 is found in the
                // unicom group, so that group's IP is moved forward.
                if (mccs != null && Arrays.binarySearch(mccs, operator) >= 0) {
                    priorities.add(ip);
                }
            }
        }
        if (!priorities.isEmpty()) {
            // Each match is moved to index 0 in turn, so the last match ends up first: matches [x,
            // y] become [y, x, ...].
            for (String ip : priorities) {
                ips.remove(ip);
                ips.add(0, ip);
            }
        }
    }

    protected void sortByLatency(List<String> ips, Map<String, Integer> latencies) {
        // Collections.sort is stable, so IPs that compare equal keep the order they were merged
        // in.
        Collections.sort(ips, new LatencyComparator(this, latencies));
    }

    public String[] lookup(String host) {
        ArrayList<String> ips = new ArrayList<String>();
        // DNS results come first, then defaults not already present.
        addDnsAddresses(host, ips);
        addStaticIps(host, ips);
        Map<String, Integer> latencies = null;
        if (provider != null) {
            String key = provider.getNetworkKey();
            latencies = provider.getLatencies(key);
        }
        // A missing or empty latency map means this network has not been measured yet.
        if (latencies == null || latencies.isEmpty()) {
            prioritizeOperatorIps(ips);
            refreshIpsAsync(ips, 10, timeUnit);
        } else {
            sortByLatency(ips, latencies);
        }
        return ips.toArray(new String[ips.size()]);
    }

    protected void addDnsAddresses(String host, ArrayList<String> ips) {
        InetAddress[] addresses = null;
        try {
            // getAllByName is the InetAddress method reached through Inet4Address, so IPv6
            // addresses may also be added; an unknown host adds nothing.
            addresses = Inet4Address.getAllByName(host);
        } catch (UnknownHostException ignored) {
        }
        if (addresses != null) {
            for (InetAddress address:addresses) {
                ips.add(address.getHostAddress());
            }
        }
    }
}
