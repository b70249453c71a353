/*
 * Builds a fastjson record of an install event, with state, way, reason and code at the top and an
 * app_info object describing the package. Nothing is built when the overview is null.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

public class InstallStatisticReporter {
    //state: start，例如，开始安装{state start}
    //success or fail
    //way
    //install 正常安装{way install}
    //update 覆盖安装{way update}
    //app_info
    //安装包的信息，格式为json
    //source
    //local
    //本地安装
    //dangbei
    //当贝市场
    //shafa
    //沙发
    //appStore
    //应用市场

    public static void reportInstall(String state, String way, String reason, String code, AppInfo.AppOverview appOverview) {
        if (appOverview == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", state);
        jsonObject.put("way", way);
        jsonObject.put("reason", reason);
        jsonObject.put("code", code);
        JSONObject appInfo = new JSONObject();
        appInfo.put("name", appOverview.getPackageName());
        appInfo.put("vsn", appOverview.getVersionName());
        String appName = TextUtils.isEmpty(appOverview.getAppName()) ? "default" : appOverview.getAppName();
        appInfo.put("app_name", appName);
        String typeStr;
        // For a local phone APK file, getInstallState is recorded as app_min_sdk and the source is
        // "local". Otherwise app_min_sdk is "-1" and the source comes from the type: 1 gives
        // dangbei, 3 gives shafa and any other gives appStore. An empty app name is stored as
        // "default".
        if (appOverview.isPhoneApkFile()) {
            appInfo.put("app_min_sdk", Integer.valueOf(appOverview.getInstallState()));
            typeStr = "local";
        } else {
            appInfo.put("app_min_sdk", "-1");
            if (appOverview.getType() == 1) {
                typeStr = "dangbei";
            } else if (appOverview.getType() == 3) {
                typeStr = "shafa";
            } else {
                typeStr = "appStore";
            }
        }
        appInfo.put("source", typeStr);
        appInfo.put("category", appOverview.getSourceFile());
        jsonObject.put("app_info", appInfo);
    }
}
