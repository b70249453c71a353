/*
 * Flips the select flag of the picture on the current page and refreshes the check box, the bottom
 * bar and its title. It refuses to select a tenth picture.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;

class SelectionToggleRunnable implements Runnable {
    final SelectionClickListener owner;

    SelectionToggleRunnable(SelectionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // collectSelected is called with a null list, and only its returned count is used
            // here.
            int ischeckNum = ScreenShotBannerActivity.collectSelected(owner.activity, null);
            Log.i("ScreenShotBannerActivity", "你点击了Item check num:" + ischeckNum);
            BannerFileEntry item = owner.activity.pictures.get(owner.activity.selectedIndex);
            // Deselecting is always allowed, but selecting stops at 9. For example, with 9
            // selected, a tap on an unselected page only shows the limit toast.
            if (ischeckNum >= 9 && 1 != item.selectFlag)  {
                owner.activity.handler.post(new SelectionLimitToastRunnable(this));
                return;
            }
            // A flag of 1 means selected; any other value counts as unselected and becomes 1.
            if (1 == item.selectFlag) {
                item.selectFlag = 0;
            } else {
                item.selectFlag = 1;
            }
            owner.activity.updateCheckBox();
            owner.activity.refreshBottomBar();
            owner.activity.updateBottomBarTitle();
        } catch (Exception e) {
            // Exceptions are logged and swallowed. If one comes from the refresh calls, the flag
            // has already been changed.
            Log.i("ScreenShotBannerActivity",
                    "mSelectionBtn onClick meet exception:" + e);
            e.printStackTrace();
        }
    }
}
