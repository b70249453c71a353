/*
 * A tips overlay that starts invisible and fills itself from the widget_device_connect_tips
 * layout, keeping references to its background image, info text and info image. It also holds a
 * status code (starting at 0), a connected device name (starting empty) and a device-entrance
 * widget supplied by the caller. Every setter only stores its value, with no check and no change
 * to the views.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

public class DeviceConnectTips  extends RelativeLayout {
    private int status=0;
    private ImageView bgImage;
    private TextView infoText;
    private ImageView infoImage;
    private String connectedDeviceName = "";
    private MilinkDeviceEntranceWidget2 deviceEntrance;
    public DeviceConnectTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public int getStatus() {
        return status;
    }

    public void setConnectedDeviceName(String connectedDeviceName) {
        this.connectedDeviceName = connectedDeviceName;
    }

    public void setMilinkDeviceEntranceWidget2(MilinkDeviceEntranceWidget2 widget2) {
        this.deviceEntrance = widget2;
    }

    private void initViews() {
        // The overlay starts hidden, and nothing shown here makes it visible, so the caller has
        // to.
        setVisibility(View.INVISIBLE);
        // Inflated with no root, so wrap-content params are given when it is added.
        View tipsView= LayoutInflater.from(getContext()).inflate(R.layout.widget_device_connect_tips,null);
        addView(tipsView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // These lookups search the inflated tips view for its child ids.
        bgImage= (ImageView) tipsView.findViewById(R.id.widget_device_connect_tips_bg_imageview);
        infoText= (TextView) tipsView.findViewById(R.id.widget_device_connect_tips_info_textview);
        infoImage= (ImageView) tipsView.findViewById(R.id.widget_device_connect_tips_info_imageview);
    }
    public void setStatus(int status) {
        this.status = status;
    }

}
