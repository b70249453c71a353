/*
 * A single-method contract that turns any input value into a T or throws ConverterException.
 */
package com.xiaomi.mitv.social.deserializer.converter;

import com.xiaomi.mitv.social.deserializer.exception.ConverterException;

interface Converter<T> {
    T convert(Object value) throws ConverterException;
}
