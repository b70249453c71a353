/*
 * Keeps a recent-history list of strings as a JSON array in an app-private file. saveHistory
 * serializes the list on a background pool and overwrites the file. loadHistory reads it back
 * synchronously and keeps at most the first 20 entries.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.history;

import android.content.Context;

import app.util2.ThreadPools;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HistoryStore {

    private static final String RECENT_HISTORY_FILENAME = "history_app_file";
    private static final int MAX_HISTORY_RECORD_COUNT = 20;

    public static ArrayList<String> loadHistory(Context context) {
        ArrayList<String> histories = new ArrayList(6);
        try {
            FileInputStream in = context.openFileInput(RECENT_HISTORY_FILENAME);
            try {
            BufferedReader inputReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder historyBuilder = new StringBuilder();
            String line;
            // Lines are joined with no separator, which is enough for a JSON array to parse.
            while ((line = inputReader.readLine())!= null) {
                historyBuilder.append(line);
            }
            String history = historyBuilder.toString();
            JSONArray jsonArray = new JSONArray(history);
            int historyLen = jsonArray.length();
            // Caps the result at 20 even if the file holds more; for example, 25 stored entries
            // give the first 20.
            if (historyLen > MAX_HISTORY_RECORD_COUNT) {
                historyLen = MAX_HISTORY_RECORD_COUNT;
            }
            for (int i = 0; i < historyLen; i++) {
                // A null fallback lets entries with no string value be skipped rather than added.
                String query = jsonArray.optString(i, null);
                if (query != null) {
                    histories.add(query);
                }
            }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return histories;
    }

    public static void saveHistory(final Context context, final List<String> history) {
        // Removes only the last entry, and only once, from the caller's own list, so that list
        // must be mutable; 21 entries become 20.
        if (history.size() > MAX_HISTORY_RECORD_COUNT) {
            history.remove(history.size() - 1);
        }

        ThreadPools.executeInCache(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is read when the task runs, not at call time.
                    JSONArray jsonArray = new JSONArray(history);
                    String data = jsonArray.toString();
                    // MODE_PRIVATE replaces the whole file on each save.
                    FileOutputStream outputStream = context.openFileOutput(RECENT_HISTORY_FILENAME,
                            Context.MODE_PRIVATE);
                    try {
                        outputStream.write(data.getBytes());
                    } finally {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



}
