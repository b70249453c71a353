/*
 * Adapts a list of ListItem entries to Android list views, handing each row's view to a pluggable
 * renderer that receives the item's type and data.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GenericListAdapter<T> extends BaseAdapter {
    private List<T> items = new ArrayList<T>();
    private ItemViewRenderer renderer;
    private Context context;

    public GenericListAdapter(Context context, ItemViewRenderer renderer) {
        this.context = context;
        this.renderer = renderer;
    }

    /**
     * Copies the given entries into the adapter's own list, so later adds or removals on the
     * caller's list are not seen; null or empty input leaves the adapter empty, and observers are
     * notified either way.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every stored item must be a ListItem, whatever T is, or this cast fails.
        ListItem item = (ListItem) getItem(position);
        return renderer.render(context, item, convertView, parent);
    }

    public interface ItemViewRenderer {
        View render(Context context, ListItem item, View convertView, ViewGroup parent);
    }

    public static class ListItem {
        private int type;
        private Object data;

        public Object getData() {
            return data;
        }

        public int getType() {
            return type;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
