/*
 * Shows a full-screen confirmation popup from the bottom with a title, a subtitle, and confirm and
 * cancel buttons. The constructor inflates the layout, caches its views and makes a tap on the
 * root dismiss the popup. Callers set texts, listeners and button visibility, then call show. Show
 * lays out whichever buttons are visible before displaying.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.DimenIds;
import com.xiaomi.mitv.assistantcommon.LayoutIds;
import com.xiaomi.mitv.assistantcommon.StyleResources;
import com.xiaomi.mitv.assistantcommon.ViewIds;

public class ConfirmPopup extends PopupWindow {
    private Context context;
    private View contentView;
    private ScrollView scrollView;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView subtitleView;

    public ConfirmPopup(Context context) {
        super(LayoutInflater.from(context).inflate(LayoutIds.popup_common_hit, null));
        // -1 is MATCH_PARENT for both sides, so the root fills the screen and receives taps around
        // the dialog area.
        setWidth(-1);
        setHeight(-1);
        setAnimationStyle(StyleResources.pop_device_list_style);
        setFocusable(true);
        setTouchable(true);
        // Color 0 is fully transparent, so the window has a background drawable without painting
        // anything.
        setBackgroundDrawable(new ColorDrawable(0));
        this.context = context;
        contentView = getContentView();
        scrollView = (ScrollView) contentView.findViewById(ViewIds.view_container);
        confirmButton = (TextView) contentView.findViewById(ViewIds.common_confirm_textview);
        cancelButton = (TextView) contentView.findViewById(ViewIds.common_cancel_textview);
        titleView = (TextView) contentView.findViewById(ViewIds.common_title_textview);
        subtitleView = (TextView) contentView.findViewById(ViewIds.common_subtitle_textview);
        // Taps on the root area dismiss the popup; buttons with their own listeners handle their
        // own clicks.
        contentView.setOnClickListener(new DismissClickListener(this));
    }

    // Centers the remaining button when one is gone, otherwise places them side by side
    private void adjustButtons() {
        // With confirm gone, cancel is centered and its left margin is cleared.
        if (confirmButton.getVisibility() == View.GONE) {
            FrameLayout.LayoutParams layoutparams =
                    (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
            layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutparams.leftMargin = 0;
            cancelButton.setLayoutParams(layoutparams);
        } else if (cancelButton.getVisibility() == View.GONE) {
            FrameLayout.LayoutParams layoutparams =
                    (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
            layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutparams.rightMargin = 0;
            confirmButton.setLayoutParams(layoutparams);
        } else {
            FrameLayout.LayoutParams layoutparams =
                    (FrameLayout.LayoutParams) cancelButton.getLayoutParams();
            // With both buttons shown, LEFT and RIGHT push them to opposite edges, each inset by
            // margin_45.
            layoutparams.gravity = Gravity.LEFT;
            // getDimension returns pixels as a float and the cast truncates it; for example, 45.7
            // becomes 45.
            layoutparams.leftMargin = (int) getContext().getResources().getDimension(
                    DimenIds.margin_45);
            cancelButton.setLayoutParams(layoutparams);
            layoutparams = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
            layoutparams.gravity = Gravity.RIGHT;
            layoutparams.rightMargin = (int) getContext().getResources().getDimension(
                    DimenIds.margin_45);
            confirmButton.setLayoutParams(layoutparams);
        }
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    /**
     * Takes a string resource id and resolves it through the content view's resources.
     */
    public void setTitle(int i) {
        titleView.setText(contentView.getResources().getString(i));
    }

    /**
     * The listener is bound at once, and this click does not dismiss the popup unless the listener
     * calls dismiss.
     */
    public void setConfirmListener(android.view.View.OnClickListener onclicklistener) {
        confirmButton.setOnClickListener(onclicklistener);
    }

    public void show(View view) {
        // Layout is recomputed on every show, so visibility changes made before each call take
        // effect.
        adjustButtons();
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public void setCancelListener(android.view.View.OnClickListener onclicklistener) {
        cancelButton.setOnClickListener(onclicklistener);
    }

    /**
     * Returns the context given to the constructor, which adjustButtons uses to read the margin
     * dimension.
     */
    public Context getContext() {
        return context;
    }

    public void setSubtitle(String s) {
        subtitleView.setText(s);
    }
}
