/*
 * Shows a full-width dialog anchored to the bottom, built from a shared layout with title,
 * subtitle, icon and two buttons. Callers set listeners through the chained setters and change
 * texts or visibility through the getters. They then call build, which attaches the stored
 * listeners and recenters the positive button if the negative one is hidden. Build must follow any
 * visibility change for the layout to match.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.LayoutIds;
import com.xiaomi.mitv.assistantcommon.ViewIds;

public class CommonDialog extends Dialog {
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public CommonDialog(Context context) {
        super(context);
        // The feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initViews needs the content set first, since findViewById searches inside it.
        setContentView(LayoutIds.dialog_common);
        initViews();
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, with the height fitted
        // to the content.
        layoutparams.width = -1;
        layoutparams.height = -2;
        getWindow().setAttributes(layoutparams);
        // Touching outside cancels the dialog, as the back key does.
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        positiveButton = (TextView) findViewById(ViewIds.common_dialog_positive_btn);
        negativeButton = (TextView) findViewById(ViewIds.common_dialog_negative_btn);
        titleView = (TextView) findViewById(ViewIds.common_dialog_title);
        subtitleView = (TextView) findViewById(ViewIds.common_dialog_subtitle);
        iconView = (ImageView) findViewById(ViewIds.common_dialog_top_imageview);
    }

    /**
     * A null listener is skipped rather than clearing the button's click handler.
     */
    private void bindListeners() {
        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        }

        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        }
    }

    public CommonDialog build() {
        bindListeners();
        adjustButtons();
        return this;
    }

    /**
     * The listener is only stored here and takes effect when build runs, so setting it after build
     * does nothing until build is called again.
     */
    public CommonDialog setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public View getPositiveButton() {
        return positiveButton;
    }

    public CommonDialog setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public View getNegativeButton() {
        return negativeButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    // Centers the positive button when the negative one is not visible
    public void adjustButtons() {
        // Any state other than VISIBLE recenters the positive button.
        if (negativeButton.getVisibility() != View.VISIBLE) {
            // The cast requires the button's parent in the layout to be a FrameLayout.
            FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) positiveButton
                    .getLayoutParams();
            // Side margins are cleared so the button sits exactly in the middle.
            layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutparams.setMargins(0, layoutparams.topMargin, 0, layoutparams.bottomMargin);
            positiveButton.setLayoutParams(layoutparams);
        }
    }

    @Override
    public void onBackPressed() {
        // Defers to the default handling, which cancels the dialog.
        super.onBackPressed();
    }
}
