/*
 * Static lookups keyed by package name: a short-name table searched in order without regard to
 * case, and a drawable map filled once in the static initializer and matched exactly. A miss gives
 * "" and 0 respectively.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.xiaomi.mitv.assistantcommon.R;

import java.util.HashMap;
import java.util.Map;

public class SystemAppIcons {
    /**
     * Each row is {package, short name}; the first matching row wins.
     */
    public static final String[][] shortNameByPackage = {
            {"com.moretv.android","tvmore"},
            {"net.myvst.v2","vst"},
            {"com.luxtone.tuzi3","tuzv"},
            {"com.molitv.android","moli"},
            {"com.fanshi.tvbrowser","tvapk"},
            {"com.youku.tv.ykew","youku"}
    };

    /**
     * A null packageName matches nothing, because equalsIgnoreCase(null) is false.
     */
    public static String getShortName(String packageName){
        for(String[] pair:shortNameByPackage){
            if(pair[0].equalsIgnoreCase(packageName)){
                return pair[1];
            }
        }
        return "";
    }

    public static Map<String, Integer> iconByPackage = new HashMap<String, Integer>();
    public static IconMapListener callback;
    static{
        iconByPackage.put("com.evlerio.cloudalbum", R.drawable.app_system_clouda);
        iconByPackage.put("com.xiaomi.mitv.settings",R.drawable.app_system_setting);
        iconByPackage.put("com.xiaomi.mitv.handbook.zh.cn",R.drawable.app_system_dianshishouce);
        iconByPackage.put("com.xiaomi.mimusic",R.drawable.app_system_wangluodiantai);
        iconByPackage.put("com.xiaomi.tv.gallery",R.drawable.app_system_shishanghuabao);
        iconByPackage.put("com.xiaomi.mitv.wfd",R.drawable.app_system_wuxianxianshi);
        iconByPackage.put("com.xiaomi.mitv.systemui",R.drawable.app_system_messagecenter);
        iconByPackage.put("com.xiaomi.mitv.mediaexplorer", R.drawable.app_system_mediaexplorer);
        iconByPackage.put("com.cmcm.cleanmaster.tv", R.drawable.app_system_liebao);
    }

    public interface IconMapListener{

    }

    /**
     * A null or unknown package gives 0, which Android never uses as a resource id, so callers can
     * test for it.
     */
    public static int getIconRes(String packageName){
        if(packageName != null && iconByPackage.containsKey(packageName)){
            return iconByPackage.get(packageName);
        }else{
            return 0;
        }
    }

    public static void setCallback(IconMapListener callback) {
        SystemAppIcons.callback = callback;
    }

    /**
     * Agrees with getIconRes: true exactly when that method returns a non-zero id.
     */
    public static boolean hasIcon(String packageName){
        return packageName!=null && iconByPackage.containsKey(packageName);
    }
}
