/*
 * Full-screen transparent popup holding a share bar. A tap on the backdrop dismisses it, while
 * taps inside the content layout are swallowed. Callers attach handlers to the friend,
 * friend-circle and cancel views, then call showAtBottom, which lifts the popup above a visible
 * navigation bar.
 */
package com.xiaomi.mitv.phone.tvassistant.wxshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util2.ScreenUtils;
import com.xiaomi.mitv.assistantcommon.R;

public class ShareBarPopup extends PopupWindow {
    private Context context;
    private View contentView;

    public ShareBarPopup(Context context) {
        // The layout is inflated without a parent and becomes the popup's content view, read back
        // through getContentView below.
        super(LayoutInflater.from(context).inflate(R.layout.wx_sharebar,null));

        this.context = context;
        this.contentView = getContentView();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full screen height plus disabled clipping let the backdrop cover the whole screen, so
        // any tap outside the content layout lands on it.
        setHeight(ScreenUtils.getScreenHeight());
        setClippingEnabled(false);
        setAnimationStyle(R.style.pop_device_list_style);
        setFocusable(true);
        setTouchable(true);
        // A non-null background (fully transparent here) lets outside touches and the back key
        // dismiss a focusable popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Taps on the root, meaning anywhere outside the content layout, close the popup.
        contentView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ShareBarPopup.this.dismiss();
            }
        });
        View ctView = contentView.findViewById(R.id.ss_share_bar_content_layout);
        ctView.setFocusable(true);
        ctView.setFocusableInTouchMode(true);

        // 拦截内容区域的点击，避免触发外层的关闭
        ctView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }
        });
    }

    public void setShareFriendListener(View.OnClickListener listener) {
        // If the id is missing or names another view type, the exception is only logged and the
        // button gets no listener.
        try {
            ImageView shareFriendBtn = (ImageView)contentView.findViewById(R.id.ss_share_bar_share_friend_imageview);
            shareFriendBtn.setOnClickListener(listener);
        } catch (Exception e) {
            Log.i("ScreenShotShareBar", "setShareFiendBtnClickListener exception:" + e);
        }
    }

    public void setShareFriendCircleListener(View.OnClickListener listener) {
        try {
            ImageView shareFriendCircleBtn = (ImageView)contentView.findViewById(R.id.ss_share_bar_share_friend_circle_imageview);
            shareFriendCircleBtn.setOnClickListener(listener);
        } catch (Exception e) {
            Log.i("ScreenShotShareBar", "setShareFriendCircleBtnClickListener exception:" + e);
        }
    }

    public void setShareCancelListener(View.OnClickListener listener) {
        try {
            TextView shareCancelBtn = (TextView)contentView.findViewById(R.id.ss_share_bar_share_cancel_textview);
            shareCancelBtn.setOnClickListener(listener);
        } catch (Exception e) {
            Log.i("ScreenShotShareBar", "setShareFriendCancelBtnClickListener exception:" + e);
        }
    }

    public void showAtBottom(View anchor) {
        // Offsets the bottom edge by the navigation bar height when the bar is visible; the
        // context must be an Activity or the cast throws.
        this.showAtLocation(anchor, Gravity.BOTTOM, 0,
                (ScreenUtils.isNavigationBarShown((Activity)context) ? ScreenUtils.getNavigationBarHeight() : 0));
    }
}
