/*
 * Full-screen popup that shows the loading layout over a parent view. The constructor makes it
 * fill the parent both ways and gives it the device-list animation style and a blank background.
 * It is also focusable and can be dismissed by outside touches. showAtCenter places it at the
 * centre of the parent's window with no offset.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xiaomi.mitv.assistantcommon.LayoutIds;
import com.xiaomi.mitv.assistantcommon.StyleResources;

public class FullLoadingPopup extends PopupWindow {

    public FullLoadingPopup(Context context) {
        super(LayoutInflater.from(context).inflate(LayoutIds.popup_full_loading, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(StyleResources.pop_device_list_style);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void showAtCenter(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
