/*
 * Builds a centered text dialog with title, content, OK and cancel views. The constructor looks up
 * the views, sizes the window width from the screen width and orientation, and stops the dialog
 * from being cancelled by an outside touch. Each setter fills a view and attaches a click handler,
 * and once set, both buttons run the caller's listener first and then dismiss the dialog.
 */
package com.ixvivex.feature.ui.view;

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

    protected TextView contentView;
    protected TextView okButton;
    protected TextView cancelButton;
    protected TextView titleView;
    protected View.OnClickListener cancelListener;

    public CommonDialog(Context context) {
        this(context, 0);
    }

    /**
     * initViews runs inside the constructor, so the layout views must be findable once the
     * superclass constructor returns, and a subclass override runs before that subclass's own
     * field initializers.
     */
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();

        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is a fraction of the display width in pixels: a 1080 px portrait screen gives
        // (int)(1080 * 0.85f) = 918, and a 2400 px landscape screen gives 1440.
        lp.width = (int) (getScreenWidth() * getWidthRatio());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        setCanceledOnTouchOutside(false);
    }

    protected float getWidthRatio() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 0.6f;
        }

        return 0.85f;
    }

    protected int getScreenWidth() {
        return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_custom;
    }

    protected void initViews() {
        contentView = (TextView) findViewById(R.id.content);

        okButton = (TextView) findViewById(R.id.ok);

        cancelButton = (TextView) findViewById(R.id.cancel);
        // This default handler stays until setCancelButton replaces it; it calls any
        // cancelListener already stored and then dismisses.
        cancelButton.setOnClickListener(view -> onCancelClick(view));

        titleView = (TextView) findViewById(R.id.title);
    }


    private void onCancelClick(View view) {
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
        dismiss();
    }


    public void setTitle(String titleStr) {
        if (this.titleView != null) {
            this.titleView.setText(titleStr);
        }
    }

    public void setContent(String content) {
        if (this.contentView != null) {
            this.contentView.setText(content);
        }
    }

    /**
     * An empty or null label keeps the layout's text, and a null listener still makes the button
     * dismiss the dialog; before this call, this class attaches no handler to the OK view.
     */
    public void setOkButton(String btnText, View.OnClickListener clickListener) {
        if (this.okButton != null) {
            if (!TextUtils.isEmpty(btnText)) {
                this.okButton.setText(btnText);
            }
            this.okButton.setOnClickListener(v -> invokeOkListener(clickListener, v));
        }
    }

    private void invokeOkListener(View.OnClickListener clickListener, View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        dismiss();
    }

    public void setCancelButton(String btnText, View.OnClickListener clickListener) {
        // onCancelClick, the handler installed by initViews, also reads this field; the lines
        // below then replace that handler with one bound to the same listener.
        this.cancelListener = clickListener;
        if (this.cancelButton != null) {
            if (!TextUtils.isEmpty(btnText)) {
                this.cancelButton.setText(btnText);
            }
            this.cancelButton.setOnClickListener((v) -> invokeCancelListener(clickListener, v));
        }
    }

    private void invokeCancelListener(View.OnClickListener clickListener, View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        dismiss();
    }
}
