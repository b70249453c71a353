package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.xiaomi.mitv.phone.tvassistant.R;

/**
 * Bottom bar for writing a comment: a text field, cancel and send. It takes focus so the keyboard
 * comes up with it.
 */
public class ReplyBarPopup extends PopupWindow {
    private final View contentView;

    public ReplyBarPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.screenshot_reply_bar, null));
        contentView = getContentView();
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.reply_bar_cancel).setOnClickListener(listener);
    }

    public void setDeliverClickListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.reply_bar_deliver).setOnClickListener(listener);
    }

    /** What was typed, trimmed. */
    public String getReplyText() {
        return ((EditText) contentView.findViewById(R.id.reply_bar_edit)).getText().toString().trim();
    }

    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        contentView.findViewById(R.id.reply_bar_edit).requestFocus();
    }
}
