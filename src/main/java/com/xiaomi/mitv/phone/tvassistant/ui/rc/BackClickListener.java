/*
 * Click handler that passes every tap straight to the activity's back handling, so the view acts
 * like the system back key.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class BackClickListener implements View.OnClickListener {
        private TouchpadMiBoxView container;

        BackClickListener(TouchpadMiBoxView container) {
            this.container = container;
        }

        @Override
        public void onClick(View v) {
            container.activity3.onBackPressed();
        }
    }
