/*
 * Shows a centered tip dialog with a message and one bottom button, configured by chainable
 * setters before show. The setters only store values. show calls initView to push them onto the
 * views of the layout from getLayoutId, then displays the dialog, so a setter called after show
 * has no effect until the next show. Clicking the bottom button calls the optional Callback and
 * then dismisses.
 */
package com.xiaomi.mitv.phone.assistant.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.util2.ScreenUtils;
import com.xiaomi.mitv.phone.assistant.R;

public class MicTipDialog extends com.lanmera.baseapp.base.BaseDialog {
    private boolean bottomEnabled = true;
    /**
     * Applied to the tip text's alignment, not to the window, which initView always centers.
     */
    private int gravity = Gravity.CENTER;
    private SpannableString spannableTip;
    private String bottomText;
    private String tipText;
    private Context context;
    private Callback listener;
    /**
     * The defaults of 0 extra and a 1x multiplier match a TextView's normal line spacing.
     */
    private float lineSpacingAdd = 0f;
    private float lineSpacingMultiplier = 1f;

    public interface Callback {
        void onBottomClick();
    }

    public MicTipDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MicTipDialog(Context context, int i) {
        super(context, i);
        this.context = context;
    }

    /**
     * Runs on every show, so settings changed between shows are reapplied each time.
     */
    protected void initView() {
        TextView textView = findViewById(R.id.tv_tip);
        if (TextUtils.isEmpty(tipText)) {
            textView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableTip);
        } else {
            textView.setText(tipText);
        }
        textView.setGravity(gravity);
        textView.setLineSpacing(lineSpacingAdd, lineSpacingMultiplier);

        TextView bottom = findViewById(R.id.tv_bottom);
        bottom.setText(bottomText);
        bottom.setEnabled(bottomEnabled);
        bottom.setOnClickListener(v -> handleBottomClick(v));

        getWindow().setGravity(Gravity.CENTER);
        // Touching outside cancels the dialog without calling the Callback.
        setCanceledOnTouchOutside(true);
    }

    private void handleBottomClick(View v) {
        if (null != listener) {
            listener.onBottomClick();
        }
        dismiss();
    }

    /**
     * Screen width minus 64dp; for example, if dp2px(64) gives 192px on a 1080px-wide screen, the
     * width is 888px.
     */
    @Override
    protected int getWidth() {
        return ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(64f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mic_tip;
    }

    @Override
    public void show() {
        initView();
        super.show();
    }

    /**
     * Returns this for chaining and must be called before show to take effect.
     */
    public MicTipDialog setListener(Callback listener) {
        this.listener = listener;
        return this;
    }

    public MicTipDialog setTipText(String txt) {
        this.tipText = txt;
        return this;
    }

    public MicTipDialog setTipGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MicTipDialog setBottomText(String bottomText) {
        this.bottomText = bottomText;
        return this;
    }

    public MicTipDialog setLineSpacing(float lineSpacingAdd, float lineSpacingMultiplier) {
        this.lineSpacingAdd = lineSpacingAdd;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }
}
