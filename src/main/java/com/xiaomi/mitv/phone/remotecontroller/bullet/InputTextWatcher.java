/*
 * Watches the bullet input field. An emptied field resets the manager's status to INIT and shows a
 * hint that depends on whether danmu is open. Typed text either starts the media info request
 * while the status is still INIT, or is wiped when danmu is closed.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class InputTextWatcher implements TextWatcher{
    final BulletManager manager;
    InputTextWatcher(BulletManager manager){
        this.manager = manager;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("BulletManger","afterTextChanged,isdanmu open :"+manager.danmuOpen);
        if (s==null || s.toString().isEmpty()) {
            if(manager.danmuOpen)
                manager.inputView.setHintText("请在这里输入想要发送的弹幕!");
            else
                manager.inputView.setHintText("弹幕开关未打开");
            manager.result = new BulletStatus(BulletState.INIT,0,"bullet init when eidt clear");
        } else {
            if(manager.danmuOpen) {
                manager.inputView.setHintText("");
                // Only from INIT, so later keystrokes after the request has started don't repeat
                // it.
                if (manager.result.getState() == BulletState.INIT)
                    manager.requestMediaInfo();
            }else
                manager.inputView.setInputText("");
        }
    }
}
