/*
 * Contract for producing the row view for one ListItem, possibly reusing convertView, as called by
 * ItemListAdapter.getView.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ItemViewFactory {
	View createItemView(Context context,ListItem item, View convertView,ViewGroup parent);
}
