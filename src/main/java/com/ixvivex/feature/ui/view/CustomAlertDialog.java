/*
 * Shows an alert dialog whose title, message, two buttons, close icon, optional custom content
 * view and cancel behaviour come from a Builder. The views exist only after onCreate inflates the
 * layout, so until then the dialog's setters write into the Builder fields, and applyBuilder
 * copies them all onto the views at the end of onCreate. After show, a one-time layout listener
 * restyles the message text according to whether a title is visible and how many lines the message
 * wrapped to. Button clicks dismiss the dialog first and then report to a DialogButtonListener.
 */
package com.ixvivex.feature.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivex.feature.R;
import app.util2.ScreenUtils;
import com.lanmera.baseapp.base.BaseDialog;
import com.lanmera.xlog.XLog;

public class CustomAlertDialog extends BaseDialog implements View.OnClickListener {

    /**
     * This is the same Builder object that built the dialog, so setter calls made before onCreate
     * change it.
     */
    private Builder builder;
    private TextView messageView;
    private TextView cancelButton;
    private TextView clearButton;
    private TextView titleView;
    private ImageView closeButton;
    private FrameLayout contentContainer;
    /**
     * Set by setButtons, or taken from the Builder if still null at onCreate; it receives both
     * button clicks.
     */
    private DialogButtonListener listener;
    private LinearLayout textWrapper;
    private View dividerView;

    public CustomAlertDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are created here rather than in the constructor, so every view field is null
        // until the dialog is first created.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_alet, null);
        setContentView(contentView);

        messageView = (TextView) findViewById(R.id.tv_msg);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        clearButton = (TextView) findViewById(R.id.tv_clear);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.iv_dialog_close);
        contentContainer = (FrameLayout) findViewById(R.id.fl_content);
        textWrapper = (LinearLayout) findViewById(R.id.ll_tv_wrap);
        dividerView = findViewById(R.id.v_line);
        // The view with id title is always hidden; the title text is shown through titleView
        // instead.
        View titleContainer = findViewById(R.id.title);
        if (titleContainer != null) {
            titleContainer.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Runs last so that every view field it touches is already assigned.
        applyBuilder();
    }

    @Override
    public void show() {
        XLog.logInfo("CustomAlertDialog", "dialogCycle_show");
        // On the first show this creates the dialog, so messageView is set only after this call.
        super.show();
        if (messageView != null) {
            messageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Deferred to layout time because getLineCount reports 0 before the text has
                    // been laid out.
                    CustomAlertDialog.this.adjustTextStyle();

                    // 只走一次，避免进行文本样式切换时重新计算
                    messageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (messageView.getLineCount() > 0) {
                        messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        XLog.logInfo("CustomAlertDialog", "dialogCycle_dismiss");
        super.dismiss();
    }

    @SuppressWarnings("deprecation")
    private void adjustTextStyle() {
        // With a custom view the message is not the content, so its styling and the Builder's
        // gravity are left alone.
        if (builder != null && builder.getCustomView() != null) {
            return;
        }
        // Each branch below sets gravity again, replacing the value applyBuilder took from the
        // Builder.
        boolean hasTitle = titleView.getVisibility() == View.VISIBLE;
        // The laid-out line count plus one: a one-line message gives 2 and a three-line message
        // gives 4, so the single-line branches run only when no line is reported.
        int lineCount = messageView.getLineCount() + 1;
        if (hasTitle) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            messageView.setTextColor(Color.parseColor(getContext().getString(R.string.color_666666)));
            // With a title, a one-line message gives lineCount 2 and takes the start-aligned
            // branch with 40 dp side padding.
            if (lineCount <= 1) {
                setPaddingDp(37, 16, 37, 20);
                messageView.setGravity(Gravity.CENTER);
            } else {
                setPaddingDp(40, 16, 40, 20);
                messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
        } else {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            messageView.setTextColor(Color.parseColor(getContext().getString(R.string.color_333333)));
            // Without a title, one line gives 2 and is centered with 40 dp above and below; three
            // or more lines give 4 or more and switch to left gravity with 1.2x line spacing.
            if (lineCount <= 1) {
                setPaddingDp(37, 40, 37, 40);
                messageView.setGravity(Gravity.CENTER);
            } else if (lineCount == 2) {
                setPaddingDp(37.5f, 40, 37.5f, 40);
                messageView.setGravity(Gravity.CENTER);
            } else {
                setPaddingDp(37.5f, 32, 37.5f, 32);
                messageView.setLineSpacing(0, 1.2f);
                messageView.setGravity(Gravity.LEFT);
            }
        }
    }

    /**
     * The padding goes on the wrapper around the message, not on the message view, and
     * ScreenUtils.dp2px converts each dp value to pixels.
     */
    private void setPaddingDp(float leftDp, float topDp, float rightDp, float bottomDp) {
        textWrapper.setPadding(
                ScreenUtils.dp2px(getContext(), leftDp),
                ScreenUtils.dp2px(getContext(), topDp),
                ScreenUtils.dp2px(getContext(), rightDp),
                ScreenUtils.dp2px(getContext(), bottomDp));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_custom_alet;
    }

    /**
     * 设置dialog提示内容
     */
    public void setMessage(String message) {
        // Before onCreate the text goes to the Builder for applyBuilder, where a non-empty plain
        // message wins over a styled one.
        if (messageView != null) {
            messageView.setText(message);
        } else {
            builder.message = message;
        }
    }

    /**
     * 设置Title
     */
    protected void setTitle(String title) {
        // After onCreate the title is shown even when empty; before it, applyBuilder hides an
        // empty title.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            builder.title = title;
        }

    }

    /**
     * 设置按钮名称与事件回调
     */
    protected void setButtons(String okBtn, String cancleBtn, DialogButtonListener listener) {
        // clear按钮
        if (TextUtils.isEmpty(okBtn)) {
            // okBtn labels the clear view; before onCreate an empty label does nothing here, so a
            // label already set on the Builder still shows.
            if (clearButton != null) {
                clearButton.setVisibility(View.GONE);
            }
        } else {
            if (clearButton != null) {
                clearButton.setText(okBtn);
                clearButton.setVisibility(View.VISIBLE);
            } else {
                builder.clearText = okBtn;
            }
        }
        // If this runs before onCreate, applyBuilder keeps this listener and falls back to the
        // builder's listener only when this one is null.
        this.listener = listener;
        // 取消按钮
        if (TextUtils.isEmpty(cancleBtn)) {
            if (cancelButton != null) {
                cancelButton.setVisibility(View.GONE);
            }
        } else {
            if (cancelButton != null) {
                cancelButton.setText(cancleBtn);
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                builder.cancelText = cancleBtn;
            }
        }
    }

    /**
     * Copies every Builder field onto the views and the cancel settings; with no Builder the
     * dialog stays cancelable both by back press and by outside touch. The window settings at the
     * end apply in both cases.
     */
    protected void applyBuilder() {
        if (builder != null) {
            if (!TextUtils.isEmpty(builder.getMessage())) {
                messageView.setText(builder.getMessage());
            } else if (!TextUtils.isEmpty(builder.getStyledMessage())) {
                messageView.setText(builder.getStyledMessage());
            }
            // This is 0 unless Builder.setGravity was called; for a dialog without a custom view,
            // adjustTextStyle later overrides it.
            messageView.setGravity(builder.getGravity());

            cancelButton.setText(builder.getCancelText());
            clearButton.setText(builder.getClearText());
            if (listener == null) {
                listener = builder.getButtonListener();
            }

            titleView.setText(builder.getTitle());

            // Visibility follows the text, and empty or null text hides the view, so a Builder
            // with neither a cancel nor a clear label shows no buttons.
            titleView.setVisibility(TextUtils.isEmpty(builder.getTitle()) ? View.GONE : View.VISIBLE);
            cancelButton.setVisibility(TextUtils.isEmpty(builder.getCancelText()) ? View.GONE : View.VISIBLE);
            clearButton.setVisibility(TextUtils.isEmpty(builder.getClearText()) ? View.GONE : View.VISIBLE);
            // The divider between the buttons shows only when both are visible.
            dividerView.setVisibility(
                    (cancelButton.getVisibility() == View.VISIBLE && clearButton.getVisibility() == View.VISIBLE)
                            ? View.VISIBLE : View.GONE);

            closeButton.setVisibility(builder.showCloseButton ? View.VISIBLE : View.GONE);

            if (builder.getCustomView() != null) {
                // Existing children are removed first so the container holds only the custom view.
                contentContainer.removeAllViews();
                contentContainer.addView(builder.getCustomView());
            }

            setCancelable(builder.cancelable);
            setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            // Only cancel paths such as back press or outside touch reach this listener; the
            // button handlers call dismiss, which does not invoke it.
            setOnCancelListener(builder.getCancelListener());
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setDimAmount(0.6f);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses before calling back, so the listener runs after the dialog is
        // dismissed; the close icon only dismisses and reports nothing.
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            dismiss();
            if (listener != null) {
                listener.onCancelClick();
            }
        } else if (id == R.id.tv_clear) {
            dismiss();
            if (listener != null) {
                listener.onClearClick();
            }
        } else if (id == R.id.iv_dialog_close) {
            dismiss();
        }

    }

    /**
     * onCancelClick reports the tv_cancle view and onClearClick the tv_clear view, which
     * setButtons labels with its okBtn argument.
     */
    public interface DialogButtonListener {
        void onCancelClick();

        void onClearClick();
    }

    /**
     * Collects the settings for a CustomAlertDialog; build passes this same Builder rather than a
     * copy, so changes made after build are still seen until onCreate applies them.
     */
    public static class Builder {
        protected Context context;
        private String message;
        private CharSequence styledMessage;
        private String cancelText;
        private String clearText;
        private String title;
        private int gravity;
        /**
         * All three flags default to true, so a dialog built without their setters shows the close
         * icon and can be cancelled by back press or outside touch.
         */
        private boolean showCloseButton = true;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogButtonListener buttonListener;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setStyledMessage(CharSequence styledMessage) {
            this.styledMessage = styledMessage;
            return this;
        }

        public CharSequence getStyledMessage() {
            return styledMessage;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancelText = cancel;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public Builder setClearText(String ok) {
            this.clearText = ok;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public String getCancelText() {
            return cancelText;
        }

        public Builder setShowCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        /**
         * Sets the flag that applyBuilder passes to setCancelable.
         */
        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setButtonListener(DialogButtonListener buttonListener) {
            this.buttonListener = buttonListener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public DialogButtonListener getButtonListener() {
            return buttonListener;
        }

        public CustomAlertDialog build() {
            return new CustomAlertDialog(context, this);
        }

        public DialogInterface.OnCancelListener getCancelListener() {
            return cancelListener;
        }

        public int getGravity() {
            return gravity;
        }

        public String getClearText() {
            return clearText;
        }

        /**
         * When non-null, this view replaces the container's content and turns off message
         * restyling.
         */
        public View getCustomView() {
            return customView;
        }
    }
}
