/*
 * Maps a list view type to a new RecyclerView holder. Types 0, 1, 3 and 4 each inflate their own
 * layout, while type 2 is built in code around a DeviceSelectFrameView. The adapter calls it from
 * onCreateViewHolder with the type stored on each DeviceItem. It keeps no state, so the single
 * shared instance serves every caller.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.mitv.phone.tvassistant.R;

import device.select.viewholder.ActionItemHolder;
import device.select.viewholder.DeviceItemHolder;
import device.select.viewholder.HistoryItemHolder;
import device.select.viewholder.LoadingItemHolder;
import device.select.viewholder.NetworkItemHolder;

class DeviceViewHolderFactory {
    public static final DeviceViewHolderFactory instance = new DeviceViewHolderFactory();

    public RecyclerView.ViewHolder createViewHolder(int type, Context context, ViewGroup parent) {
        // Stays null for any type outside 0 to 4, and that null is what the caller receives.
        RecyclerView.ViewHolder viewHolder = null;
        switch (type) {
            case 0: {
                // Passing the parent without attaching lets the parent supply layout parameters,
                // while RecyclerView adds the view itself.
                View networkItem = LayoutInflater.from(context).inflate(R.layout.network_item, parent, false);
                viewHolder = new NetworkItemHolder(networkItem);
            }
            break;
            case 1: {
                View historyItem = LayoutInflater.from(context).inflate(R.layout.fold_item, parent, false);
                viewHolder = new HistoryItemHolder(historyItem);
            }
            break;
            case 2: {
                DeviceSelectFrameView deviceSelectFrameView = new DeviceSelectFrameView(context);
                // Built without inflation, the frame gets no parameters from a parent, so full
                // width and content height are set here.
                deviceSelectFrameView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                viewHolder = new DeviceItemHolder(deviceSelectFrameView);
            }
            break;
            case 3: {
                View actionItem = LayoutInflater.from(context).inflate(R.layout.remote_action_item, parent, false);
                viewHolder = new ActionItemHolder(actionItem);
            }
            break;
            case 4: {
                View refreshItem = LayoutInflater.from(context).inflate(R.layout.loading_item, parent, false);
                viewHolder = new LoadingItemHolder(refreshItem);
            }
            break;
        }

        return viewHolder;
    }
}
