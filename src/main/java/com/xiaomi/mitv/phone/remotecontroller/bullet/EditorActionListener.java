/*
 * Editor action handler that confirms the bullet through BulletManager.onConfirmClick.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final BulletManager manager;
    EditorActionListener(BulletManager manager){
        this.manager = manager;
    }
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        Log.i("BulletManger","onEditorAction,actionid :" + actionId);

        // Any key-down event, such as a hardware Enter, also confirms, not only the IME done
        // action.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN))
            manager.onConfirmClick();
        // Always returns true, so the action counts as consumed.
        return true;
    }
}
