/*
 * Supplies one inflated page per mode item to a ViewPager, loads the item's image with Glide and
 * reports taps to an optional listener. Each page's root layout is both the view added to the
 * container and the key object the pager tracks, so instantiateItem, isViewFromObject and
 * destroyItem must agree on it.
 */
package com.xiaomi.mitv.phone.assistant.remotecontrol.rcmode;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.mitv.phone.assistant.R;

import java.util.List;

import com.bumptech.glide.Glide;

public class RCModePagerAdapter extends PagerAdapter {

    private Context context;
    private List<RCModeItem> items;
    private OnItemClickListener2 listener;

    public RCModePagerAdapter(Context context, List<RCModeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same layout that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager asks for none.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View layout = inflater.inflate(R.layout.view_rc_mode, container, false);
        final RCModeItem item = items.get(position);
        ImageView ivDetail = layout.findViewById(R.id.img_rc_mode);
        // The image loads through the context given at construction, not the container's.
        Glide.with(context).load(item.imageRes).into(ivDetail);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after pages exist still
                // receives clicks. With no listener, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(v, position, item);
                }
            }
        });
        container.addView(layout);
        return layout;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int vpPos, RCModeItem item);
    }
}
