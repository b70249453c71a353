/*
 * Builds once per class a map from key paths to that class's own FieldPath-annotated fields and
 * makes those fields accessible. The result is kept for every later call.
 */
package com.xiaomi.mitv.social.deserializer.converter;

import android.text.TextUtils;

import annotations.FieldPath;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

final class FieldPathCache {

    /**
     * Keyed by class. Inner map keys are String arrays, which compare by identity, so this
     * package's callers only iterate the inner maps.
     */
    private Map<Class<?>, Map<String[], Field>> fieldCache = new HashMap<>();

    /**
     * Puts the key last: path {"data","user"} and key "id" give {"data","user","id"}.
     */
    private static String[] appendPath(String startItem, String[] path) {
        if (null == path || path.length == 0) {
            return new String[]{startItem};
        } else {
            String[] newPath = new String[path.length + 1];
            System.arraycopy(path, 0, newPath, 0, path.length);
            newPath[path.length] = startItem;
            return newPath;
        }

    }

    public synchronized Map<String[], Field> getFieldMap(Class<?> type) {

        if (!fieldCache.containsKey(type)) {
            // Only fields declared on this class are read; inherited fields are not.
            Field[] fields = type.getDeclaredFields();

            Map<String[], Field> keydic = new HashMap<>();
            for (Field field : fields) {
                if (field.isAnnotationPresent(FieldPath.class)) {
                    FieldPath fieldPath = field.getAnnotation(FieldPath.class);
                    String key = fieldPath.value();
                    String[] path = fieldPath.path();
                    // An empty value falls back to the field name, or to "" when containAll is
                    // set, which extractValue reads as the whole JSON object.
                    if (TextUtils.isEmpty(key)) {
                        key = fieldPath.containAll() ? "" : field.getName();
                    }
                    if (null != key) {
                        keydic.put(appendPath(key, path), field);
                        field.setAccessible(true);
                    }
                }
            }
            fieldCache.put(type, keydic);
        }
        return fieldCache.get(type);
    }
}
