/*
 * Keeps the three text views of one comment row, so the adapter can rebind them without looking
 * them up again, along with a reference to the owning comment view.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.widget.TextView;

class AppCommentHolder {

    /**
     * Set at construction and not read inside this holder.
     */
    final AppCommentView commentView;
    private TextView userText;
    private TextView timeText;
    private TextView commentText;

    public AppCommentHolder(AppCommentView commentView, TextView userText, TextView timeText,
            TextView commentText) {
        super();
        this.commentView = commentView;
        this.userText = userText;
        this.timeText = timeText;
        this.commentText = commentText;
    }

    public TextView getUserText() {
        return userText;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public TextView getCommentText() {
        return commentText;
    }

}
