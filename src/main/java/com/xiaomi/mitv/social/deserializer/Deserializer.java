package com.xiaomi.mitv.social.deserializer;

import android.text.TextUtils;

import com.xiaomi.mitv.social.annotation.Response;
import com.xiaomi.mitv.social.deserializer.util.TypeResolver;
import com.xiaomi.mitv.social.deserializer.converter.ValueConverter;
import com.xiaomi.mitv.social.deserializer.exception.ConverterException;
import com.xiaomi.mitv.social.deserializer.exception.DeserializeException;
import com.xiaomi.mitv.social.util.json.MessageDecoder;
import com.xiaomi.mitv.social.log.Logger2;

import org.json.JSONObject;

/**
 * The singleton lives in a holder class, so it is created on first use of Holder.
 */
final class Deserializer {

    public static class Holder {
        public static final Deserializer INSTANCE = new Deserializer();
    }

    public <T> T deserialize(Class<T> clazz, Object data) throws DeserializeException {
        // The default path always checks the status and extracts the data field.
        return deserialize(clazz, data, true);
    }

    /**
     * @param clazz              The return result class type.
     * @param data               The inner string result. It will be probably a json string.
     * @param throwIfNotSuccess The flag for whether to check the result status (throwing a
     *                           {@link DeserializeException} if it is not the success code) and
     *                           extract the data field.
     * @param <T>                Any type annotated with {@link com.xiaomi.mitv.social.annotation.Response}.
     * @return Return this type instance. If the data is null then return null.
     */
    @SuppressWarnings("unchecked")
    public <T> T deserialize(Class<T> clazz, Object data, boolean throwIfNotSuccess) throws DeserializeException {

        if (clazz == null) {
            throw new DeserializeException("class should not be null ");
        }

        // Null data returns null before the annotation check, so even an unannotated class does
        // not throw here.
        if (data == null) {
            Logger2.debug("value is null");
            return null;
        }

        // The annotation is read from the resolved type, not from clazz itself.
        Class<?> resolve = TypeResolver.resolve(clazz);
        Response resAnnotation = resolve.getAnnotation(Response.class);

        if (resAnnotation == null) {
            throw new DeserializeException(String.format("class %s not annotated with %s ", clazz.getSimpleName(), Response.class.getSimpleName()));
        }

        // The decoded value need not be a JSONObject. That is only accepted when the status and
        // data keys are empty or the check is off.
        Object result = MessageDecoder.decode(data);//Decode to json

        if (result == null) {
            throw new DeserializeException(String.format("It's not a json string for value : %s with mode %s ", data, clazz.getSimpleName()));
        }

        if (throwIfNotSuccess) {
            String statusKey = resAnnotation.statusKey();
            if (!TextUtils.isEmpty(statusKey)) {
                // Need to check the status result code
                if (!(result instanceof JSONObject)) {
                    throw new DeserializeException(String.format("The %s annotated with class %s has status value, data value ( %s ) should can be loaded by JSONObject.",
                            Response.class.getSimpleName(),
                            clazz.getSimpleName(),
                            data));
                }
                JSONObject jsonObject = (JSONObject) result;
                // optInt gives 0 for a missing or non-numeric status, so with the default
                // successCode of 0 a missing status counts as success.
                int status = jsonObject.optInt(statusKey);
                int successCode = resAnnotation.successCode();
                if (status != successCode) {
                    // Failed with message
                    String messageKey = resAnnotation.messageKey();
                    // optString gives "" when the message key is absent.
                    String message = TextUtils.isEmpty(messageKey) ? null : jsonObject.optString(messageKey);
                    throw new DeserializeException(status, message);
                }
            }

            String dataKey = resAnnotation.dataKey();
            if (!TextUtils.isEmpty(dataKey)) {
                // Real data field provided, try to extract him. Else has no data field specific, this json data is what we need.
                if (!(result instanceof JSONObject)) {
                    throw new DeserializeException(String.format("The %s annotated with class %s has data value, data value ( %s ) should can be loaded by JSONObject.",
                            Response.class.getSimpleName(),
                            clazz.getSimpleName(),
                            data));
                }

                // set result to real data value
                result = ((JSONObject) result).opt(dataKey);
            }
        }
        try {
            // With throwIfNotSuccess false, the whole decoded value is converted and all keys are
            // ignored.
            return ValueConverter.convert(clazz, result, true);
        } catch (ConverterException e) {
            throw new DeserializeException(e.getMessage(), e.getCause());
        }
    }
}
