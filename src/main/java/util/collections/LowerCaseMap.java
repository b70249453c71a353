/*
 * Wraps a HashMap whose String keys are lower-cased through UriUtils.normalizeCase on both put and
 * get, so lookups ignore key case.
 */
package util.collections;

import android.text.TextUtils;

import java.util.HashMap;

public class LowerCaseMap<T> {
    private final HashMap<String, T> map = new HashMap<>();

    public T get(String key) {
        return map.get(UriUtils.normalizeCase(key));
    }

    public T put(String key, T value) {
        // An empty or null key, or a null value, is ignored and null is returned without touching
        // the map.
        if (TextUtils.isEmpty(key) || value == null)
            return null;
        return map.put(UriUtils.normalizeCase(key), value);
    }
}
