/*
 * Exposes one id constant, taken from R.id, as a public static field.
 */
package com.xiaomi.passport;

public final class IdResources {
    public static final int idRes = R.id.ll_button_bar;
}
