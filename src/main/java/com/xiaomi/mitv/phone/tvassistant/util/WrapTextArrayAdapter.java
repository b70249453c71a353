/*
 * Shows list items as text that wraps onto further lines instead of being truncated.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class WrapTextArrayAdapter extends ArrayAdapter<String> {
	final FileBrowser outer;

	WrapTextArrayAdapter(FileBrowser fileBrowser, Context context,
			int resource, int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
		outer = fileBrowser;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View localView = super.getView(position, convertView, parent);
		if ((localView instanceof TextView)) {
			TextView localTextView = (TextView) localView;
			// -2 is ViewGroup.LayoutParams.WRAP_CONTENT; with ellipsizing also cleared, each row
			// grows to fit its full text. Both are set again on every call because rows may be
			// recycled views.
			localTextView.getLayoutParams().height = -2;
			localTextView.setEllipsize(null);
		}
		return localView;
	}
}
