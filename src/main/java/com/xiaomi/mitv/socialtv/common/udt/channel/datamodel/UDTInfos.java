/*
 * Generic base holding an ordered list of items with bulk add and replace helpers; subclasses add
 * their own JSON form on top of it.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class UDTInfos<T> {

	private List<T> mGroup;

	public UDTInfos() {
		super();

		mGroup = new ArrayList<T>();
	}

	/**
	 * Null or empty input is ignored instead of throwing.
	 */
	public void addGroup(List<T> group) {
		if (null != group && group.size() > 0) {
			mGroup.addAll(group);
		}
	}
	
	public void addItem(T item) {
		mGroup.add(item);
	}

	public void clear() {
		mGroup.clear();
	}

	/**
	 * Returns the live list, so changes the caller makes show up here.
	 */
	public List<T> getGroup() {
		return mGroup;
	}
	
	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public T getItem(int index) {
		if (index >= 0 && index < mGroup.size()) {
			return mGroup.get(index);
		}

		return null;
	}

	public void setGroup(List<T> group) {
		mGroup.clear();
		addGroup(group);
	}

	public void addGroup(T[] group) {
		addGroup(Arrays.asList(group));
	}

	public void setGroup(T[] group) {
		setGroup(Arrays.asList(group));
	}
}
