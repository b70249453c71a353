/*
 * A themed loading dialog with a fixed-size content view and one text label that defaults to the
 * loading string. Callers set or change the text through showWithMessage, showMessageRes or
 * updateMessage. Each of these does nothing unless the dialog's context is an Activity that is
 * neither finishing nor destroyed. A repeated show only refreshes the text.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivex.feature.R;

import app.util2.ScreenUtils;

public class LoadingDialog extends Dialog {
    private Context context;
    private String message;
    private boolean cancelable = true;
    private TextView loadingText;

    public LoadingDialog(Context context) {
        this(context, R.style.CustomLoadingDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    // Only an Activity host that is neither finishing nor destroyed counts as alive
    private boolean isHostAlive() {
        return this.context instanceof Activity && !((Activity) this.context).isFinishing()
                && !((Activity) this.context).isDestroyed();
    }

    private void initView() {
        // The layout is inflated with a null root, so its size comes from the explicit 111 by 108
        // dp layout params rather than from the layout file's root.
        View view = LayoutInflater.from(context).inflate(R.layout.widge_loading_dialog, null, false);
        addContentView(view, new ViewGroup.LayoutParams(
                ScreenUtils.dp2px(111.0F),
                ScreenUtils.dp2px(108.0F)));

        setCanceledOnTouchOutside(false);
        super.setCancelable(cancelable);

        loadingText = view.findViewById(R.id.loading_text);
        message = context.getString(R.string.loading);
        loadingText.setText(message);
    }

    private void setMessage(String message) {
        this.message = message;
        // A null or empty message falls back to the loading string rather than clearing the label.
        if (TextUtils.isEmpty(this.message)) {
            this.message = context.getString(R.string.loading);
        }
        loadingText.setText(this.message);
    }

    public void dismissDialog() {
        dismiss();
    }

    public void showMessageRes(int resId) {
        showWithMessage(context.getResources().getString(resId));
    }

    public void showWithMessage(String message) {
        if (!isHostAlive()) return;
        updateMessage(message);
        // The text is updated before this check, so an already visible dialog shows the new
        // message without calling show again.
        if (isShowing()) return;
        show();
    }

    public void updateMessage(String message) {
        if (!isHostAlive()) return;
        setMessage(message);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The flag is kept in a field because initView passes it to the superclass during
        // construction.
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }
}
