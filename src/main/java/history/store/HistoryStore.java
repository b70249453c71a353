/*
 * Keeps a short list of strings as a JSON array in one app-private file. loadHistory reads and
 * parses the file on the calling thread and keeps at most its first 20 elements. saveHistory trims
 * the caller's list and writes it later on a pool thread, so a load made just after a save may
 * still read the older contents.
 */
package history.store;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.util2.ThreadPools;

import org.json.JSONArray;

public class HistoryStore {
    public static ArrayList<String> loadHistory(Context context) {
        // Any failure, such as a missing file or text that is not a JSON array, is caught below,
        // and the list is returned empty.
        ArrayList<String> ret = new ArrayList<String>(6);
        try {
            FileInputStream fis = context.openFileInput("history_app_file");
            try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder buf = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                buf.append(line);
            }
            String content = buf.toString();

            JSONArray array = new JSONArray(content);
            int len = array.length();
            if (len > 20) {
                len = 20;
            }
            for (int i = 0; i < len; ++i) {
                String item = array.optString(i, null);
                if (item != null) {
                    ret.add(item);
                }
            }
            } finally {
                fis.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public static void saveHistory(final Context context, final List<String> history) {
        // Only the last element is dropped, and it is removed from the caller's own list: 21
        // entries become 20, but 23 become 22, and all 22 are written.
        if (history.size() > 20) {
            history.remove(history.size() - 1);
        }
        // The list is turned into JSON when the task runs, not now, so any edits made to it before
        // then are what reach the file.
        ThreadPools.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String content = new JSONArray(history).toString();
                    FileOutputStream fos = context.openFileOutput("history_app_file", Context.MODE_PRIVATE);
                    try {
                        fos.write(content.getBytes());
                    } finally {
                        fos.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

}
