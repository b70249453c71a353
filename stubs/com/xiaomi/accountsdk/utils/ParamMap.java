package com.xiaomi.accountsdk.utils;

import java.util.HashMap;

/**
 * Stand-in for the account SDK's request parameter map (not part of the app): a plain map of the
 * cookies, forms, headers and query parameters of accountsdk.network.RequestParams.
 */
public class ParamMap<K, V> extends HashMap<K, V> {
}
