/*
 * DialogController that forwards every setter, key event and installContent call to an
 * AlertController built for the same context, dialog and window. getController exposes that inner
 * controller, which AlertDialogParams uses to pass list items.
 */
package com.xiaomi.passport.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AlertDialogController extends DialogController {
	AlertController controller;
    public AlertDialogController(Context context, DialogInterface dialog, Window window) {
        super(context, dialog, window);
        controller = new AlertController(context, dialog, window);
    }

    public AlertController getController() {
        return controller;
    }

	/**
	 * Empty body, so an icon id passed here goes nowhere.
	 */
	@Override
    public void setIcon(int iconId) {
    }

	@Override
    public void setButton(int which, CharSequence text, android.content.DialogInterface.OnClickListener listener,
            Message message) {
        controller.setButton(which, text, listener, message);
    }

	@Override
    public void setCustomTitle(View customTitleView) {
        controller.setCustomTitle(customTitleView);
    }

	@Override
    public void setTitle(CharSequence title) {
        controller.setTitle(title);
    }



    /**
     * Returns whether the inner controller's scroll view used the event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return controller.onKeyDown(keyCode, event);
    }

    public Button getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    public void installContent() {
        controller.installContent();
    }

	@Override
    public void setView(View view) {
        controller.setView(view);
    }

	@Override
    public void setMessage(CharSequence message) {
        controller.setMessage(message);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return controller.onKeyUp(keyCode, event);
    }
}
