/*
 * Shows a full-screen, transparent popup that holds a share bar with friend, friend-circle and
 * cancel controls, anchored to the bottom of the window. A tap anywhere on the root view dismisses
 * the popup. The bar's own layout consumes taps so they never reach that dismiss handler. Callers
 * attach their own listeners through the three setters, and showAt needs the constructor's context
 * to be an Activity.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util2.ScreenUtils;
import com.xiaomi.mitv.assistantcommon.R;

public class ShareBarPopup extends PopupWindow {
    private View contentView;
    private Context context;

    public ShareBarPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.wx_sharebar, null));

        this.contentView = this.getContentView();
        this.context = context;

        // The height is the full screen height, not wrap content, so the transparent root covers
        // the whole screen and catches every tap outside the bar.
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(ScreenUtils.getScreenHeight());
        // Turning clipping off lets the full-height window extend past the screen bounds instead
        // of being clamped to them.
        setClippingEnabled(false);
        this.setAnimationStyle(R.style.pop_device_list_style);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.contentView
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareBarPopup.this.dismiss();
                    }
                });

        final View layout = this.contentView.findViewById(R.id.ss_share_bar_content_layout);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        // The empty listener makes the bar layout clickable, so taps on its blank areas are
        // consumed here and do not fall through to the root's dismiss listener.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //不让PopupWindow退下
            }
        });

    }

    public void setShareFriendClickListener(OnClickListener onClickListener) {
        // Any failure, such as the view missing from the inflated layout, is caught and dropped,
        // and the control is left without a listener; the popup stays open after the listener runs
        // unless that listener dismisses it.
        try {
            ImageView rootImgFriendView = (ImageView) this.contentView.findViewById(R.id.ss_share_bar_share_friend_imageview);
            rootImgFriendView.setOnClickListener(onClickListener);
        } catch (Exception e) {
            new StringBuilder().append("setShareFiendBtnClickListener exception:").append(e);
        }
    }

    public void setCancelClickListener(OnClickListener onClickListener) {
        try {
            TextView cancelTextView = (TextView) this.contentView.findViewById(R.id.ss_share_bar_share_cancel_textview);
            cancelTextView.setOnClickListener(onClickListener);
        } catch (Exception e) {
            new StringBuilder().append("setShareFriendCancelBtnClickListener exception:").append(e);
        }
    }

    public void setShareCircleClickListener(OnClickListener onClickListener) {
        try {
            ImageView rootImgCircleView = (ImageView) this.contentView.findViewById(R.id.ss_share_bar_share_friend_circle_imageview);
            rootImgCircleView.setOnClickListener(onClickListener);
        } catch (Exception e) {
            new StringBuilder().append("setShareFriendCircleBtnClickListener exception:").append(e);
        }
    }

    public void showAt(View targetView) {
        // The y offset lifts the popup above the navigation bar when that bar is shown; the cast
        // throws ClassCastException if the popup was built from a context that is not an Activity.
        showAtLocation(targetView, Gravity.BOTTOM, 0,
                ScreenUtils.isNavigationBarShown((Activity) context) ?
                ScreenUtils.getNavigationBarHeight() : 0);
    }
}
