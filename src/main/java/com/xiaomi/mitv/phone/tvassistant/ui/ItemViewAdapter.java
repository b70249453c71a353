/*
 * Backs an Android list with its own list of items and hands the building of each row's view to an
 * ItemViewFactory. setItems replaces the contents and notifies observers. getView casts the item
 * at a position to AdapterItem, so T must be AdapterItem or a subtype, or rendering throws
 * ClassCastException.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ItemViewAdapter<T> extends BaseAdapter {

    private Context context;
    private ItemViewFactory viewFactory;
    private List<T> items = new ArrayList<T>();
    
    public ItemViewAdapter(Context con, ItemViewFactory fac) {
        context = con;
        viewFactory = fac;
    }
    
    public final void setItems(List<T> newItems) {
        // Clearing first means a null or empty argument leaves the adapter empty instead of
        // keeping the old rows.
        items.clear();
        if (null != newItems && newItems.size() > 0) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        if (null != items) {
            return items.size();
        } else return 0;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem apt = (AdapterItem)getItem(position);
        return viewFactory.buildView(apt, convertView);
    }
    
    
}
