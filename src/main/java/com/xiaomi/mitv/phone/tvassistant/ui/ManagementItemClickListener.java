/*
 * Maps a tap on the management list to a screen, and each of the first five positions starts one
 * activity through the page's launcher. The order of rows in the list must match this mapping,
 * because the row position, not the item, decides which screen opens.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrerex.assistant.video.VideoFavoriteActivity;
import com.fenrerex.assistant.video.VideoHistoryActivity;
import com.xiaomi.mitv.phone.tvassistant.AppManageActivityV2;
import com.xiaomi.mitv.phone.tvassistant.SettingsActivity;
import com.xiaomi.mitv.phone.tvassistant.ToolBoxActivity;

class ManagementItemClickListener implements AdapterView.OnItemClickListener {
    final ManagementViewPage page;

    ManagementItemClickListener(ManagementViewPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 4 open video history, video favorites, app management, the toolbox and
        // settings, in that order. Any other position does nothing.
        if (position == 0) {
            Intent intent = new Intent(this.page.getContext(), VideoHistoryActivity.class);
            // Without a launcher the Intent is built but dropped, so the tap has no effect.
            if (this.page.startIntentListener != null) {
                this.page.startIntentListener.launchIntent(intent);
            }
        } else if (position == 1) {
            Intent intent = new Intent(this.page.getContext(), VideoFavoriteActivity.class);
            if (this.page.startIntentListener != null) {
                this.page.startIntentListener.launchIntent(intent);
            }
        } else if (position == 2) {
            Intent intent = new Intent(this.page.getContext(), AppManageActivityV2.class);
            if (this.page.startIntentListener != null) {
                this.page.startIntentListener.launchIntent(intent);
            }
        } else if (position == 3) {
            Intent intent = new Intent(this.page.getContext(), ToolBoxActivity.class);
            if (this.page.startIntentListener != null) {
                this.page.startIntentListener.launchIntent(intent);
            }
        } else if (position == 4) {
            Intent intent = new Intent(this.page.getContext(), SettingsActivity.class);
            if (this.page.startIntentListener != null) {
                this.page.startIntentListener.launchIntent(intent);
            }
        }
    }
}
