/*
 * Handles a tap on the titlebar collapse group by logging it and asking the panel to toggle its
 * poster banner between expanded and collapsed.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;
import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    final TouchpadMiBoxView panel;
    CollapseClickListener(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        public void onClick(View v) {
            Log.e("TouchpadMiBoxUIV2", "collapseView OnClickListener");
            panel.togglePosters();
        }
}
