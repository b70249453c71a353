/*
 * Single-method callback that hands an untyped result map back.
 */
package com.xiaomi.miot.store.api;

import java.util.Map;

public interface ICallback {
    void callback(Map result);
}
