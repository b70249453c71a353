/*
 * Receives the user's choice from CleanNotificationPopup: true for OK, false for cancel.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface CleanListener {
    public void onCleanChoice(boolean clean);
}
