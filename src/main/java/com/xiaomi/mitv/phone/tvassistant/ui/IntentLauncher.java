/*
 * Lets a page hand an Intent to whatever can start it.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;

public interface IntentLauncher {
    void launchIntent(Intent intent);
}
