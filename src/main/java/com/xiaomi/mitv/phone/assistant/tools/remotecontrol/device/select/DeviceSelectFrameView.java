/*
 * Supplies the row view for a single device by inflating the device item layout into itself. It
 * exposes two toggles: one shows or hides a banner, and one swaps the row background and shows or
 * hides an extra view to mark selection.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.xiaomi.mitv.phone.tvassistant.R;

public class DeviceSelectFrameView extends FrameLayout {
    public DeviceSelectFrameView(Context context) {
        super(context);
        inflateView(context);
    }

    private void inflateView(Context context) {
        // Attaching to this frame makes it the parent of the layout, so the findViewById lookups
        // below search inside it.
        LayoutInflater.from(context).inflate(R.layout.remote_device_item, this, true);
    }

    public void setBannerVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.device_select_banner).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.device_select_banner).setVisibility(GONE);
        }
    }

    public void setSelectedState(boolean selected) {
        if (selected) {
            findViewById(R.id.rc_device_parent).setBackgroundResource(R.drawable.rc_list_item_positive);
            findViewById(R.id.rc_device_item_mate_view).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.rc_device_parent).setBackgroundResource(R.drawable.rc_list_item_normal);
            findViewById(R.id.rc_device_item_mate_view).setVisibility(GONE);
        }
    }
}
