/*
 * Names the two category kinds, APP and VIDEO.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public enum CategoryType {
    APP,
    VIDEO;
}
