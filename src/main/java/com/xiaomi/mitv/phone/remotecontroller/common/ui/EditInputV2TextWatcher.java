/*
 * Enforces the maxValue character limit on an EditInputViewV2 and writes fixed messages to
 * trailingView. Only afterTextChanged acts, and it is not forwarded to any other watcher. When the
 * text matches pendingText, the view is notified and the cursor moves to the end.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class EditInputV2TextWatcher implements TextWatcher {
    final EditInputViewV2 inputView;

    EditInputV2TextWatcher(EditInputViewV2 editInputViewV2) {
        this.inputView = editInputViewV2;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // With maxValue 8 and 9 characters, remain is -1. The limit message is shown and char 8 is
        // cut, which re-enters this method with remain 0. When remain equals maxValue, the text is
        // empty and the label is cleared.
        int remain = this.inputView.maxValue - s.length();
        if (remain <= 0) {
            this.inputView.trailingView.setText("\u5df2\u8fbe\u6700\u5927\u8f93\u5165\u5b57\u6570");
            s.delete(this.inputView.maxValue, s.length());
        } else if (remain != this.inputView.maxValue) {
            this.inputView.trailingView.setText("\u8fd8\u53ef\u4ee5\u8f93\u5165" + remain + "\u4e2a\u5b57");
        } else {
            this.inputView.trailingView.setText("");
        }
        String text = s.toString();
        if (text != null && text.equals(this.inputView.pendingText)) {
            this.inputView.onPendingTextRestored();
            this.inputView.editText.setSelection(s.length());
        }
    }

    /**
     * The before and after callbacks are intentionally empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
