/*
 * Shows a full-screen, focusable popup holding a delete bar with cancel and confirm buttons. The
 * constructor inflates the layout and sets up dismissal: a tap on the transparent area around the
 * bar closes the popup, while taps on the bar itself are swallowed. Callers attach their own
 * handlers through the two setters and then call showAtBottom. Neither setter dismisses the popup,
 * so the supplied listeners must do that if it is needed.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class DeleteBarPopup extends PopupWindow {

    private Context context;
    private List<VersionInfo> items = new ArrayList<VersionInfo>();

    private View contentView;

    public DeleteBarPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.screen_shot_delbar, null));
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        contentView = getContentView();

        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View delBarContentLayout = contentView.findViewById(R.id.ss_del_bar_content_layout);
        delBarContentLayout.setFocusable(true);
        delBarContentLayout.setFocusableInTouchMode(true);
        // Giving the bar a click listener, even an empty one, makes it clickable so it consumes
        // taps; without it a tap on a blank part of the bar would fall through to the root and
        // dismiss the popup.
        delBarContentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }


    public void setCancelClickListener(View.OnClickListener listener){
        try {
            TextView cancelView = (TextView) contentView.findViewById(R.id.ss_del_bar_cancel_textview);
            cancelView.setOnClickListener(listener);
        }catch (Exception e){
            // listener is left unset
        }
    }

    public void setConfirmClickListener(View.OnClickListener listener){
        try {
            TextView confirmView = (TextView) contentView.findViewById(R.id.ss_del_bar_confirm_textview);
            confirmView.setOnClickListener(listener);
        }catch (Exception e){
            // listener is left unset
        }
    }


    /**
     * The anchor only supplies the window to attach to; the popup is placed at the bottom with no
     * offset.
     */
    public void showAtBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
