/*
 * Stand-in for the vendor's device security SDK (com.xiaomi.guard, not served by any registry).
 * Only the member the app calls: isBlocked(), the SDK's verdict that this device is barred from
 * installing apps on the TV. The stand-in has no risk data, so no device is barred.
 */
package com.xiaomi.guard;

public class SecurityGuard {
    public static boolean isBlocked() {
        return false;
    }
}
