/*
 * Public entry points. convert reads dual-mode types by string lookup; convertWithMode lets the
 * caller choose JSON (true) or string lookup (false).
 */
package com.xiaomi.mitv.social.deserializer.converter;

import com.xiaomi.mitv.social.deserializer.exception.ConverterException;

public final class Converters {

    public static <T> T convert(Class<T> targetType, Object value) throws ConverterException {
        return ConvertFactory.getConverter(targetType).convert(value);
    }

    public static <T> T convertWithMode(Class<T> targetType, Object value, boolean fromJson) throws ConverterException {

        return ConvertFactory.findConverter(targetType, fromJson).convert(value);
    }
}
