/*
 * Parses and serialises a minimal person record made of a numeric id and a name. fromJson needs
 * both keys and returns null when the object is null, or when either key is missing or cannot be
 * converted.
 */
package com.xiaomi.mitv.socialtv.common.net.info;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员信息类
 */
public final class PersonInfo {

    private final long id;
    private final String name;

    private PersonInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * 提供json转成java对象的方法
     * 
     * @param object jsonobject
     */
    public static PersonInfo fromJson(JSONObject object) {
        if (object == null) {
            Log.w("PersonInfo", "jsonobject is null");
            return null;
        }
        // Stays null if getLong or getString throws, so no half-built person is returned.
        PersonInfo personInfo = null;
        try {
            long id = object.getLong("id");
            String name = object.getString("name");
            personInfo = new PersonInfo(id, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return personInfo;
    }

    /**
     * 提供java类转成json类的方法
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // Both keys are always written, matching exactly what fromJson requires, so this
            // output parses back into a person.
            obj.put("id", getId());
            obj.put("name", getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
