/*
 * Shows a full-screen, focusable popup inflated from the general popup layout, with a settable
 * title and hint. A click on its OK button or on the content view's background closes it. The
 * constructor inflates and sizes the window, sets its animation style and background, then wires
 * both dismiss listeners. show anchors it at the parent's top-left corner. setTitle and setHint
 * write into text views found in the content.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class GeneralNotificationPopup extends PopupWindow {

    private static String TAG = "GeneralNotifycationPopup";

    public GeneralNotificationPopup(Context context) {
        super(LayoutInflater.from(context).inflate(
                R.layout.popup_general, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setFocusable(true);
        // The background is fully transparent, so only the inflated layout shows over the parent.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setupListeners();
    }

    private void setupListeners() {
        View contentView = getContentView();
        View ok = contentView.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new GeneralPopupDismissListener(this));
        contentView.setOnClickListener(new GeneralPopupContentDismissListener(this));
    }

    public void show(View parentView) {
        showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    public void setHint(String hint) {
        View contentView = getContentView();
        TextView hintTextView = (TextView) contentView.findViewById(R.id.general_notification_hint_textview);
        // If the layout has no such view, the popup stays unchanged instead of throwing; setTitle
        // follows the same rule.
        if (hintTextView != null) {
            hintTextView.setText(hint);
        }
    }

    public void setTitle(String title) {
        TextView titleTextView = (TextView) getContentView().findViewById(R.id.title_text);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }
}
