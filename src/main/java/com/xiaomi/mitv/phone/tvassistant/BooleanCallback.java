/*
 * Declares a single callback that receives one boolean check result.
 */
package com.xiaomi.mitv.phone.tvassistant;

interface BooleanCallback {
    void onChecked(boolean checked);
}
