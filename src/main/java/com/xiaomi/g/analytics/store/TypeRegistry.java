/*
 * Maps names to classes and creates a new instance by reflection on demand; register refuses a
 * name already taken.
 */
package com.xiaomi.g.analytics.store;

import java.util.ArrayList;

public class TypeRegistry<T> {
	private ArrayList entries = new ArrayList();

	/**
	 * Returns null for an unknown name or when instantiation fails; the class needs an accessible
	 * no-argument constructor.
	 */
	public T create(String name) {
		T obj = null;
		for (RegistryEntry entry : (ArrayList<RegistryEntry>) entries) {
			if (entry.name.equals(name)) {
				try {
					obj = (T) entry.type.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	public boolean register(Class<? extends T> clazz, String name) {
		boolean result = true;
		for (RegistryEntry entry : (ArrayList<RegistryEntry>) entries) {
			// A duplicate name returns false, and the first registration stays.
			if (name.equals(entry.name))
				return false;
		}
		result = entries.add(new RegistryEntry(this, clazz, name));
		return result;
	}

}
