/*
 * Holds one integer resource identifier constant; the private constructor blocks instantiation.
 */
package com.lanmera.xlog;

public final class R$string {
    public static final int app_name = 2131755117;

    private R$string() {
    }
}
