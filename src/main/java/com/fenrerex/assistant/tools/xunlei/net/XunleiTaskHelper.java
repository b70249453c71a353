package com.fenrerex.assistant.tools.xunlei.net;

import android.content.Context;

import com.fenrerex.assistant.tools.xunlei.data.XunleiResultParser;
import com.fenrerex.assistant.tools.xunlei.data.model.DevSettingInfo;
import com.fenrerex.assistant.tools.xunlei.data.model.DownloadTaskInfo;
import com.fenrerex.assistant.tools.xunlei.data.model.DownloadVideoInfo;
import com.xiaomi.mitv.phone.tvassistant.network.response.ApiResponse;

import java.util.List;

/**
 * The download tasks of a bound TV (peer id pid) with the remote download service. Task lists are
 * named by their key: "downloading" (running and paused) or "downloaded". Tasks are passed as a
 * comma separated list of task ids.
 */
public class XunleiTaskHelper {

    public static void listTasks(Context context, String pid, String key, int pos,
            RequestCallback<ApiResponse<List<DownloadVideoInfo>>> callback) {
        new ServiceRequest<List<DownloadVideoInfo>>(context, "/list",
                new String[]{"pid", pid, "type", key, "pos", String.valueOf(pos)}, callback) {
            @Override
            protected ApiResponse<List<DownloadVideoInfo>> parseResponse(String result) {
                return XunleiResultParser.parseTaskList(result);
            }
        }.execute();
    }

    public static void startTasks(Context context, String token, String pid, String tasks,
            RequestCallback<ApiResponse<Boolean>> callback) {
        new TaskStartRequest(context, token, pid, tasks, callback).execute();
    }

    public static void pauseTasks(Context context, String pid, String tasks,
            RequestCallback<ApiResponse<Boolean>> callback) {
        new ServiceRequest<Boolean>(context, "/pause", new String[]{"pid", pid, "tasks", tasks}, callback) {
            @Override
            protected ApiResponse<Boolean> parseResponse(String result) {
                return XunleiResultParser.parseBooleanResult(result);
            }
        }.execute();
    }

    public static void getDevSettingInfo(Context context, String pid,
            RequestCallback<ApiResponse<DevSettingInfo>> callback) {
        new ServiceRequest<DevSettingInfo>(context, "/settings", new String[]{"pid", pid}, callback) {
            @Override
            protected ApiResponse<DevSettingInfo> parseResponse(String result) {
                return XunleiResultParser.parseDevSettingInfo(result);
            }
        }.execute();
    }

    /** What the service finds behind the address url, before a task is made of it. */
    public static void getTaskInfo(Context context, String url,
            RequestCallback<ApiResponse<DownloadTaskInfo>> callback) {
        new ServiceRequest<DownloadTaskInfo>(context, "/urlinfo", new String[]{"url", url}, callback) {
            @Override
            protected ApiResponse<DownloadTaskInfo> parseResponse(String result) {
                return XunleiResultParser.parseTaskInfo(result);
            }
        }.execute();
    }

    /** Makes a download task on the TV from the address url, saved under name. */
    public static void createTask(Context context, String pid, String url, String name,
            RequestCallback<ApiResponse<Boolean>> callback) {
        new ServiceRequest<Boolean>(context, "/createTask", new String[]{"pid", pid, "url", url, "name", name}, callback) {
            @Override
            protected ApiResponse<Boolean> parseResponse(String result) {
                return XunleiResultParser.parseBooleanResult(result);
            }
        }.execute();
    }
}
