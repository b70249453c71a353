/*
 * Send-button handler for the chat: empty input is ignored, otherwise the input box is cleared and
 * the text is sent with an empty log name.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
    FeedbackActivityV3 activity;

    SendMessageClickListener(FeedbackActivityV3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        String message = ("" + activity.chatInput.getText()).toString();
        if (message.length() != 0) {
            activity.chatInput.setText("");
            activity.sendMessage(message, "");
        }
    }
}
