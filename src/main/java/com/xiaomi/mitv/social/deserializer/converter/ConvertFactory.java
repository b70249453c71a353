/*
 * Converts loosely typed input, such as strings, JSON objects, JSON arrays, collections and Java
 * arrays, into instances of a requested class. It does this through Converter objects cached in
 * one static map. findConverter first checks the map by class name and builds and caches array
 * converters. For types that implement ValueSource or carry ApiResponse, it picks either a
 * string-lookup converter or a JSON-bean converter. BaseConverter.convert returns a value that
 * already has the target type; otherwise it passes the value to doConvert. JSON beans are filled
 * field by field from FieldMaps key paths, and each field value goes back through getConverter, so
 * nested beans and arrays convert recursively.
 */
package com.xiaomi.mitv.social.deserializer.converter;

import android.text.TextUtils;

import annotations.ApiResponse;
import annotations.ValueSource;
import com.xiaomi.mitv.social.deserializer.exception.ConverterException;
import log.DebugLog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConvertFactory {
    /**
     * Keys are a plain class name for built-in and array converters. Bean converters use
     * "MODE@className", so one class can hold a JSON converter and a string-lookup converter side
     * by side.
     */
    private static final Map<String, Converter> converters = new HashMap<>();

    /*
    * 内置一些常用类型
     */
    static {
        // Primitive and boxed names share one singleton: "int" and "java.lang.Integer" both
        // resolve to the IntegerConverter, which yields a boxed Integer that reflection unboxes
        // when setting an int field.
        converters.put(String.class.getName(), StringConverterHolder.instance);
        converters.put(long.class.getName(), LongConverterHolder.instance);
        converters.put(Long.class.getName(), LongConverterHolder.instance);

        converters.put(Integer.class.getName(), IntegerConverterHolder.instance);
        converters.put(int.class.getName(), IntegerConverterHolder.instance);

        converters.put(Float.class.getName(), FloatConverterHolder.instance);
        converters.put(float.class.getName(), FloatConverterHolder.instance);

        converters.put(Double.class.getName(), DoubleConverterHolder.instance);
        converters.put(double.class.getName(), DoubleConverterHolder.instance);

        converters.put(Boolean.class.getName(), BooleanConverterHolder.instance);
        converters.put(boolean.class.getName(), BooleanConverterHolder.instance);
    }

    /**
     * Always uses json=false, so a type that is both ApiResponse and ValueSource is read by string
     * lookup here.
     */
    public static <T> Converter<T> getConverter(Class<T> type) throws ConverterException {
        return findConverter(type, false);
    }

    /**
     * 查找或创建指定类型的converter。类型同时带有ApiResponse注解并实现ValueSource时，
     * 由json参数决定走json格式解析还是string方式解析
     *
     * @param type 待转换类型
     * @param json 是否使用json格式解析转换
     * @param <T>  泛型参数
     * @return converter
     * @throws ConverterException 如果转换器不能创建，抛出异常
     */
    public static <T> Converter<T> findConverter(Class<T> type, boolean json) throws ConverterException {

        // Checked before the mode is worked out, so built-ins and arrays are found by class name
        // whatever the json flag is.
        Converter converter = converters.get(type.getName());

        if (null != converter) {
            return converter;
        }

        // Array converters are cached under the array class name, for example
        // "[Ljava.lang.String;", and never reach the annotation checks.
        if (type.isArray()) {
            converter = new ArrayConverter(type);
            converters.put(type.getName(), converter);
            DebugLog.log(" create convert %s for class %s ", ArrayConverter.class.getSimpleName(), type.getName());
            return converter;
        }

        boolean valueSource = ValueSource.class.isAssignableFrom(type);
        boolean dataModel = type.isAnnotationPresent(ApiResponse.class);
        if (!valueSource && !dataModel) {
            throw new ConverterException(String.format("Can't create converter for  %s", type.getName()));
        }
        ConvertType convertType;

        // If both markers are present, the json flag decides. With only ApiResponse the mode is
        // JSON; with only ValueSource it is string lookup.
        if (dataModel && valueSource) {
            convertType = json ? ConvertType.JSON_TYPE : ConvertType.STRING_CREATOR;
        } else if (dataModel) {
            convertType = ConvertType.JSON_TYPE;
        } else {
            convertType = ConvertType.STRING_CREATOR;
        }

        // For example JSON_TYPE@ followed by the class name, which keeps the two modes of one
        // class apart in the cache.
        String converterKey = convertType.name() + "@" + type.getName();
        converter = converters.get(converterKey);
        if (null != converter) {
            return converter;
        }
        switch (convertType) {
            case JSON_TYPE:
                converter = new JsonBeanConverter(type);
                break;
            case STRING_CREATOR:
                converter = new StringCreatorConverter(type);
                break;
        }
        converters.put(converterKey, converter);
        DebugLog.log(" create convert %s for class %s ", converter.getClass().getSimpleName(), type.getName());
        return converter;
    }


    /**
     * Needs a no-argument constructor that Class.newInstance can reach. Any failure is rethrown as
     * a ConverterException.
     */
    private static <T> T newEmptyInstance(Class<T> type) throws ConverterException {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new ConverterException(String.format("Create empty constructor instance for %s failed ", type), e.getCause());
        }
    }

    /**
     * Treats null, "", "   " and any casing of "null" such as "NULL" as empty.
     */
    private static final boolean isEmptyValue(Object value) {
        return value == null || value.toString().trim().isEmpty() || value.toString().trim().toLowerCase().equals("null");
    }

    private enum ConvertType {
        STRING_CREATOR,
        JSON_TYPE,
        ;
    }

    /**
     * The no-arg constructor reads T from the subclass's generic superclass. It therefore works
     * only for direct subclasses with a concrete argument, such as StringConverter. The generic
     * array and bean converters pass their class explicitly instead.
     */
    private static abstract class BaseConverter<T> implements Converter<T> {
        private Class<T> type;

        @SuppressWarnings("unchecked")
        BaseConverter() {
            Type genType = getClass().getGenericSuperclass();
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            type = (Class<T>) params[0];
        }

        BaseConverter(Class<T> type) {
            this.type = type;
        }

        @Override
        public T convert(Object value) throws ConverterException {
            // Class.cast returns a value already of the target type unchanged, and it also passes
            // null through. A null input therefore yields null without reaching doConvert.
            try {
                return type.cast(value);
            } catch (ClassCastException e) {
                // 类型不匹配时走具体的转换逻辑
            }

            // A ConverterException is rethrown as it is. Any other exception, such as a
            // NumberFormatException from parsing "abc" as a Long, is wrapped with the value and
            // target type in the message.
            try {
                return doConvert(value, type);
            } catch (ConverterException e) {
                throw e;
            } catch (Exception e) {
                String message = String.format("%s convert to  %s failed!", value, type);
                throw new ConverterException(message, e.getCause());
            }
        }

        abstract T doConvert(Object value, Class<T> type) throws ConverterException;

    }

    static class StringConverter extends BaseConverter<String> {

        @Override
        protected String doConvert(Object value, Class<String> type) throws ConverterException {
            // Any non-String value becomes its String.valueOf text, for example the Integer 12
            // becomes "12".
            return String.valueOf(value);
        }
    }


    static class LongConverter extends BaseConverter<Long> {

        @Override
        protected Long doConvert(Object value, Class<Long> type) throws ConverterException {
            // Parses the value's text, so the Integer 5 becomes 5L and "7" becomes 7L.
            return Long.valueOf(value.toString());
        }
    }

    static class IntegerConverter extends BaseConverter<Integer> {

        @Override
        protected Integer doConvert(Object value, Class<Integer> type) throws ConverterException {
            return Integer.valueOf(value.toString());
        }
    }

    static class DoubleConverter extends BaseConverter<Double> {

        @Override
        protected Double doConvert(Object value, Class<Double> type) throws ConverterException {
            return Double.valueOf(value.toString());
        }
    }


    static class FloatConverter extends BaseConverter<Float> {

        @Override
        protected Float doConvert(Object value, Class<Float> type) throws ConverterException {
            return Float.valueOf(value.toString());
        }
    }


    static class BooleanConverter extends BaseConverter<Boolean> {

        @Override
        protected Boolean doConvert(Object value, Class<Boolean> type) throws ConverterException {
            // Boolean.valueOf is true only for "true" in any casing; every other text gives false.
            return Boolean.valueOf(value.toString());
        }
    }

    static class ArrayConverter<T> extends BaseConverter<T> {

        ArrayConverter(Class<T> type) {
            super(type);
        }

        @SuppressWarnings("unchecked")
        private <E> Object toArray(Class<E> type, Object value) throws ConverterException {
            Object arrayObj;
            List<E> elements = new ArrayList<>();
            Converter<E> converter = ConvertFactory.getConverter(type);
            if (value.getClass().isArray()) {
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    E e = converter.convert(Array.get(value, i));
                    if (null != e) {
                        elements.add(e);
                    }
                }
            } else {
                JSONArray jsonArray = null;

                if (value instanceof JSONArray) {
                    jsonArray = (JSONArray) value;
                } else if (value instanceof Collection) {
                    Collection array = (Collection) value;
                    // A Collection is wrapped in a JSONArray so that the one loop below handles it
                    // as well.
                    jsonArray = new JSONArray(array);
                } else {
                    try {
                        // Empty-like text gives a zero-length array rather than an error; "null"
                        // for an int[] target gives new int[0].
                        if (ConvertFactory.isEmptyValue(value)) {
                            jsonArray = new JSONArray();
                            DebugLog.log("empty array value for %s", type.getSimpleName());
                        } else {
                            // Any other value must be JSON array text, for example "[1,2]";
                            // anything else fails here.
                            jsonArray = new JSONArray(value.toString());
                        }
                    } catch (JSONException e) {
                        throw new ConverterException(String.format("convert value for %s failed " +
                                " with a non-array value : %s", type.getSimpleName(), value), e);
                    }
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    Object element = jsonArray.opt(i);
                    elements.add(converter.convert(element));
                }
            }
            // The array is created with the component type, so a primitive component such as int
            // gives an int[].
            arrayObj = Array.newInstance(type, elements.size());
            for (int i = 0; i < elements.size(); i++) {
                Array.set(arrayObj, i, elements.get(i));
            }
            return arrayObj;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected T doConvert(Object value, Class<T> type) throws ConverterException {
            Class<?> itemType = type.getComponentType();
            return (T) toArray(itemType, value);
        }
    }


    private static class StringCreatorConverter<T> extends BaseConverter<T> {

        StringCreatorConverter(Class<T> type) {
            super(type);
        }

        @SuppressWarnings("unchecked")
        @Override
        T doConvert(Object value, Class<T> type) throws ConverterException {
            // A throwaway instance is built only to call lookup with the value's text, and
            // lookup's return value becomes the result.
            T instance = ConvertFactory.newEmptyInstance(type);
            try {
                return (T) ((ValueSource) instance).lookup(value.toString());
            } catch (Exception e) {
                throw new ConverterException(e.getMessage(), e.getCause());
            }

        }
    }

    private static class JsonBeanConverter<T> extends BaseConverter<T> {

        @Override
        protected T doConvert(Object value, Class<T> type) throws ConverterException {
            JSONObject jsonObj;
            if (value instanceof JSONObject) {
                jsonObj = (JSONObject) value;
            } else {
                // Empty-like text gives a null bean instead of a parse error.
                if (ConvertFactory.isEmptyValue(value)) {
                    DebugLog.log(" set %s with null ", type);
                    return null;
                }
                try {
                    jsonObj = new JSONObject(value.toString());
                } catch (JSONException e) {
                    throw new ConverterException(String.format("convert value for bean %s failed " +
                                    " with a non-json object value : %s",
                            type.getSimpleName(), value));
                }
            }

            // An empty object {} yields null rather than a blank instance.
            if (jsonObj.length() <= 0) {
                return null;
            }

            // The map holds one entry per FieldPath-annotated field declared on the class. An
            // empty map means there is nothing to fill, so null is returned.
            Map<String[], Field> fields = FieldMaps.getFieldMap(type);
            if (null == fields || fields.isEmpty()) {
                DebugLog.log("%s has no declared field", type.getSimpleName());
                return null;
            }
            T instance = ConvertFactory.newEmptyInstance(type);
            for (Map.Entry<String[], Field> entry : fields.entrySet()) {
                String[] keyPath = entry.getKey();
                if (null == keyPath || keyPath.length <= 0) {
                    DebugLog.log(" null path and key value for field %s in class %s",
                            entry.getValue().getName(), type.getSimpleName());
                    continue;
                }

                // The last element is the JSON key and the rest are nested object names:
                // {"data","user","id"} reads jsonObj.data.user.id.
                String key = keyPath[keyPath.length - 1];
                String[] path = new String[keyPath.length - 1];
                if (path.length > 0) {
                    System.arraycopy(keyPath, 0, path, 0, path.length);
                }
                if (null != key) {
                    assignField(entry.getValue(), instance,
                            extractValue(path, key, jsonObj));

                } else {
                    DebugLog.log(" null key value for field %s in class %s",
                            entry.getValue().getName(), type.getSimpleName());
                }
            }
            return instance;
        }

        private static void assignField(Field field, Object instance, Object value) {
            // A missing JSON value leaves the field at whatever the no-arg constructor set.
            if (null == value) {
                return;
            }
            Class<?> fieldType = field.getType();
            try {
                // The field type goes back through getConverter, so nested beans, arrays and
                // ValueSource types convert recursively, the last in string-lookup mode.
                Converter converter = ConvertFactory.getConverter(fieldType);
                Object val = converter.convert(value);
                if (null != val) {
                    field.set(instance, val);
                }
            } catch (ConverterException e) {
                // Conversion failures are logged and swallowed, so one bad field leaves only that
                // field unset and does not fail the whole bean.
                DebugLog.log("assign value failed %s", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log("set %s for %s with value %s failed! ",
                        field.getName(), instance.getClass().getSimpleName(), value);
            }
        }

        JsonBeanConverter(Class<T> type) {
            super(type);
        }

        /**
         * 按path逐层查找json对象，取出key对应的值
         *
         * @param path    keydic path
         * @param key     keydic key，为空时返回传入的整个json对象
         * @param jsonObj json 值
         * @return 如果找到，返回对应的值，否则返回null
         */
        private static Object extractValue(String[] path, String key, JSONObject jsonObj) {
            // Steps down through optJSONObject. An empty path name, a missing member or a member
            // that is not an object ends the walk with null.
            JSONObject target = jsonObj;
            if (null != path && path.length > 0) {
                for (int i = 0; i < path.length; i++) {
                    if (TextUtils.isEmpty(path[i]) || target == null) {
                        DebugLog.log("no path value(%s,%s,%s)", i, path[i], target);
                        return null;
                    }
                    target = target.optJSONObject(path[i]);
                    if (target == null) {
                        DebugLog.log("no path value(%s,%s,%s)", i, path[i], target);
                        return null;
                    }
                }
            }
            if (null != key) {
                // An empty key, which FieldPathCache produces for containAll, returns the whole
                // object passed in, ignoring path. Otherwise the key is read from the object
                // reached at the end of the path.
                return key.isEmpty() ? jsonObj : target.opt(key);
            }

            return null;
        }


    }

    /**
     * Each holder keeps one shared instance. The static block above touches all six holders when
     * ConvertFactory initializes.
     */
    final static class StringConverterHolder {
        final static StringConverter instance = new StringConverter();
    }

    final static class LongConverterHolder {
        final static LongConverter instance = new LongConverter();
    }

    final static class IntegerConverterHolder {
        final static IntegerConverter instance = new IntegerConverter();
    }

    final static class DoubleConverterHolder {
        final static DoubleConverter instance = new DoubleConverter();
    }

    final static class FloatConverterHolder {
        final static FloatConverter instance = new FloatConverter();
    }

    final static class BooleanConverterHolder {
        final static BooleanConverter instance = new BooleanConverter();
    }
}
