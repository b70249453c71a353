/*
 * A generic BaseAdapter base that holds items in its own ArrayList, so subclasses only build
 * views. Every replace or clear call notifies observers.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> items = new ArrayList<T>();

    public ListBaseAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setItems(List<T> items) {
        // The caller's list is copied into the internal one, so the adapter keeps its own list;
        // null or empty input just leaves it empty.
        this.items.clear();
        if(items != null && items.size() > 0)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(T[] items) {
        this.items.clear();
        if(items != null && items.length > 0) {
            for(T item : items) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<T> data) {
        // Null or empty data returns with no notification, because nothing changed.
        if(data != null && data.size() > 0){
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live internal list, so changes made through it skip notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing, so -1 or getCount() both return
        // null.
        if(position < 0 || position >= getCount()){
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
