/*
 * Loading dialog with a fixed-size layout whose label starts as the loading string. Callers show
 * it or change its text through showMessage or updateMessage. Both act only while the owning
 * Activity is alive, and showMessage shows the dialog only if it is not already showing.
 */
package com.ixvivex.feature.miwebview.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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

    private TextView messageView;

    /**
     * Mirrors the cancelable state given to the dialog; starts true, and initView applies that
     * value during construction.
     */
    private boolean cancelable = true;


    public LoadingDialog(Context context) {
        this(context, R.style.CustomLoadingDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    private void initView() {

        LayoutInflater mInflater = LayoutInflater.from(context);

        View root = mInflater.inflate(R.layout.widge_loading_dialog, null, false);
        // The content root is added at a fixed size computed by ScreenUtils.dp2px from 111 by 108,
        // not at the layout's own size.
        addContentView(root, new ViewGroup.LayoutParams(ScreenUtils.dp2px(111.0F), ScreenUtils.dp2px(108.0F)));

        setCanceledOnTouchOutside(false);

        super.setCancelable(cancelable);

        messageView = root.findViewById(R.id.loading_text);

        message = context.getString(R.string.loading);

        messageView.setText(message);
    }


    public void showMessageRes(int messageId) {

        Resources resources = context.getResources();

        showMessage(resources.getString(messageId));
    }

    public void showMessage(String message) {
        if(!isActivityAlive()) {
            return;
        }

        updateMessage(message);

        // The text is updated before this check, so a call on a visible dialog only swaps the
        // label.
        if(isShowing()) {
            return;
        }

        show();
    }

    private void applyMessage(String message) {
        this.message = message;

        // A non-empty message is stored and set on the label; an empty or null one stores the
        // default loading string instead.
        if(TextUtils.isEmpty(this.message)) {
            this.message = context.getString(R.string.loading);
        } else  {
            messageView.setText(this.message);
        }
    }

    public void updateMessage(String arg) {
        if(!isActivityAlive()) {
            return;
        }
        applyMessage(arg);
    }

    public void hideLoading() {
        dismiss();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    private boolean isActivityAlive() {
        // Only an Activity context that is neither finishing nor destroyed counts as alive; any
        // other Context gives false, which makes showMessage and updateMessage do nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed() ? true : false;
        }
        return false;
    }
}
