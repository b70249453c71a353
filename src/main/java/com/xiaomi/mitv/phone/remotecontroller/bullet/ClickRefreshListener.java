/*
 * Click handler that forwards every click to BulletManager.onConfirmClick, the same entry point
 * the editor's done action uses.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.View;

class ClickRefreshListener implements View.OnClickListener {
    final BulletManager manager;
    ClickRefreshListener(BulletManager manager){
        this.manager = manager;
    }
    public void onClick(View view) {
        manager.onConfirmClick();
    }
}
