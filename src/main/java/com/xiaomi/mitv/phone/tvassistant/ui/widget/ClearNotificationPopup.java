/*
 * Full-screen, focusable confirmation popup with a transparent background, shown at the bottom of
 * a parent view, asking whether to clear notifications. The OK and cancel buttons report true or
 * false to the listener given at construction and then dismiss. A tap elsewhere on the content
 * view dismisses without calling the listener. The hint text can be replaced at any time.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

/**
 * 清除通知弹窗
 */
public class ClearNotificationPopup extends PopupWindow {

    private OnCleanConfirmListener confirmListener;
    private String hintText = null;

    public interface OnCleanConfirmListener {
        public void onResult(boolean doClean);
    }

    /**
     * PopupWindow's content-view constructor leaves width and height at 0, so both are set to
     * MATCH_PARENT here. Listeners are bound last, once the content view exists.
     */
    public ClearNotificationPopup(Context context, OnCleanConfirmListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_clean_notification, null));
        this.confirmListener = listener;

        // 初始化组件
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindListeners();
    }

    private void bindListeners() {
        View contentView = getContentView();
        View okBtn = contentView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; the popup still dismisses.
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                }
                dismiss();
            }
        });

        View cancelBtn = contentView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                }
                dismiss();
            }
        });

        // Tapping outside the buttons dismisses with no result, so the listener may get no call at
        // all.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Does nothing when the layout has no hint view.
     */
    public void setHint(String hint) {
        TextView hintView = (TextView) getContentView().findViewById(R.id.clean_notification_hint_textview);
        if (hintView != null) {
            hintView.setText(hint);
        }
    }

    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

}
