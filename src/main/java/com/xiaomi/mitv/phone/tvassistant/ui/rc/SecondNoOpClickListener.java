/*
 * Click handler that ignores every tap, while a view given it still counts as clickable.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;

class SecondNoOpClickListener implements View.OnClickListener {
        private TouchpadMiBoxView container;

        SecondNoOpClickListener(TouchpadMiBoxView container) {
            this.container = container;
        }

        @Override
        public void onClick(View v) {
        }
    }
