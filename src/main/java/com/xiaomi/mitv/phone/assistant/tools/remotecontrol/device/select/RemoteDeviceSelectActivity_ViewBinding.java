/*
 * Assigns the activity's five view fields from a root view by resource id, and clears them again
 * on unbind.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.xiaomi.mitv.phone.tvassistant.R;

public class RemoteDeviceSelectActivity_ViewBinding implements Unbinder {
    private RemoteDeviceSelectActivity target;

    /**
     * Uses optional lookups, so a view missing from the layout leaves its field null instead of
     * throwing.
     */
    public RemoteDeviceSelectActivity_ViewBinding(RemoteDeviceSelectActivity remoteDeviceSelectActivity, View view) {
        this.target = remoteDeviceSelectActivity;
        remoteDeviceSelectActivity.rclvMainList = Utils.findOptionalViewAsType(view, R.id.rclvMainList, "field 'rclvMainList'", RecyclerView.class);
        remoteDeviceSelectActivity.flNoWifi = Utils.findOptionalViewAsType(view, R.id.FlNoWifi, "field 'flNoWifi'", FrameLayout.class);
        remoteDeviceSelectActivity.tvCheckNet = Utils.findOptionalViewAsType(view, R.id.tv_check_net, "field 'tvCheckNet'", TextView.class);
        remoteDeviceSelectActivity.imgBack = Utils.findOptionalViewAsType(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        remoteDeviceSelectActivity.imgAdd = Utils.findOptionalViewAsType(view, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    }

    @Override
    public void unbind() {
        RemoteDeviceSelectActivity remoteDeviceSelectActivity = this.target;
        if (remoteDeviceSelectActivity != null) {
            this.target = null;
            remoteDeviceSelectActivity.rclvMainList = null;
            remoteDeviceSelectActivity.flNoWifi = null;
            remoteDeviceSelectActivity.tvCheckNet = null;
            remoteDeviceSelectActivity.imgBack = null;
            remoteDeviceSelectActivity.imgAdd = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
