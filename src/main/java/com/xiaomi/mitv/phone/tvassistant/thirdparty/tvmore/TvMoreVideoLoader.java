/*
 * Loads lists of video entries from a remote service and keeps each raw JSON response in a file
 * under the app's cache directory, named from the request URL and treated as valid for six hours.
 * loadPrograms and loadSubject both try the cached file first, parse it, and only when that gives
 * null or an empty list request the URL through ApiClient, parse again and save the response if it
 * produced at least one entry. loadMovies and loadTvSeries are wrappers that fix the content and
 * type parameters of loadPrograms. Parsing turns each JSON item into a TVMoreVideoInfo.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty.tvmore;

import android.content.Context;

import com.fenrerex.assistant.video.model.TVMoreVideoInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvMoreVideoLoader {

    /**
     * Creates the folder on demand; the mkdirs result is ignored, so callers check exists() again
     * themselves.
     */
    private static File getCacheFolder(Context context) {
        String root = context.getCacheDir().getAbsolutePath();
        File cacheFolder = new File(root + "/tvmcache");
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        return cacheFolder;
    }

    /**
     * Returns null when the folder or file is missing, when the file is older than six hours, or
     * when its text does not parse as a JSON object.
     */
    public static JSONObject loadCachedJson(Context context, String url) {
        JSONObject storedJson = null;
        File cacheFolder = getCacheFolder(context);
        if (cacheFolder == null || !cacheFolder.exists()) {
            return storedJson;
        }
        File cache = new File(cacheFolder.getAbsolutePath() + "/" + ApiClient.encodeFileName(url));
        if (!cache.exists()) {
            return storedJson;
        }

        // cached responses expire after six hours
        long time = 6 * 60 * 60 * 1000;

        // Age is measured from the file's last-modified time, which saveCachedJson resets on every
        // write. For example, a file written seven hours ago gives 25,200,000 ms, which exceeds
        // 21,600,000, so the file is deleted.
        long et = System.currentTimeMillis() - cache.lastModified();
        new StringBuilder().append("et = ").append(et / 60000).append("min; time = ").append(time / 60000).append("min");

        if(et > time) {
            cache.delete();
            return null;
        }

        StringBuffer jsonString = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(cache)));
            jsonString = new StringBuffer();
            String line =  "";
            // readLine strips line breaks, so lines are joined with nothing between them; this
            // still parses as JSON because newlines inside JSON strings are escaped.
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        // After a read error the buffer may hold only part of the file; the parse then fails and
        // null is returned.
        if (jsonString != null) {
            try {
                storedJson = new JSONObject(jsonString.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return storedJson;
    }

    public static ArrayList<TVMoreVideoInfo> loadMovies(Context context,  String movie, int page, int pageSize) {
        String type = "3";
        String mediaType = "movie";
        // Only page is forwarded; the page size comes from the URL built in loadPrograms.
        return loadPrograms(context, mediaType, movie, page, type);
    }

    public static ArrayList<TVMoreVideoInfo> loadSubject(Context context, String subjectCode) {
        String url = String.format("http://vod.tvmore.com.cn/Service/V2/Subject?code=%s", subjectCode);
        ArrayList<TVMoreVideoInfo> videoInfos = null;
        JSONObject storedJson = loadCachedJson(context, url);
        // A cached response that parses to an empty list is treated like a cache miss, so the
        // network is tried.
        if (storedJson != null) {
            videoInfos = parseSubject(storedJson);
        }

        if(videoInfos == null || videoInfos.size() ==0) {
            storedJson = ApiClient.requestJson(url);
            videoInfos = parseSubject(storedJson);

            // Saving only non-empty results keeps empty or failed responses from being cached for
            // six hours.
            if (videoInfos != null && videoInfos.size() > 0) {
                saveCachedJson(context, storedJson, url);
            }
        }


        return videoInfos;
    }

    public static ArrayList<TVMoreVideoInfo> loadTvSeries(Context context, String programCode, int pageNo) {
        String type = "1";
        String mediaType = "tv";
        return loadPrograms(context, mediaType, programCode, pageNo, type);
    }

    public static ArrayList<TVMoreVideoInfo> loadPrograms(Context context, String category, String programCode, int pageNo, String type) {
        // The page size is fixed at 30; VideoCategoryFragment compares result sizes against this
        // number to decide whether more pages exist.
        String url = String.format("http://vod.tvmore.com.cn/Service/V2/queryPrograms?contentType=%s&code=%s&pageSize=30&pageIndex=%d&type=%s",
                category, programCode, pageNo, type);


        // Codes containing "1_tv_area" use the container endpoint, whose URL has no type
        // parameter.
        if (programCode.contains("1_tv_area")) {
            url = String.format("http://vod.tvmore.com.cn/Service/V2/container?contentType=%s&code=%s&pageSize=30&pageIndex=%d",
                    category, programCode, pageNo);
        }

        ArrayList<TVMoreVideoInfo> videoInfos = null;
        JSONObject storedJson = loadCachedJson(context, url);
        if(storedJson != null) {
            videoInfos = parsePrograms(storedJson);
        }
        if(videoInfos == null || videoInfos.size() ==0) {
            storedJson = ApiClient.requestJson(url);
            videoInfos = parsePrograms(storedJson);

            if (videoInfos != null && videoInfos.size() > 0) {
                saveCachedJson(context, storedJson, url);
            }
        }
        return videoInfos;
    }

    /**
     * Returns null only for null input. Otherwise a missing key or a bad element stops parsing,
     * and the entries read up to that point are returned, possibly none.
     */
    public static ArrayList<TVMoreVideoInfo> parseSubject(JSONObject json) {
        if(json == null) {
            return null;
        }

        ArrayList<TVMoreVideoInfo> list = new ArrayList<TVMoreVideoInfo>();
        try {
            JSONObject subjectJson = json.getJSONObject("subject");
            JSONArray subjectItemJson = subjectJson.getJSONArray("subjectItems");
            // Only the first group in subjectItems is read; any later groups are ignored.
            JSONObject firstObjJson = (JSONObject) subjectItemJson.get(0);
            JSONArray firstObjArray = firstObjJson.getJSONArray("items");

            for(int i = 0; i < firstObjArray.length(); ++i) {
                JSONObject obj = firstObjArray.getJSONObject(i);
                TVMoreVideoInfo info = TVMoreVideoInfo.createFromSubject(obj);
                list.add(info);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return list;
    }

    private static ArrayList<TVMoreVideoInfo> parsePrograms(JSONObject json) {
        if (json == null) {
            return null;
        }

        ArrayList<TVMoreVideoInfo> list = new ArrayList<TVMoreVideoInfo>();
        try {
            JSONArray dataArray = json.getJSONArray("data");
            JSONObject dataJson = dataArray.getJSONObject(0);
            // getString and getInt throw when these keys are absent, so a response without title
            // or pageCount yields an empty list even if it has items.
            String title = dataJson.getString("title");
            int totalPage = dataJson.getInt("pageCount");
            JSONArray infos = dataJson.getJSONArray("items");
            if(infos != null && infos.length() > 0) {
                for (int i = 0; i < infos.length(); i++) {
                    JSONObject obj = infos.getJSONObject(i);
                    TVMoreVideoInfo info = TVMoreVideoInfo.createFromJson(obj);
                    list.add(info);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Expects a non-null jsonObject: only IOException is caught, so a null argument throws from
     * toString. The loaders call this only after a successful non-empty parse.
     */
    public static void saveCachedJson(Context context, JSONObject jsonObject, String url) {
        File cacheFolder = getCacheFolder(context);
        if (cacheFolder == null || !cacheFolder.exists()) {
            return;
        }
        File cache = new File(cacheFolder.getAbsolutePath() + "/" + ApiClient.encodeFileName(url));
        if (cache.exists()) {
            cache.delete();
        }
        FileOutputStream output = null;
        try {
            cache.createNewFile();
            output = new FileOutputStream(cache);
            // Uses the platform default charset, the same one the InputStreamReader in
            // loadCachedJson uses to read the file back.
            output.write(jsonObject.toString().getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {

                }
            }
        }
    }
}
