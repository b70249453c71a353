/*
 * A ListView subclass that only stores an item width, a list width and a
 * HorizontalListViewContainer, with getters for the item width and the container; it does no
 * measuring or layout with these values.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BaseHorizontalListView extends ListView {

	private int itemWidth;
	private int listWidth;
	private HorizontalListViewContainer container;

	public BaseHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseHorizontalListView(Context context, AttributeSet attrs,
			int deStyleAttr) {
		super(context, attrs, deStyleAttr);
	}

	/**
	 * The only constructor that sets container; the two XML constructors leave it null.
	 */
	public BaseHorizontalListView(Context context,
			HorizontalListViewContainer container) {
		super(context);
		this.container = container;
	}

	public HorizontalListViewContainer getHorizontalListViewContainer() {
		return this.container;
	}

	public int getListViewItemWidth() {
		return this.itemWidth;
	}

	public void setListViewItemWidth(int width) {
		this.itemWidth = width;
	}

	public void setListViewWidth(int width) {
		this.listWidth = width;
	}
}
