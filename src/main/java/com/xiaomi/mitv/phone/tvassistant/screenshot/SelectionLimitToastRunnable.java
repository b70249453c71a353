/*
 * Shows a short toast saying at most 9 pictures can be selected at once, reaching the activity
 * through the toggle and click listener chain.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.Toast;

class SelectionLimitToastRunnable implements Runnable {
    final SelectionToggleRunnable owner;

    SelectionLimitToastRunnable(SelectionToggleRunnable owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        Toast.makeText(owner.owner.activity.activity, "一次最多只能选择9张图片进行操作",
                Toast.LENGTH_SHORT).show();
    }
}
