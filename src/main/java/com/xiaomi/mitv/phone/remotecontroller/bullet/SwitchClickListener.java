/*
 * Click handler for the input switch that toggles the soft keyboard only while danmu is open;
 * otherwise a click only logs.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SwitchClickListener implements View.OnClickListener{
    final BulletManager manager;
    SwitchClickListener(BulletManager manager){
        this.manager = manager;
    }
    @Override
    public void onClick(View v) {
        Log.i("BulletManger","swtich click, is danmu open :"+manager.danmuOpen);
        if(manager.danmuOpen) {
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
            manager.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
