/*
 * Routes taps on the three header shortcuts by the integer tag set in bindShortcutClicks: local
 * pictures, a new screenshot-show list, or the replies screen. Each branch reports the click and
 * builds an intent. The replies branch first needs a signed-in account. It passes any reply count
 * that RepliesCallback left in repliesInfo and records in NEW_REPLAY whether one was present.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.accounts.Account;
import android.content.Intent;
import android.view.View;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.fenrerex.assistant.gallery.project.LocalPictureActivity;
import com.xiaomi.mitv.assistantcommon.preference.PreferenceHelper;
import com.xiaomi.mitv.phone.tvassistant.statistics.AssistantStatisticManager;

/**
 * This class is the listener for all shortcut items. See {@link ScreenShotHomeListView#bindShortcutClicks()}.
 */
class ShortcutClickListener implements View.OnClickListener {
    final ScreenShotHomeListView homeView;

    ShortcutClickListener(ScreenShotHomeListView homeListView) {
        this.homeView = homeListView;
    }

    @Override
    public void onClick(View v) {
        // Stays null for an unknown tag, so nothing is started.
        Intent intent = null;
        int which = (Integer) v.getTag();
        if (which == IDS_LOCAL_PICTURE) {
            AssistantStatisticManager.getInstance().reportClickOnly("LocalPicture");
            intent = new Intent(homeView.activity, LocalPictureActivity.class);
        } else if (which == IDS_NEW_SHORTCUT) {
            AssistantStatisticManager.getInstance().reportClickOnly("NewScreenShotShow");
            intent = new Intent(homeView.activity, ScreenShotListActivity.class);
            intent.putExtra("isScreenShotShow", true);
        } else if (which == IDS_REPLIES) {
            AssistantStatisticManager.getInstance().reportClickOnly("ViewScreenShotShowReplies");
            Account account = AccountHelper.getAccount(homeView.activity.getApplicationContext());
            // Without an account the sign-in flow starts and no screen opens; the user must tap
            // again afterwards.
            if (account == null) {
                AccountHelper.addAccount(homeView.activity, null);
                return;
            }
            intent = new Intent(homeView.activity, ScreenShotShowCommentRepliesActivity.class);
            // The account name must be a decimal integer, or Integer.valueOf throws
            // NumberFormatException.
            intent.putExtra("userId", Integer.valueOf(account.name));
            // repliesInfo is set only after RepliesCallback saw a positive total, so the count and
            // timestamp extras are sent only then.
            if (homeView.repliesInfo != null) {
                intent.putExtra("repliesCnt", homeView.repliesInfo.getIndex());
                intent.putExtra("timeStamp", homeView.repliesInfo.getTimestamp());
                PreferenceHelper.getPreferences(homeView.activity).edit().putBoolean("NEW_REPLAY", true).apply();
            } else {
                PreferenceHelper.getPreferences(homeView.activity).edit().putBoolean("NEW_REPLAY", false).apply();
            }
        }
        if (intent != null) {
            homeView.activity.startActivity(intent);
        }
    }

    /**
     * These values are stored as view tags in bindShortcutClicks and compared in onClick.
     */
    static final int IDS_LOCAL_PICTURE = 0, IDS_NEW_SHORTCUT = 1, IDS_REPLIES = 2;
}
