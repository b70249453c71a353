/*
 * Opens the settings screen on a click, starting SettingsActivity from the container's activity
 * with no extras.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.SettingsActivity;

class SettingsClickListener2 implements View.OnClickListener {
        private TouchpadMiBoxView container;

        SettingsClickListener2(TouchpadMiBoxView container) {
            this.container = container;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(container.activity3, SettingsActivity.class);
            container.activity3.startActivity(intent);
        }
    }
