package app.media;

import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.io.DateUtils;

/**
 * The user's play history as the video server answers it: a "data" array whose entries are a
 * media's fields together with "date" (when it was watched, "yyyy-MM-dd HH:mm:ss") and "ci" (the
 * episode reached).
 */
public class HistoryResult {

    public static class HistoryItem {
        private final MediaInfo media;
        private final Calendar watchTime;
        private final int playCount;

        HistoryItem(MediaInfo media, Calendar watchTime, int playCount) {
            this.media = media;
            this.watchTime = watchTime;
            this.playCount = playCount;
        }

        /**
         * Null for an entry that is not an object or whose "date" cannot be read.
         */
        static HistoryItem fromJson(JSONObject object) {
            if (object == null) {
                return null;
            }
            try {
                Calendar watchTime = DateUtils.parseDate(object.getString("date"));
                int playCount = object.optInt("ci", 1);
                return new HistoryItem(MediaInfo.fromJson(object), watchTime, playCount);
            } catch (JSONException e) {
                Log.w("HistoryResult", "bad history item: " + e);
            } catch (ParseException e) {
                Log.w("HistoryResult", "bad history date: " + e);
            }
            return null;
        }

        public MediaInfo getMedia() {
            return media;
        }

        public Calendar getWatchTime() {
            return watchTime;
        }

        public int getPlayCount() {
            return playCount;
        }
    }

    private final List<HistoryItem> items = new ArrayList<HistoryItem>();

    /**
     * Null without a "data" array. Entries that fail to parse are kept as null items, so
     * getItem(i) follows the server's order.
     */
    public static HistoryResult fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        JSONArray array = object.optJSONArray("data");
        if (array == null) {
            return null;
        }
        HistoryResult result = new HistoryResult();
        for (int i = 0; i < array.length(); i++) {
            result.items.add(HistoryItem.fromJson(array.optJSONObject(i)));
        }
        return result;
    }

    public int getCount() {
        return items.size();
    }

    public HistoryItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
