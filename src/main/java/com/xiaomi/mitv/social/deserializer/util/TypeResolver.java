package com.xiaomi.mitv.social.deserializer.util;

/**
 * Maps primitive types to their boxed types and tells the plain value types apart.
 */
public final class TypeResolver {
    private TypeResolver() {
    }

    public static Class<?> resolve(Class<?> clazz) {
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        if (clazz == int.class) return Integer.class;
        if (clazz == long.class) return Long.class;
        if (clazz == boolean.class) return Boolean.class;
        if (clazz == double.class) return Double.class;
        if (clazz == float.class) return Float.class;
        if (clazz == short.class) return Short.class;
        if (clazz == byte.class) return Byte.class;
        if (clazz == char.class) return Character.class;
        return Void.class;
    }

    public static boolean isWrapper(Class<?> type) {
        return Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class
                || type == String.class;
    }
}
