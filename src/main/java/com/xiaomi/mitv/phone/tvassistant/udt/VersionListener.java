/*
 * Callback that receives the TV's reported version after each successful version request.
 */
package com.xiaomi.mitv.phone.tvassistant.udt;

public interface VersionListener {
    void onVersionChanged(int newVersion);
}
