/*
 * Pairs a class with the lookup name TypeRegistry uses to instantiate it.
 */
package com.xiaomi.g.analytics.store;

class RegistryEntry {
	final TypeRegistry registry;
	Class type;
	String name;
	
	RegistryEntry(TypeRegistry registry, Class type, String name) {
		this.registry = registry;
		this.type = type;
		this.name = name;
	}
}
