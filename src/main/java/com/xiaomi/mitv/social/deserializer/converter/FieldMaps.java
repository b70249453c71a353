/*
 * Gives public access to one shared FieldPathCache, which is created when FieldPathCacheHolder is
 * first loaded.
 */
package com.xiaomi.mitv.social.deserializer.converter;

import java.lang.reflect.Field;
import java.util.Map;

public final class FieldMaps {

    public static  Map<String[], Field> getFieldMap(Class<?> type){
        return FieldPathCacheHolder.instance.getFieldMap(type);
    }

    static final class FieldPathCacheHolder{
        final static FieldPathCache instance = new FieldPathCache();
    }
}
