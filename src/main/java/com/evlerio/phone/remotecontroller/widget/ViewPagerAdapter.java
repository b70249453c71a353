/*
 * Pager adapter over a list of caller-supplied views. instantiateItem adds the view at the
 * requested position to the container and returns that view as the page key; destroyItem removes
 * it, and isViewFromObject matches by identity. setViews replaces the whole list and calls
 * notifyDataSetChanged.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mitv.socialtv.common.ui.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ViewPagerAdapter extends BasePagerAdapter {
	protected Context context;
	private List<View> views;

	public ViewPagerAdapter(Context context) {
		views = new ArrayList<View>();
		this.context = context;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// position must be within the list, and the view must not already have a parent, or
		// addView throws.
		container.addView(views.get(position));
		return views.get(position);
	}

    @Override
    public final void destroyItem(ViewGroup container, Object object) {
    	container.removeView((View)object);
    }
    
	@Override
    public final int getCount() {
        return views.size();
    }
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		if (!(object instanceof View)) {
			return false;
		}
		return view == (View)object;

	}
	
    @Override
    public final int getItemPosition() {
        return -2;
    }
	
	public final void setViews(View[] views) {
		// A null argument is ignored and the current pages stay.
		if (views == null) {
			return;
		}
		this.views.clear();
		for (int i = 0; i < views.length; ++i) {
			this.views.add(views[i]);
		}
		notifyDataSetChanged();
	}

	public final void setViews(List<View> views) {
		if (views == null) {
			return;
		}
		this.views.clear();
		this.views.addAll(views);
		notifyDataSetChanged();
	}

}
