/*
 * Builds a ColumnGroup from one JSON object: the required "column" array becomes a ColumnItem
 * array in the same order, while the group name and each item's name, banner and id are read
 * leniently with defaults.
 */
package app.column;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnGroup {
    public String name;
    public ColumnItem[] columns;

    public static class ColumnItem {
        public String name;
        public int id;
        public String banner;
    }

    public static ColumnGroup parse(JSONObject group){
        ColumnGroup groupData = new ColumnGroup();
        try {
            // getJSONArray throws when "column" is missing or not an array, so such input makes
            // parse return null instead of an empty group.
            JSONArray columns = group.getJSONArray("column");
            groupData.name = group.optString("name");
            groupData.columns = new ColumnItem[columns.length()];
            for (int i = 0; i < columns.length(); i++) {
                ColumnItem item = new ColumnItem();
                JSONObject object = columns.getJSONObject(i);
                item.name = object.optString("name");
                item.banner = object.optString("banner");
                // optInt yields 0 for a missing or non-numeric id, and optString yields an empty
                // string for a missing name or banner.
                item.id = object.optInt("id");
                groupData.columns[i] = item;
            }
            return groupData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers must handle a null result.
        return null;
    }
}
