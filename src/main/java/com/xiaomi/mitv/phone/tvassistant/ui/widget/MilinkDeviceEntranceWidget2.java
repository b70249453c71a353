/*
 * Builds a device entrance icon from four ImageViews, all centred in this RelativeLayout and added
 * in the order base, pulse, outer and connecting, so each later view covers the earlier ones. Only
 * connectingImage gets a drawable here. pulseImage and connectingImage start INVISIBLE, while
 * baseImage and outerImage are visible from the start.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.mitv.phone.tvassistant.R;

public class MilinkDeviceEntranceWidget2 extends RelativeLayout {

    private Context context;

    /**
     * The order of the addView calls in initViews, not the order of this declaration, sets the
     * drawing order.
     */
    private ImageView baseImage,pulseImage,outerImage,connectingImage;

    private int status =0;

    public MilinkDeviceEntranceWidget2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initViews because initViews creates every child with this context.
        this.context = context;

        initViews();
    }

    private void initViews() {
         baseImage = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(baseImage, layoutParams);

        pulseImage = new ImageView(context);
        // Hidden at start, so only the base and outer layers show until something changes its
        // visibility.
        pulseImage.setVisibility(INVISIBLE);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(pulseImage,layoutParams);

        outerImage = new ImageView(context);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(outerImage,layoutParams);

        connectingImage = new ImageView(context);
        connectingImage.setImageResource(R.drawable.milink_entrance_circle_connecting);
        // Its drawable is already loaded, so making it visible is enough to show the connecting
        // ring over the other three layers.
        connectingImage.setVisibility(INVISIBLE);

        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(connectingImage,layoutParams);
    }
}
