/*
 * Collects a dialog's title and message through chained setters, then build packs them with the
 * type and a cancelable flag into a Bundle set as a new MessageDialogFragment's arguments.
 */
package com.xiaomi.passport.ui;

import android.os.Bundle;

public final class DialogBuilder {
    private int type;

    private String title;
    private boolean cancelable = true;
    private String message;

    /**
     * Set by the first build call, which makes each builder single-use.
     */
    private boolean created;

    public DialogBuilder(int type) {
        this.type = type;
    }

    public MessageDialogFragment build() {
        if (created) {
            throw new IllegalStateException("dialog has been created");

        }
        created = true;

        MessageDialogFragment dialog = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        // The message goes under the key "msg_res_id", so the fragment must read it under that
        // name.
        args.putString("msg_res_id", message);
        args.putBoolean("cancelable", cancelable);
        args.putInt("type", type);

        dialog.setArguments(args);
        return dialog;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
