/*
 * Handles the reply-count response requested by refreshScreenShots. It parses data.total and
 * data.timestamp into a new ScreenShotCursor on the home view, then updates the replies label, the
 * shortcut margins and the NEW_REPLAY preference. ShortcutClickListener later reads the same
 * repliesInfo when the replies shortcut is tapped.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;

import com.xiaomi.mitv.assistantcommon.preference.PreferenceHelper;

import org.json.JSONObject;

class RepliesCallback implements RequestCallback {
    final ScreenShotHomeListView homeView;

    RepliesCallback(ScreenShotHomeListView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onRepliesLoaded(int status, String msg) {
        // A null body clears repliesInfo, so the replies screen then opens without a count.
        if (msg != null) {
            try {
                JSONObject obj = new JSONObject(msg);
                homeView.repliesInfo = new ScreenShotCursor();
                Log.i("VideoCategoryPageV2", "reply data " + this.homeView.repliesInfo);
                // A missing data, total or timestamp key throws here; the catch below prints the
                // error and leaves the label as it was.
                homeView.repliesInfo.setIndex(obj.getJSONObject("data").getInt("total"));
                homeView.repliesInfo.setTimestamp(obj.getJSONObject("data").getLong("timestamp"));
                Log.i("VideoCategoryPageV2", "get reply count " + homeView.repliesInfo.getIndex());
                // A positive total such as 3 shows "(3)" in the label and switches to the short
                // margins. A total of zero or less resets repliesInfo to null and restores the
                // plain label and the normal margins.
                if (homeView.repliesInfo.getIndex() > 0) {
                    homeView.repliesView.setText(String.format("新回复(%d)", new Object[]{Integer.valueOf(homeView.repliesInfo.getIndex())}));
                    homeView.repliesView.setTextColor(-629427);
                    homeView.updateShortcutMargins(true);
                    PreferenceHelper.getPreferences(homeView.activity).edit().putBoolean("NEW_REPLAY", true).apply();
                } else {
                    homeView.repliesInfo = null;
                    homeView.repliesView.setText("查看回复");
                    homeView.repliesView.setTextColor(-10066330);
                    homeView.updateShortcutMargins(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            homeView.repliesInfo = null;
        }
    }
}
