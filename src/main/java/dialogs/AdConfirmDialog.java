/*
 * A bottom-sheet confirmation dialog configured through a nested Builder that holds the title,
 * message, button texts and listeners. Builder.create constructs the dialog, whose constructor
 * inflates and sets the content view. It then calls setBuilder, which stores the builder and runs
 * bindData to copy the texts and wire both buttons. A click on either button calls the matching
 * listener, if one is set, with the clicked view and then dismisses the dialog.
 */
package dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.R;

/**
 * 提示弹框
 */
public class AdConfirmDialog extends BottomSheetDialog {

    protected TextView titleView;
    protected TextView messageView;
    protected TextView positiveButton;
    protected TextView negativeButton;

    /**
     * Held by reference. The click handlers read its listener fields at click time.
     */
    private Builder builder;

    public AdConfirmDialog(Context context) {
        super(context, R.style.AIBottomSheetDialog);
        initViews(context);
    }

    /**
     * Inflates the confirm layout, caches the four views used by bindData and makes the layout the
     * dialog's content.
     */
    private void initViews(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        titleView = view.findViewById(R.id.title_textview);
        messageView = view.findViewById(R.id.message_textview);
        positiveButton = view.findViewById(R.id.positive_button);
        negativeButton = view.findViewById(R.id.negative_button);

        if (builder != null) {
            titleView.setText(builder.title);
            messageView.setText(builder.message);
            positiveButton.setText(builder.positiveText);
            negativeButton.setText(builder.negativeText);
            positiveButton.setOnClickListener(v -> onPositiveClick(view, v));
            negativeButton.setOnClickListener(v -> onNegativeClick(v));
        }
        setContentView(view);
    }

    /**
     * Does nothing while the builder is null. Each call to setBuilder runs it again, replacing the
     * texts and button listeners.
     */
    private void bindData() {
        if (builder != null) {
            titleView.setText(builder.title);
            messageView.setText(builder.message);
            positiveButton.setText(builder.positiveText);
            negativeButton.setText(builder.negativeText);
            positiveButton.setOnClickListener(v -> onPositiveAction(v));
            negativeButton.setOnClickListener(v -> onNegativeAction(v));
        }
    }

    private void onPositiveClick(View view, View v) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(view);
        }
        dismiss();
    }

    private void onNegativeClick(View view) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(view);
        }
        dismiss();
    }

    /**
     * The listener runs before dismiss. The dialog dismisses even when no listener is set.
     */
    private void onPositiveAction(View view) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(view);
        }
        dismiss();
    }

    private void onNegativeAction(View view) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(view);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Because the handlers read builder.positiveListener and builder.negativeListener when
     * clicked, listeners changed on the builder later still take effect. Text changes, by
     * contrast, need another setBuilder call.
     */
    public void setBuilder(Builder builder) {
        this.builder = builder;
        bindData();
    }

    /**
     * Every field starts null, and each setter returns the builder for chaining.
     */
    public static class Builder {
        protected CharSequence title;
        protected CharSequence message;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected View.OnClickListener positiveListener;
        protected View.OnClickListener negativeListener;

        public Builder() {
        }

        /**
         * Each call makes a new dialog, and all dialogs created from it share this builder.
         */
        public AdConfirmDialog create(Context context) {
            final AdConfirmDialog dialog = new AdConfirmDialog(context);
            dialog.setBuilder(this);
            return dialog;
        }

        public AdConfirmDialog.Builder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public AdConfirmDialog.Builder setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public AdConfirmDialog.Builder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public AdConfirmDialog.Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public AdConfirmDialog.Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AdConfirmDialog.Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

    }

}
