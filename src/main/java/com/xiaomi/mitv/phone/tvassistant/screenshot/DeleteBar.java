/*
 * Full-screen popup that asks the user to confirm or cancel a delete. The constructor inflates the
 * delete bar layout and wires up taps. A tap on the outer view outside the content layout
 * dismisses the popup, while the content layout takes its own taps. Callers attach the confirm and
 * cancel actions through the two setters, then call show to place the bar at the bottom of the
 * anchor's window.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.util.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class DeleteBar extends PopupWindow {
	private View contentView;
	private List<VersionInfo> items = new ArrayList<VersionInfo>();
	private Context context ;
	
	public DeleteBar(Context context) {
		// The layout is inflated with a null parent, so its root layout params are not applied;
		// width and height are set explicitly below.
		super(LayoutInflater.from(context).inflate(R.layout.screen_shot_delbar, null));
		this.context = context;
		contentView = getContentView();
		//为popupwindow设置宽高
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		//设置点击外部消失
		this.setAnimationStyle(R.style.pop_device_list_style);
		// A focusable popup receives key input such as back, and a ColorDrawable of color 0 gives
		// it a background that draws nothing.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		
		contentView.setOnClickListener(new DeleteBarDismissListener(this));
		View contentLayout = contentView.findViewById(R.id.ss_del_bar_content_layout);
				
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		
		// The content layout must be clickable so that taps inside it are not passed to the outer
		// view, which would dismiss the bar.
		contentLayout.setOnClickListener(new DeleteBarContentClickListener(this));
	}
	
	public void setCancelClickListener(OnClickListener listener) {
		// Any failure here, such as the view not being found, is only logged and leaves the
		// listener unset.
		try {
			TextView cancelTextView = (TextView) contentView.findViewById(R.id.ss_del_bar_cancel_textview);
			cancelTextView.setOnClickListener(listener);
		} catch(Exception e) {
			Log.i("ScreenShotShareBar", "setDelCancelBtnClickListener exception:" + e);
		}
	}
	public void show(View anchor) {
		// Gravity.BOTTOM with zero x and y offsets pins the popup to the bottom of the anchor's
		// window.
		showAtLocation(anchor, Gravity.BOTTOM, 0,0);
	}
	public void setConfirmClickListener(OnClickListener listener) {
		try {
			TextView deleteConfirmTextView = (TextView) contentView.findViewById(R.id.ss_del_bar_confirm_textview);
			deleteConfirmTextView.setOnClickListener(listener);
		} catch(Exception e) {
			Log.i("ScreenShotShareBar", "setShareFriendCircleBtnClickListener exception:" + e);
		}
	}
}
