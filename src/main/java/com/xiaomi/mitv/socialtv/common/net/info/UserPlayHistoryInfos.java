/*
 * Wraps the array of play history entries found under the data key of a response. fromJson returns
 * null for a null object, a missing or empty data array, or an element that is not an object.
 * Otherwise it parses each element with PlayHistory.fromJson, and an element that fails there
 * becomes a null slot rather than aborting the list.
 */
package com.xiaomi.mitv.socialtv.common.net.info;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户播放历史列表
 * 
 */
public class UserPlayHistoryInfos {
    private PlayHistory[] items;

    /**
     * A wrapper built with this constructor has no items, so getCount reports -1 and toJson emits
     * an empty object.
     */
    public UserPlayHistoryInfos() {

    }

    public static UserPlayHistoryInfos fromJson(JSONObject object) {
        if (object == null) {
            Log.w("UserPlayHistoryInfos", "jsonobject is null");
            return null;
        }
        UserPlayHistoryInfos result = null;
        JSONArray  itemsArray = null;
        try {
            itemsArray = object.getJSONArray("data");
            if (itemsArray == null || itemsArray.length() <= 0) {
                Log.w("UserPlayHistoryInfos", "data is null");
                return null;
            }
            result = new UserPlayHistoryInfos();
            PlayHistory[] methods = new PlayHistory[itemsArray.length()];
            for (int i = 0; i < itemsArray.length(); i++) {
                methods[i] = PlayHistory.fromJson(itemsArray.getJSONObject(i));
            }
            result.setItems(methods);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private void setItems(PlayHistory[] items) {
        this.items = items;
    }

    public PlayHistory getItem(int index) {
        // The index is checked against getCount, so any index on an empty or unset list returns
        // null instead of throwing.
        return index >= 0 && index < getCount() ? items[index] : null;
    }

    public PlayHistory[] getItems() {
        return items;
    }

    public int getCount() {
        return items == null ? -1 : items.length;
    }

    /**
     * 提供java类转成json类的方法
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // The data key is left out when there are no items, and null slots are written as JSON
            // null so that positions are kept.
            if (getCount() > 0) {
                JSONArray array = new JSONArray();
                for (PlayHistory item : getItems()) {
                    array.put(item == null ? null : item.toJson());
                }
                obj.put("data", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
