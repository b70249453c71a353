package com.lanmera.xwebview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供给网页的应用与设备参数
 */
public class AppParams {

    /**
     * 读不到应用信息时返回 null
     */
    public static Map<String, String> buildHeaders(Context context) {
        if (context == null) {
            return null;
        }
        Map<String, String> headers = new HashMap<>(16);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            headers.put("package", info.packageName);
            headers.put("versionCode", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        headers.put("model", Build.MODEL);
        headers.put("os_version", Build.VERSION.RELEASE);
        return headers;
    }
}
