/*
 * Plain holder pairing an int type with an untyped data object. Callers choose the type and cast
 * the data themselves.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

public class ListItem {
	private int type;
	private Object data;
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setData(Object data) {
		this.data = data;
	}
	
	public Object getData() {
		return data;
	}
}
