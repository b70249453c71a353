/*
 * Keeps an ordered list of items behind an Android list adapter and leaves the building of row
 * views to subclasses, since getView from BaseAdapter is not implemented here. Each add, remove,
 * clear or replace changes the one internal list and then calls notifyDataSetChanged so attached
 * views redraw.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    private final Context context;

    /**
     * getItems hands out this same list, so changes made through it do not call
     * notifyDataSetChanged.
     */
    private List<T> items = new ArrayList<T>();

    public ItemListAdapter(final Context context) {
        this.context = context;
    }

    /**
     * 添加数据项
     */
    public void addItems(List<T> items) {
        // A null or empty list changes nothing and sends no notification.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    public void addItemsArray(T[] items) {
        if (items != null && items.length > 0) {
            for (T item : items)
                this.items.add(item);

            this.notifyDataSetChanged();
        }
    }

    /**
     * 清空数据项
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取上下文
     */
    public Context getContext2() {
        return context;
    }

    /**
     * 获取数据项
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * 移除数据项
     */
    public void removeItems(List<T> items) {
        if (items != null && items.size() > 0) {
            // removeAll drops every element equal to any given item, so duplicates all go.
            this.items.removeAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index < getCount()) {
            return items.get(index);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int index) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    // 直接替换全部数据项，而不是追加
    public void setItems(List<T> items) {
        // The clear runs before the null check, so null or empty input empties the adapter and
        // still notifies.
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItemsArray(T[] items) {
        this.items.clear();
        if (items != null && items.length > 0) {
            for (T item : items)
                this.items.add(item);
        }
        this.notifyDataSetChanged();
    }
}
