/*
 * Full-screen, focusable information popup with a transparent background that shows a title and
 * hint text, placed at the top-left of a parent view. It reports nothing back: the OK button and a
 * tap anywhere on the content view both just dismiss it.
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
 * 普通弹窗，显示标题与内容
 * 左上角弹出
 */
public class GeneralPopup extends PopupWindow {

    /**
     * Width and height are set to MATCH_PARENT because PopupWindow's content-view constructor
     * leaves them at 0.
     */
    public GeneralPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_general, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindListeners();
    }

    /**
     * 绑定事件和控件
     */
    private void bindListeners() {

        View contentView = getContentView();

        //确定按钮
        View okBtn = contentView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //任意区域隐藏
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setHintText(String hintText) {
        TextView hintTextView = (TextView) getContentView().findViewById(R.id.general_notification_hint_textview);
        if (hintTextView != null) {
            hintTextView.setText(hintText);
        }
    }

    /**
     * Both setters look the view up on each call and skip silently if the layout lacks it.
     */
    public void setTitle(String title) {
        TextView titleTextView = (TextView) getContentView().findViewById(R.id.title_text);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void showAtTopLeft(View parent) {
        showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, 0);
    }

}
