/*
 * Shows a full-width bar at the bottom of the screen with delete and share icons and a share
 * caption. Unlike the dialog-style popups, it wraps its content height and is neither focusable
 * nor outside-touchable. Touches and keys outside the bar therefore still reach the activity
 * beneath, and the bar stays up until the caller dismisses it. Callers set the icon listeners and
 * caption, then call showAtBottom.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class OperationBarPopup extends PopupWindow {

    private Context context;
    private List<VersionInfo> items = new ArrayList<VersionInfo>();

    private View contentView;

    public OperationBarPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.screen_shot_operationbar, null));
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));

        contentView = getContentView();

    }

    public void setDeleteClickListener(View.OnClickListener listener){
        try {
            ImageView deleteView = (ImageView) contentView.findViewById(R.id.ss_operation_bar_delete_imageview);
            deleteView.setOnClickListener(listener);
        }catch (Exception e){
            // listener is left unset
        }
    }

    /**
     * Calling either icon setter again replaces the handler set earlier on that icon.
     */
    public void setShareClickListener(View.OnClickListener listener){
        try {
            ImageView shareView = (ImageView) contentView.findViewById(R.id.ss_operation_bar_share_imageview);
            shareView.setOnClickListener(listener);
        }catch (Exception e){
            // listener is left unset
        }
    }

    /**
     * Unlike the listener setters this has no guard, so the layout must contain this TextView or
     * the call throws.
     */
    public void setShareText(String text) {
        TextView textview = (TextView) contentView.findViewById(R.id.ss_operation_bar_chest_choose_share_textview);
        textview.setText(text);
    }

    public void showAtBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
