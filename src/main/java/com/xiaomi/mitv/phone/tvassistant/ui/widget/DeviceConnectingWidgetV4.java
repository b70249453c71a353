/*
 * Shows exactly one of three overlapping icons to indicate whether a device is not connected,
 * connecting or connected, and runs the connecting animation only while that icon is shown. The
 * constructor builds the three children and then calls setStatus(0), so the widget starts in the
 * not-connected state. After that, callers change the display only through setStatus.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.tvassistant.R;

public class DeviceConnectingWidgetV4 extends RelativeLayout {

    private ImageView notConnectedIcon;
    private ImageView connectingIcon;
    private ImageView connectedIcon;

    public DeviceConnectingWidgetV4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        notConnectedIcon = new ImageView(getContext());
        notConnectedIcon.setImageResource(R.drawable.btn_title_bar_icon_not_connected);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All three icons are centred on the same spot, so they overlap and only visibility
        // decides which one is seen.
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(notConnectedIcon, lp1);

        connectedIcon = new ImageView(getContext());
        connectedIcon.setImageResource(R.drawable.title_bar_icon_connected);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(connectedIcon, lp2);

        connectingIcon = new ImageView(getContext());
        connectingIcon.setImageResource(R.drawable.device_connecting);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(connectingIcon, lp3);

        // This must run after all three ImageViews exist, because setStatus dereferences every one
        // of them.
        setStatus(0);

    }

    // status: 0 = not connected, 1 = connecting, 2 = connected
    public void setStatus(int status) {

        // INVISIBLE keeps hidden icons in the measurement, so the widget keeps the same size when
        // its state changes.
        notConnectedIcon.setVisibility(status == 0 ? View.VISIBLE : View.INVISIBLE);
        connectingIcon.setVisibility(status == 1 ? View.VISIBLE : View.INVISIBLE);
        connectedIcon.setVisibility(status == 2 ? View.VISIBLE : View.INVISIBLE);

        // Any value other than 1 stops the animation, and a value outside 0–2 hides all three
        // icons. The cast expects the device_connecting drawable to be an AnimationDrawable.
        if (status == 1) {
            ((AnimationDrawable) connectingIcon.getDrawable()).start();
        } else {
            ((AnimationDrawable) connectingIcon.getDrawable()).stop();
        }

    }

}
