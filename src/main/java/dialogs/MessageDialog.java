/*
 * A one-button message dialog built on BaseDialog; it overrides BaseDialog's layout and width
 * hooks. The chained setters only store the message, button text, alignment, line spacing and
 * confirm listener. show() runs onInit first, so stored values are written into the views on every
 * show. Pressing the button calls the listener, if one is set, and then dismisses the dialog.
 */
package dialogs;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanmera.baseapp.base.BaseDialog;
import com.xiaomi.mitv.phone.assistant.R;

import app.util2.ScreenUtils;

/**
 * 居中提示弹框
 */
public class MessageDialog extends BaseDialog {

    private Context context;
    private ConfirmListener confirmListener;
    private String message, buttonText;
    /**
     * Displayed only when message is null or empty.
     */
    private SpannableString richText;
    private boolean buttonEnabled = true;

    /**
     * 对齐方式
     */
    private int gravity = Gravity.CENTER;

    /**
     * 文本行间距
     */
    private float lineSpacingExtra = 0f;

    /**
     * 文本行间距倍率
     */
    private float lineSpacingMultiplier = 1f;

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    protected void onInit() {
        final TextView messageView = findViewById(R.id.message_view);
        // A non-empty message wins. Otherwise richText is shown with LinkMovementMethod so its
        // clickable spans respond to taps, and the transparent highlight color hides the tap
        // highlight.
        if (TextUtils.isEmpty(message)) {
            messageView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setText(richText);
        } else {
            messageView.setText(message);
        }
        messageView.setGravity(gravity);
        messageView.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        final TextView buttonView = findViewById(R.id.button);
        buttonView.setText(buttonText);
        buttonView.setEnabled(buttonEnabled);
        buttonView.setOnClickListener(this::onConfirmClicked);
        // Window gravity is always CENTER here. The gravity field affects only the message text.
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }

    private void onConfirmClicked(View vw) {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
    }

    /**
     * Re-binding on every show means setter calls made between shows appear the next time the
     * dialog opens. Subclasses extend onInit to adjust the window further.
     */
    @Override
    public void show() {
        onInit();
        super.show();
    }

    @Override
    protected int getWidth() {
        return ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(64.0F);
    }

    public MessageDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Sets the message text alignment, applied in onInit; it does not move the window.
     */
    public MessageDialog setGravity2(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MessageDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public interface ConfirmListener {

        void onConfirm();

    }

    /**
     * Passed to TextView.setLineSpacing on the next show. The defaults of 0 extra and a multiplier
     * of 1 give normal spacing.
     */
    public MessageDialog setLineSpacing(float lineSpacingExtra, float lineSpacingMultiplier) {
        this.lineSpacingExtra = lineSpacingExtra;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }
}
