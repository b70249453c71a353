package com.xiaomi.mitv.social.deserializer.converter;

import com.xiaomi.mitv.social.deserializer.exception.ConverterException;

/**
 * Converts a decoded value (text, number, JSON) into the requested type with the converter that
 * ConvertFactory keeps for it.
 */
public final class ValueConverter {
    private ValueConverter() {
    }

    public static <T> T convert(Class<T> clazz, Object value) throws ConverterException {
        return convert(clazz, value, false);
    }

    public static <T> T convert(Class<T> clazz, Object value, boolean json) throws ConverterException {
        return ConvertFactory.findConverter(clazz, json).convert(value);
    }
}
