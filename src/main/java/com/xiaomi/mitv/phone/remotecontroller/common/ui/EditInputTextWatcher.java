/*
 * Caps an EditInputView's text at defaultValue characters and shows the remaining count in
 * trailingView. Every callback is first forwarded to the view's own textWatcher when one is set.
 * When the text matches lastText, the view is told, and the cursor goes to the end.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class EditInputTextWatcher implements TextWatcher {
    final EditInputView inputView;

    EditInputTextWatcher(EditInputView editInputView) {
        this.inputView = editInputView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.inputView.textWatcher != null) {
            this.inputView.textWatcher.afterTextChanged(editable);
        }
        // Despite its name, length is the room left. With a limit of 10 and 12 characters it is
        // -2: the label reads "maximum input length reached" and chars 10 to 12 are deleted. The
        // delete runs this method again, where 0 shows the same label and deletes nothing.
        int length = this.inputView.defaultValue - editable.length();
        if (length <= 0) {
            this.inputView.trailingView.setText("已达最大输入字数");
            editable.delete(this.inputView.defaultValue, editable.length());
        } else if (length != this.inputView.defaultValue) {
            this.inputView.trailingView.setText("还可以输入" + length + "个字");
        } else {
            this.inputView.trailingView.setText("");
        }
        String text = editable.toString();
        // onLastTextRestored runs before the selection is moved to the end of the matched text.
        if (text != null && text.equals(this.inputView.lastText)) {
            this.inputView.onLastTextRestored();
            this.inputView.editText.setSelection(editable.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count,
                                        int after) {
        if (this.inputView.textWatcher != null) {
            this.inputView.textWatcher.beforeTextChanged(charSequence, start,
                    count, after);
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before,
                                    int count) {
        if (this.inputView.textWatcher != null) {
            this.inputView.textWatcher.onTextChanged(charSequence, start, before,
                    count);
        }
    }
}
