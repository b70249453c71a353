/*
 * Names the single animator resource identifier as an int constant.
 */
package com.xiaomi.mitv.phone.tvassistant;

public final class R$animator {

    public static final int design_appbar_state_list_animator = 0x7f020000;

    private R$animator() {
    }

}
