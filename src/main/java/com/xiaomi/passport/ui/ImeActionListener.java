/*
 * Runs a stored action when the soft keyboard reports the one editor action id this listener was
 * built with.
 */
package com.xiaomi.passport.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public class ImeActionListener implements TextView.OnEditorActionListener {

    private int actionId;
    private Runnable action;

    public ImeActionListener(int actionId, Runnable action) {
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public boolean onEditorAction(TextView view, int id, KeyEvent event) {
        // A matching id counts as handled even with no action set; other ids return false so
        // default handling still runs.
        if (this.actionId == id) {
            if (action != null) {
                action.run();
            }
            return true;
        }
        return false;
    }
}
