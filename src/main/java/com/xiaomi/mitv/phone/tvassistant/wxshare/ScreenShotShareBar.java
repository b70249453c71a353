/*
 * Full-screen popup holding the share buttons. The constructor inflates the share-bar layout,
 * sizes it to fill its parent and makes taps on the root view dismiss it. Callers attach handlers
 * to the friend, friend-circle and cancel views through the three setters, then call show() to
 * display it at the bottom of the parent's window.
 */
package com.xiaomi.mitv.phone.tvassistant.wxshare;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.LayoutIds;
import com.xiaomi.mitv.assistantcommon.StyleResources;
import com.xiaomi.mitv.assistantcommon.ViewIds;

public class ScreenShotShareBar extends PopupWindow {

    private View contentView;
    private Context context;
    
    public ScreenShotShareBar(Context context) {
        // The inflated view becomes the popup's content, so getContentView() below returns that
        // same view.
        super(LayoutInflater.from(context).inflate(LayoutIds.wx_sharebar, null));
		this.context = context;
		contentView = getContentView();
		this.setWidth(LayoutParams.FILL_PARENT);      
        this.setHeight(LayoutParams.FILL_PARENT);
        this.setAnimationStyle(StyleResources.pop_device_list_style);      
        // Focusable, so the popup takes input focus while it is shown.
        this.setFocusable(true); 
        this.setTouchable(true);
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));

        // tapping outside the bar's content closes it; taps on the content are swallowed
        contentView.setOnClickListener(new DismissClickListener(this)); 
        // The layout must contain this ID; findViewById would otherwise return null and the
        // constructor would throw.
        View contentLayout = contentView.findViewById(ViewIds.ss_share_bar_content_layout);
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.setOnClickListener(new NoOpClickListener(this));
    }
    	
    public void setShareFriendClickListener(View.OnClickListener clickListener) {
    	// Any failure, such as a missing view or one that is not an ImageView, is only logged, and
    	// the listener is left unset.
    	try {
    		ImageView shareFriend = (ImageView) contentView.findViewById(ViewIds.ss_share_bar_share_friend_imageview);
    		shareFriend.setOnClickListener(clickListener);
    	}catch(Exception e) {
    		Log.i("ScreenShotShareBar", "setShareFiendBtnClickListener exception:" + e);
    	}
    }
    
    public void setShareFriendCircleClickListener(View.OnClickListener clickListener) {
    	try {
    		ImageView shareFriendCircle = (ImageView) contentView.findViewById(ViewIds.ss_share_bar_share_friend_circle_imageview);
    		shareFriendCircle.setOnClickListener(clickListener);
    	}catch(Exception e) {
    		Log.i("ScreenShotShareBar", "setShareFriendCircleBtnClickListener exception:" + e);
    	}
    }
    
    public void setShareCancelClickListener(View.OnClickListener clickListener) {
    	try {
    		TextView shareCancel = (TextView) contentView.findViewById(ViewIds.ss_share_bar_share_cancel_textview);
    		shareCancel.setOnClickListener(clickListener);
    	}catch(Exception e) {
    		Log.i("ScreenShotShareBar", "setShareFriendCancelBtnClickListener exception:" + e);
    	}
    }
    
    public void show(View parent) {
    	// The parent view only supplies the window; Gravity.BOTTOM with zero offsets places the
    	// bar at the bottom of that window.
    	showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
