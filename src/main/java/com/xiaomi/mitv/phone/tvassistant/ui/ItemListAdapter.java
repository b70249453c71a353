/*
 * List adapter that keeps its own copy of the items and hands every row view to an
 * ItemViewFactory. Although it is generic, getView casts each item to ListItem, so T must be a
 * ListItem subtype.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter <T extends Object>extends BaseAdapter {
	private List<T> items = new ArrayList<T>();
	private Context context;
	private ItemViewFactory viewFactory;
	
	public ItemListAdapter(Context context,ItemViewFactory viewFactory){
		this.context = context;
		this.viewFactory = viewFactory;
	}
	
	/**
	 * Copies the given items in. Null or empty input leaves the adapter empty. The caller's list
	 * is not kept, so later changes to it are not seen.
	 */
	public void setItems(List<T> items){
		this.items.clear();
		if(items != null && items.size() > 0)
			this.items.addAll(items);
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
		// The position doubles as the id, so ids shift whenever the items change.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ListItem item = (ListItem)getItem(position);
		return viewFactory.createItemView(context, item,view, parent);
	}
}
