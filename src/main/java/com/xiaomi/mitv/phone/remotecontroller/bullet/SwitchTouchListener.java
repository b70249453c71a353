/*
 * Touch handler on the keyboard-switch container. Pressing shows the pressed icon and background,
 * and lifting toggles the soft keyboard and restores the normal look; the keyboard's visibility
 * itself is tracked by ImeStatusListener.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

class SwitchTouchListener implements View.OnTouchListener {
    final RemoteInputManager manager;
    final View view;

    SwitchTouchListener(RemoteInputManager manager, View view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            manager.editInputView.getSwitchImageView().setImageResource(DrawableIds.icon_keyboard_pressed);
            view.setBackgroundResource(DrawableIds.editinput_rc_btn_press_bg);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // toggleSoftInput flips the keyboard's current state, so one tap opens a hidden
            // keyboard and the next tap closes it.
            manager.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            manager.editInputView.getSwitchImageView().setImageResource(DrawableIds.icon_keyboard_normal);
            view.setBackgroundResource(DrawableIds.transparent);
        }

        // Consuming the down event is what lets this container receive the up event that toggles
        // the keyboard.
        return true;
    }
}
