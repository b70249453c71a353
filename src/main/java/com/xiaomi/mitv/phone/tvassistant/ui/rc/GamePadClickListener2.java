/*
 * Opens the game pad screen on a click, first reporting the click to the statistics manager under
 * the GamePad and RC3 labels.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.GamePadActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class GamePadClickListener2 implements View.OnClickListener {
        private TouchpadMiBoxView container;

        GamePadClickListener2(TouchpadMiBoxView container) {
            this.container = container;
        }

        @Override
        public void onClick(View view) {
            // The report comes before startActivity, so the click is counted even if the launch
            // throws.
            StatisticManager.getInstance(container.activity3).reportClick("GamePad", "RC3");
            Intent intent = new Intent(container.activity3, GamePadActivity.class);
            container.activity3.startActivity(intent);
        }
    }
