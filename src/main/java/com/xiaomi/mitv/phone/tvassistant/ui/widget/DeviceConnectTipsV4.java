/*
 * A tips overlay that starts invisible and fills itself from the widget_device_connect_tips_v4
 * layout, forwarding taps on its background image to an optional listener. It holds a status code,
 * a connected device name and a device-entrance widget the caller supplies. Unlike the other
 * setters, setStatus filters some transitions based on the current status.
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

public class DeviceConnectTipsV4 extends RelativeLayout {
    private ImageView bgImage;
    private TextView infoText;
    private MilinkDeviceEntranceWidgetV4 deviceEntrance;
    private String connectedDeviceName = "";
    private int status=0;
    private DeviceConnectTipsV4.OnDeviceTipsClickListener clickListener;
    public DeviceConnectTipsV4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public int getStatus() {
        return status;
    }

    public void setConnectedDeviceName(String connectedDeviceName) {
        this.connectedDeviceName = connectedDeviceName;
    }

    public void setMilinkDeviceEntranceWidgetV4(MilinkDeviceEntranceWidgetV4 widgetV4) {
        this.deviceEntrance = widgetV4;
    }

    public void setOnDeviceTipsClickListener(OnDeviceTipsClickListener listener) {
        this.clickListener = listener;
    }

    private void initViews() {
        setVisibility(View.INVISIBLE);
        View tipsView= LayoutInflater.from(getContext()).inflate(R.layout.widget_device_connect_tips_v4,null);
        addView(tipsView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        bgImage= (ImageView) tipsView.findViewById(R.id.widget_device_connect_tips_bg_imageview);
        infoText= (TextView) tipsView.findViewById(R.id.widget_device_connect_tips_info_textview);
        // The listener is read at click time, so setting it after initViews still takes effect.
        // With no listener, a tap does nothing.
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onDeviceTipsClick();
                }
            }
        });
    }
    public void setStatus(int status) {
        // Some status changes are ignored while the current status is 104 or 3.
        if(this.status==104&&status!=3&&status<104){
            return;
        }
        // While the status is 3, only the value 52 is dropped, and every other value is stored.
        if(this.status==3&&status==52){
            return;
        }
        this.status = status;
    }
    public interface OnDeviceTipsClickListener{
        void onDeviceTipsClick();
    }

}
