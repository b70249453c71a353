/*
 * Base list adapter holding items in its own list. Its setters copy the caller's elements in and
 * call notifyDataSetChanged. Subclasses supply getView.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> items = new ArrayList();

    public ListDataAdapter(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * A null or empty list leaves the adapter empty, and the views are still notified.
     */
    public final void setItems(List<T> list) {
        this.items.clear();
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }

        notifyDataSetChanged();
    }

    public final void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike setItems, a null or empty list changes nothing and sends no notification.
     */
    public final void addItems(List<T> list) {
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the internal list itself, so edits made through it skip notifyDataSetChanged.
     */
    public final List<T> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to count minus 1 give null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return this.items.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }
}
