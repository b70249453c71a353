/*
 * Declares a hook that is asked, by key code, whether a key should be intercepted.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

interface KeyEventFilter {
    boolean onKeyIntercept(int keyCode);
}
