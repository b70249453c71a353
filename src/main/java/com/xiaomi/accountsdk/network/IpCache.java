/*
 * Plain holder of two maps: host to candidate IPs, and IP to the operator codes it serves.
 */
package com.xiaomi.accountsdk.network;

import java.util.HashMap;

public class IpCache {
    HashMap<String, String[]> ipsByHost = new HashMap<String, String[]>();
    HashMap<String, String[]> mccsByIp = new HashMap<String, String[]>();
}
