/*
 * When the popup closes, restores the default pull-down icon and hides the mask image; INVISIBLE
 * keeps the mask's layout space.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.View;
import android.widget.PopupWindow;

import com.xiaomi.mitv.phone.tvassistant.R;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
        private TouchpadMiBoxView container;

        PopupDismissListener2(TouchpadMiBoxView container) {
            this.container = container;
        }

        @Override
        public void onDismiss() {
            container.pullDownView.setImageResource(R.drawable.device_pull_down_icon);
            container.maskImageView.setVisibility(View.INVISIBLE);
        }
    }
