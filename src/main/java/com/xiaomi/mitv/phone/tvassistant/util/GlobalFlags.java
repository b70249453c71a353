package com.xiaomi.mitv.phone.tvassistant.util;

/**
 * Flags shared between screens for the life of the process.
 */
public class GlobalFlags {
    /**
     * Set when Wi-Fi was on before the phone hotspot was started, so that Wi-Fi can be turned back
     * on once the hotspot is switched off.
     */
    public static volatile boolean enabled;
}
