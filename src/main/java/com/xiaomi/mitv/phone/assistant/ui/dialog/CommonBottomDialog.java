/*
 * Shows a bottom sheet with a title, a message and two buttons, configured through the nested
 * Builder. Builder setters only record texts and listeners. create builds the dialog, whose
 * constructor inflates the layout and installs it as the content view. bindBuilder then copies the
 * builder's values onto the four text views and wires the buttons. Each button click runs its
 * optional listener and then dismisses the sheet.
 */
package com.xiaomi.mitv.phone.assistant.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.R;

public class CommonBottomDialog extends android.support.design.widget.BottomSheetDialog {
    protected TextView titleView;
    protected TextView messageView;
    protected TextView cancelView;
    protected TextView confirmView;

    /**
     * Stays null until bindBuilder runs, so the click handlers that read it are installed only
     * after binding.
     */
    private Builder builder;

    public CommonBottomDialog(Context context) {
        super(context, R.style.BottomSheetDialog);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Can be called again with another builder, because updateViews overwrites the texts and
     * listeners. The handlers read the stored builder's listener at click time, so a listener
     * changed on that builder later takes effect on the next click.
     */
    public void bindBuilder(Builder builder) {
        this.builder = builder;
        updateViews();
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the layout root's params are not applied here;
        // setContentView at the end hands the view to the bottom sheet.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_bottom_dialog, null);
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_msg);
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView = view.findViewById(R.id.tv_confirm);
        if (null != builder) {
            titleView.setText(builder.title);
            messageView.setText(builder.message);
            cancelView.setText(builder.cancelText);
            confirmView.setText(builder.confirmText);
            cancelView.setOnClickListener(v -> handleCancel(view, v));
            confirmView.setOnClickListener(v -> handleConfirm(v));
        }
        setContentView(view);
    }

    private void handleCancel(View v, View view) {
        if (builder.cancelListener != null) {
            builder.cancelListener.onClick(v);
        }
        dismiss();
    }

    private void handleConfirm(View v) {
        if (builder.confirmListener != null) {
            builder.confirmListener.onClick(v);
        }
        dismiss();
    }

    /**
     * With a null builder the views keep whatever the layout defines.
     */
    private void updateViews() {
        if (null != builder) {
            titleView.setText(builder.title);
            messageView.setText(builder.message);
            cancelView.setText(builder.cancelText);
            confirmView.setText(builder.confirmText);
            cancelView.setOnClickListener(v -> onCancelClick(v));
            confirmView.setOnClickListener(v -> onConfirmClick(v));
        }
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still showing; a null listener only
     * dismisses.
     */
    private void onCancelClick(View v) {
        if (builder.cancelListener != null) {
            builder.cancelListener.onClick(v);
        }
        dismiss();
    }

    private void onConfirmClick(View v) {
        if (builder.confirmListener != null) {
            builder.confirmListener.onClick(v);
        }
        dismiss();
    }

    /**
     * Mutable, chainable configuration in which every setter returns this. Fields left unset stay
     * null, which setText shows as empty text and the click handlers treat as no listener.
     */
    public static class Builder {
        protected CharSequence title;
        protected CharSequence message;
        protected CharSequence cancelText;
        protected CharSequence confirmText;
        protected View.OnClickListener cancelListener;
        protected View.OnClickListener confirmListener;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmText(CharSequence text) {
            this.confirmText = text;
            return this;
        }

        public Builder setCancelText(CharSequence text) {
            this.cancelText = text;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * Builds a new dialog on each call, so one builder can create several dialogs that share
         * its listeners.
         */
        public CommonBottomDialog create(Context context) {
            CommonBottomDialog dialog = new CommonBottomDialog(context);
            dialog.bindBuilder(this);
            return dialog;
        }
    }
}
