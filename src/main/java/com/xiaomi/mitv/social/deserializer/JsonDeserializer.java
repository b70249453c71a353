package com.xiaomi.mitv.social.deserializer;

import annotations.ValueSource;

import com.xiaomi.mitv.social.annotation.Parseable;
import com.xiaomi.mitv.social.annotation.Response;
import com.xiaomi.mitv.social.deserializer.util.TypeResolver;
import com.xiaomi.mitv.social.deserializer.converter.ValueConverter;
import com.xiaomi.mitv.social.deserializer.exception.ConverterException;
import com.xiaomi.mitv.social.deserializer.exception.DeserializeException;

public final class JsonDeserializer {

    /**
     * Convert the json to the {@code clazz} type instance.
     *
     * @param clazz If the resolved {@code clazz} type implements {@link Parseable} or {@link
     *              ValueSource}, or is a wrapper
     *              type, {@link
     *              com.xiaomi.mitv.social.deserializer.converter.ValueConverter#convert(Class,
     *              Object)} will be called. Otherwise if it is annotated with {@link Response} the
     *              {@link Deserializer#deserialize(Class, Object)} will be called. Otherwise a
     *              {@link DeserializeException} is thrown.
     */
    public static <T> T fromJson(Class<T> clazz, String json) throws DeserializeException {
        // Null json returns null before any type check, so unsupported classes do not throw for
        // it.
        if (json == null) return null;

        Class<?> type = TypeResolver.resolve(clazz);
        // This is checked first, so a Parseable type that is also annotated with Response takes
        // the converter path.
        if (Parseable.class.isAssignableFrom(type) || ValueSource.class.isAssignableFrom(type)
                || TypeResolver.isWrapper(type)) {
            try {
                return ValueConverter.convert(clazz, json);
            } catch (ConverterException e) {
                throw new DeserializeException(e.getMessage(), e.getCause());
            }
        } else if (type.isAnnotationPresent(Response.class)) {
            // Annotated with @Response
            return fromJsonAnnotated(clazz, json);
        }
        throw new DeserializeException(
                String.format("Class %s should be one of the two : implements %s ,or annotated with @%s",
                        clazz.getSimpleName(),
                        Parseable.class.getSimpleName(),
                        Response.class.getSimpleName()));
    }

    public static <T> T fromJsonAnnotated(Class<T> clazz, String json) throws DeserializeException {
        // Always checks the status and extracts the data field, since the two-argument deserialize
        // passes true.
        return json == null ? null : Deserializer.Holder.INSTANCE.deserialize(clazz, json);
    }

}
