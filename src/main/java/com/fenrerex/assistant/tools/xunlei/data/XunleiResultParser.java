package com.fenrerex.assistant.tools.xunlei.data;

import com.fenrerex.assistant.tools.xunlei.data.model.DevSettingInfo;
import com.fenrerex.assistant.tools.xunlei.data.model.DownloadTaskInfo;
import com.fenrerex.assistant.tools.xunlei.data.model.DownloadVideoInfo;
import com.fenrerex.assistant.tools.xunlei.data.model.XunleiDeviceInfo;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the answers of the remote download service: a JSON object whose "rtn" is 0 on success
 * and whose "msg" tells why not; the data is read only on success. An answer that is no such
 * object gives code -1 and no data.
 */
public class XunleiResultParser {
    static final int PARSE_ERROR = -1;

    public static ApiResponse<Boolean> parseBooleanResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int rtn = json.getInt("rtn");
            return new ApiResponse<Boolean>(rtn, json.optString("msg"), rtn == 0);
        } catch (JSONException | NullPointerException e) {
            return new ApiResponse<Boolean>(PARSE_ERROR, String.valueOf(e.getMessage()), null);
        }
    }

    public static ApiResponse<XunleiDeviceInfo> parseDeviceInfo(String result) {
        return parse(result, json -> new XunleiDeviceInfo(json.getString("pid"), json.optString("code"),
                json.optBoolean("bound")));
    }

    public static ApiResponse<List<DownloadVideoInfo>> parseTaskList(String result) {
        return parse(result, json -> {
            List<DownloadVideoInfo> tasks = new ArrayList<DownloadVideoInfo>();
            JSONArray array = json.getJSONArray("tasks");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                DownloadVideoInfo task = new DownloadVideoInfo();
                task.taskId = item.getString("id");
                task.videoName = item.optString("name");
                task.downloadUrl = item.optString("url");
                task.state = item.optString("state");
                task.progress = item.optInt("progress");
                tasks.add(task);
            }
            return tasks;
        });
    }

    public static ApiResponse<DevSettingInfo> parseDevSettingInfo(String result) {
        return parse(result, json -> {
            DevSettingInfo info = new DevSettingInfo();
            info.downloadPath = json.optString("path");
            info.maxRunningTasks = json.optInt("maxRunning");
            return info;
        });
    }

    public static ApiResponse<DownloadTaskInfo> parseTaskInfo(String result) {
        return parse(result, json -> {
            DownloadTaskInfo info = new DownloadTaskInfo();
            info.url = json.optString("url");
            info.name = json.getString("name");
            info.size = json.optLong("size", -1);
            return info;
        });
    }

    /** Reads the data of a successful answer. */
    private interface DataReader<T> {
        T read(JSONObject json) throws JSONException;
    }

    private static <T> ApiResponse<T> parse(String result, DataReader<T> reader) {
        try {
            JSONObject json = new JSONObject(result);
            int rtn = json.getInt("rtn");
            return new ApiResponse<T>(rtn, json.optString("msg"), rtn == 0 ? reader.read(json) : null);
        } catch (JSONException | NullPointerException e) {
            return new ApiResponse<T>(PARSE_ERROR, String.valueOf(e.getMessage()), null);
        }
    }
}
