/*
 * A click handler that does nothing; registering it still makes the view clickable, so taps stop
 * at that view.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
    final TouchpadMiBoxView panel;
    EmptyClickListener2(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        public void onClick(View view) {
        }
}
