/*
 * Shows a full-screen, focusable share popup with icons for sharing to a friend, to a friend
 * circle and to the screenshot show, plus a cancel button. As with the delete bar, a tap on the
 * transparent area outside the bar dismisses the popup, while taps on the bar itself are
 * swallowed. Callers attach a handler to each target through the setters before calling
 * showAtBottom. None of the setters dismisses the popup, so each handler decides whether to close
 * it.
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

public class ShareBarPopup extends PopupWindow {

    private Context context;
    private List<VersionInfo> items = new ArrayList<VersionInfo>();

    private View contentView;

    public ShareBarPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.screen_shot_sharebar, null));
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        contentView = getContentView();

        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View shareBarContentLayout = contentView.findViewById(R.id.ss_share_bar_content_layout);
        shareBarContentLayout.setFocusable(true);
        shareBarContentLayout.setFocusableInTouchMode(true);
        // The empty listener makes the bar clickable, so it consumes taps that would otherwise
        // reach the root and dismiss the popup.
        shareBarContentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Each setter replaces any listener already on its view, so calling it again swaps the
     * handler.
     */
    public void setShareFriendClickListener(View.OnClickListener listener) {
        try {
            ImageView view = (ImageView) contentView.findViewById(R.id.ss_share_bar_share_friend_imageview);
            view.setOnClickListener(listener);
        } catch (Exception e) {
            // listener is left unset
        }
    }

    public void setShareCancelClickListener(View.OnClickListener listener) {
        try {
            TextView view = (TextView) contentView.findViewById(R.id.ss_share_bar_share_cancel_textview);
            view.setOnClickListener(listener);
        } catch (Exception e) {
            // listener is left unset
        }
    }

    public void setShareCircleClickListener(View.OnClickListener listener) {
        try {
            ImageView view = (ImageView) contentView.findViewById(R.id.ss_share_bar_share_friend_circle_imageview);
            view.setOnClickListener(listener);
        } catch (Exception e) {
            // listener is left unset
        }
    }

    /**
     * The anchor only supplies the window; the popup is placed at the bottom with no offset.
     */
    public void showAtBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * This sets the listener on the screenshot-show share icon, not on the popup's background.
     */
    public void setBackgroundClickListener(View.OnClickListener listener) {
        try {
            ImageView view = (ImageView) contentView.findViewById(R.id.ss_share_bar_share_screenshotshow_imageview);
            view.setOnClickListener(listener);
        } catch (Exception e) {
            // listener is left unset
        }
    }

    /**
     * The body is empty, so a background tap still dismisses the popup whatever flag is passed.
     */
    public void setCancelable(boolean cancelable) {

    }
}
