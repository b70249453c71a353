/*
 * Plain holder for a name and value. It keeps Object's equals and hashCode, so two instances match
 * only when they are the same object.
 */
package com.xiaomi.mitv.social.http;

public class SimpleNameValue implements NameValue {

	private String name;
	private String value;

	public SimpleNameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;

	}

	@Override
	public String getValue() {
		return value;
	}
}
