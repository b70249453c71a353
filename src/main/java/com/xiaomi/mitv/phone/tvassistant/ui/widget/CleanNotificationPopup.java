/*
 * Full-screen popup that asks a yes/no question and forwards the answer to a CleanListener. The
 * constructor inflates the layout, sizes the window to match its parent and wires three click
 * listeners. OK reports true and cancel reports false. A tap elsewhere on the content only
 * dismisses the popup and reports nothing. setHint writes straight into the inflated label.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class CleanNotificationPopup extends PopupWindow {

	private static String TAG = "CleanNotifycationPopup";
	/**
	 * Package-private so OkClickListener and CancelClickListener can read it. It may be null, and
	 * both check before calling it.
	 */
	CleanListener listener = null;

	private String hint = null;

	public CleanNotificationPopup(Context context, CleanListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_clean_notification, null));
		
		this.listener = listener;

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		this.setAnimationStyle(R.style.pop_device_list_style);
		this.setFocusable(true);


		this.setBackgroundDrawable(new ColorDrawable(0));

		initButtons();
	}

	private void initButtons() {
		View content = getContentView();
		content.findViewById(R.id.ok_btn).setOnClickListener(new OkClickListener(this));
		content.findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener(this));
		content.setOnClickListener(new DismissClickListener(this));
	}

	public void showAt(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Looks up the hint label on each call. If the layout has no such view, the text is dropped
	 * without error.
	 */
	public void setHint(String mHint) {
		TextView hintLabel = (TextView) getContentView().findViewById(R.id.clean_notification_hint_textview);
		if (hintLabel != null) {
			hintLabel.setText(mHint);
		}
	}



}
