/*
 * Bottom dialog for privacy withdrawal. Its withdraw button, cancelView, stays disabled and greyed
 * through a ten-second countdown that starts in the constructor. A Handler handles message 1 once
 * a second, updating the label and finally enabling the button, and dismissing the dialog removes
 * all pending messages. The other button, confirmView, only dismisses. setWithdrawListener makes
 * the withdraw button dismiss the dialog and then run the caller's listener.
 */
package com.xiaomi.mitv.phone.assistant.homepage.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.ui.dialog.CommonBottomDialog;

public class WithdrawDialog extends CommonBottomDialog {
    /**
     * Seconds left before the withdraw button is enabled; each handled message lowers it by one.
     */
    private int countdown = 10;
    private Handler handler;

    public WithdrawDialog(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("HandlerLeak")
    private void initView(Context context) {
        // A Handler built without a Looper binds to the constructing thread's Looper, so the
        // dialog must be built on a thread that has one, such as the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Trace from 10: the first message shows 10 and leaves 9, and each later one,
                    // a second apart, shows the next number. The message showing 1 leaves 0, so
                    // the one after it, about ten seconds from the start, enables the button.
                    if (countdown > 0) {
                        cancelView.setText(String.format("撤回（%S）", countdown));
                        countdown--;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        cancelView.setText("撤回");
                        cancelView.setEnabled(true);
                        cancelView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                    }
                }
            }
        };
        // Only queued here and handled after the constructor returns, so counting starts at
        // construction rather than when the dialog is shown.
        handler.sendEmptyMessage(1);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // With null as the token, every pending message and callback of this handler is
                // removed, which stops the countdown.
                handler.removeCallbacksAndMessages(null);
            }
        });
        cancelView.setEnabled(false);
        cancelView.setText(String.format("撤回（%S）", countdown));
        cancelView.setTextColor(context.getResources().getColor(R.color.color_7F7F7F));
        confirmView.setText("取消");
        titleView.setText("隐私撤回");
        messageView.setText(context.getResources().getString(R.string.privacy_withdraw_tips));
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        confirmView.setBackgroundResource(R.drawable.bg_cancel_corner_28_button);
        confirmView.setTextColor(context.getResources().getColor(R.color.color_333333));
    }

    private void onConfirmClick(View v) {
        dismiss();
    }

    public void setWithdrawListener(View.OnClickListener listener) {
        // Replaces any click listener on the withdraw button. A disabled view gets no clicks, so
        // this runs only after the countdown has finished.
        cancelView.setOnClickListener(v ->onWithdrawClicked(listener, v));
    }

    private void onWithdrawClicked(View.OnClickListener listener, View v) {
        // Dismisses before calling the listener, which may be null.
        dismiss();
        if (listener != null)
            listener.onClick(v);
    }
}
