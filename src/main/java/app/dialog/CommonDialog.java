/*
 * Shows a centred confirmation dialog with a title, content text, an ok button and a cancel button
 * taken from R.layout.dialog_custom. The constructor finds the views, centres the window and sizes
 * its width from the screen width and the orientation. Callers then fill in the text and attach
 * listeners through the setters. Each button click runs the caller's listener, if there is one,
 * and then dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvivex.feature.R;
import com.lanmera.baseapp.base.BaseDialog;

public class CommonDialog extends BaseDialog {

    protected TextView okView, cancelView, contentView, titleView;

    protected View.OnClickListener cancelClickListener;

    /**
     * Runs the caller's listener before dismissing, so the listener still sees the dialog showing;
     * a null listener just dismisses.
     */
    private void dispatchCancel(View.OnClickListener listener, View v) {
        if (listener != null)
            listener.onClick(v);
        dismiss();
    }

    private void dispatchOk(View.OnClickListener listener, View v) {
        if (listener != null)
            listener.onClick(v);
        dismiss();
    }

    public CommonDialog(Context context) {
        this(context, 0);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        initViews();
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams l = getWindow().getAttributes();
        // Width is the screen width in pixels times the orientation ratio, e.g. 1080 × 0.85 = 918
        // in portrait; the int cast drops any fraction.
        l.width = (int) (getScreenWidth() * getWidthRatio());
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Only outside touches are turned off here; the cancelable state is not changed.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_custom;
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setOkButton(String text, final View.OnClickListener listener) {
        if (okView != null) {
            // Null or empty text keeps whatever text the layout gives the button; the listener is
            // attached either way.
            if (!TextUtils.isEmpty(text)) {
                okView.setText(text);
            }
            okView.setOnClickListener(v -> dispatchOk(listener, v));
        }
    }

    protected int getScreenWidth() {
        return ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
    }

    protected float getWidthRatio() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        // 60% of the width in landscape and 85% for any other orientation value.
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.6f : 0.85f);
    }

    private void onCancelClick(View v) {
        if (cancelClickListener != null) {
            cancelClickListener.onClick(v);
        }
        dismiss();
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCancelButton(String text, final View.OnClickListener listener) {
        // Kept in the field that onCancelClick reads, but the lambda below replaces the handler
        // initViews installed; both paths call the listener and then dismiss.
        this.cancelClickListener = listener;
        if (cancelView != null) {
            if (!TextUtils.isEmpty(text)) {
                cancelView.setText(text);
            }
            cancelView.setOnClickListener(v -> {
                dispatchCancel(listener, v);
            });
        }
    }

    protected void initViews() {
        contentView = (TextView) findViewById(R.id.content);
        okView = (TextView) findViewById(R.id.ok);
        cancelView = (TextView) findViewById(R.id.cancel);
        // Gives the cancel button a handler that dismisses even if setCancelButton is never
        // called.
        cancelView.setOnClickListener(this::onCancelClick);
        titleView = (TextView) findViewById(R.id.title);
    }

}
