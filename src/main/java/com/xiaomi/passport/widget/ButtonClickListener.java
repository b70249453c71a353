/*
 * Shared click handler for the three alert buttons. It sends the clicked button's Message, if
 * there is one, and then a dismiss message to the controller's handler.
 */
package com.xiaomi.passport.widget;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements android.view.View.OnClickListener {

    final AlertController controller;

    ButtonClickListener(AlertController alertcontroller) {
        controller = alertcontroller;
    }

    /**
     * The stored Message is copied with Message.obtain rather than sent directly, because a
     * Message can only be sent once and the stored one must stay available for later clicks. The
     * dismiss message is sent on every click, after the button's own message.
     */
    @Override
    public void onClick(View v) {
        Message m = null;
        if (v == controller.positiveButton && controller.positiveButtonMessage != null) {
            m = Message.obtain(controller.positiveButtonMessage);
        } else {
            if (v == controller.negativeButton && controller.negativeButtonMessage != null) {
                m = Message.obtain(controller.negativeButtonMessage);
            }
            else if (v == controller.neutralButton && controller.neutralButtonMessage != null) {
                m = Message.obtain(controller.neutralButtonMessage);
            }
        }
        if (m != null) {
            m.sendToTarget();
        }

        controller.mHandler.obtainMessage(DialogHandler.MSG_DISMISS_DIALOG, controller.dialog).sendToTarget();
        return;
    }

}
