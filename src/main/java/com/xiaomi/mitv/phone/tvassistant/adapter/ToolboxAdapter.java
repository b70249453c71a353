/*
 * Shows toolbox entries in a grid, inflating grid_item_toolbox for each new cell and caching its
 * icon, name and description views in a holder tag. setItems swaps in a new list and calls
 * notifyDataSetChanged so the grid asks getCount and getView again. Each cell then gets the
 * entry's icon as its background and its name and description texts. ToolboxItem is an inner,
 * non-static class, so entries can only be created through an adapter instance.
 */
package com.xiaomi.mitv.phone.tvassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;

public class ToolboxAdapter extends BaseAdapter {

    private Context context;

    public ToolboxAdapter(Context context) {
        this.context = context;
    }

    class ToolboxViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
    }

    public class ToolboxItem {

        private int iconResId;
        private String name;
        private String desc;

        /**
         * Fills all three fields at once; an entry never set has null texts and icon id 0.
         */
        public void set(String name, String desc, int iconResId) {
            this.name = name;
            this.desc = desc;
            this.iconResId = iconResId;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    private ArrayList<ToolboxItem> items = new ArrayList<ToolboxItem>();

    public void setItems(ArrayList<ToolboxItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Unlike the device adapters, the row id here is the position itself.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ToolboxViewHolder holder = null;

        if (convertView == null) {
            holder = new ToolboxViewHolder();

            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params while leaving attachment to the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_toolbox, viewGroup, false);

            holder.icon = (ImageView)convertView.findViewById(R.id.toolbox_icon);
            holder.name = (TextView)convertView.findViewById(R.id.toolbox_name);
            holder.desc = (TextView)convertView.findViewById(R.id.toolbox_desc);

            convertView.setTag(holder);
        } else {
            // A recycled cell reuses the cached views, so findViewById runs only once per cell.
            holder = (ToolboxViewHolder)convertView.getTag();
        }

        if (items != null) {
            ToolboxItem item = items.get(i);
            // The icon is set as the background rather than the image source, so it stretches to
            // the ImageView's bounds.
            holder.icon.setBackgroundResource(item.getIconResId());
            holder.name.setText(item.getName());
            holder.desc.setText(item.getDesc());
        }
        return convertView;
    }
}
