/*
 * Click handler whose tap does nothing; a view given it still counts as clickable.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
        private TouchpadMiBoxView container;

        NoOpClickListener(TouchpadMiBoxView container) {
            this.container = container;
        }

        @Override
        public void onClick(View v) {
        }
    }
