/*
 * Turns install result codes into user-facing tip strings or dialogs, maps installer error codes
 * onto those result codes, queries the TV's installed packages over UDT, and stores per-package
 * usage counts as JSON. getInstallTip is the central switch: most codes give a localized string
 * with the code appended, while a few open a dialog instead and return an empty string. Usage
 * counts go through the file "cached_used_count.json". saveUsedCount writes a "list" array of
 * pkgName/count objects, and loadUsedCount reads the same shape back; incrementUsedCount changes
 * the map between the two.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.fenrerex.assistant.tools.ToolSubActivity;
import com.xiaomi.mitv.assistantcommon.DeviceConnectHelper;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.AppBaseActivity;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;
import app.dialog.CustomAlertDialog;
import app.utils.ActivityChecker;
import com.evlerio.quasanix.common.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {
    /**
     * Codes passed to the callback of queryInstalledApps: package data received, request failed,
     * or a reply that did not parse into package infos.
     */
    public static int RESULT_SUCCESS = 0;
    public static int RESULT_FAILED = 4;
    public static int RESULT_EMPTY = 5;

    /**
     * Returns an empty string when appOverview is null, for codes 3 and 11, and for codes 1, 2,
     * 100, 101 and 103 when the app is not a special type, because those paths show a dialog or
     * nothing. A non-empty tip gets the code appended, e.g. result 4 gives the download-failed
     * text followed by "(4)". Unlisted codes, such as 50 from mapErrorCode, get the generic
     * install-failed text. On the dialog paths the context must be an Activity.
     */
    public static String getInstallTip(Context context, int result, AppInfo.AppOverview appOverview) {

        String showTip = "";

        if (appOverview == null) {
            return showTip;
        }

        String title = appOverview.getAppName();

        switch (result) {
            case 0:
                showTip = context.getResources().getString(R.string.app_error_connect_fail);
                break;
            case 1:
            case 2:
            case 100:
            case 101:
            case 103:
                // Special-type apps get a plain failure tip naming the app; all others get the
                // install dialog built with the same code, and the tip stays empty.
                if (appOverview.isSpecialType()) {
                    showTip = context.getResources().getString(R.string.app_download_failed, title);
                } else {
                    showInstallDialog(context, appOverview, result);
                }
                break;
            case 3:
                break;
            case 4:
                showTip = context.getResources().getString(R.string.app_download_failed_1);
                break;
            case 5:
                showTip = context.getResources().getString(R.string.app_install_failed, title);
                break;
            case 6:
                showTip = context.getResources().getString(R.string.app_error_install_parse_fail);
                break;
            case 7:
                showTip = context.getResources().getString(R.string.app_install_failed, title);
                break;
            case 8:
                showTip = context.getResources().getString(R.string.app_error_install_verification_fail);
                break;
            case 9:
                showTip = context.getResources().getString(R.string.app_install_failed, title);
                break;
            case 10:
                showTip = context.getResources().getString(R.string.app_error_install_sdcard_not_available);
                break;
            // Opens the clean-up dialog instead of returning text; mapErrorCode sends -4 here.
            case 11: {
                // 清理空间弹窗
                showCleanDialog(context);
                break;
            }
            case 12:
                showTip = context.getResources().getString(R.string.app_install_failed, title);
                break;
            case 13:
                showTip = context.getResources().getString(R.string.app_install_failed_simple);
                break;
            case 14:
                showTip = context.getResources().getString(R.string.app_error_nonsystem_app_sign_not_match);
                break;
            case 15:
                showTip = context.getResources().getString(R.string.app_uninstall_failed, title);
                break;
            case 16:
                showTip = context.getResources().getString(R.string.app_downloading);
                break;
            case 17:
                showTip = context.getResources().getString(R.string.app_installed);
                break;
            case 18:
                showTip = context.getResources().getString(R.string.app_install_failed_simple);
                break;
            default:
                showTip = context.getResources().getString(R.string.app_install_failed_simple);
                break;
        }

        // The code suffix is added only to non-empty tips, so the dialog and no-tip paths still
        // return an empty string.
        if (!TextUtils.isEmpty(showTip)) {
            showTip = showTip + "(" + result + ")";
        }
        Logger.log("AppHelper", "intall " + title + " showTip  " + showTip + ", code : " + result);
        return showTip;
    }

    /**
     * The first call for a package stores 0 rather than 1, and each later call adds one, so after
     * three calls the stored value is 2.
     */
    public static void incrementUsedCount(Map<String, Integer> countMap, String pkgName) {
        Integer count = countMap.get(pkgName);
        if (count != null) {
            count = Integer.valueOf(count.intValue() + 1);
        } else {
            count = 0;
        }
        countMap.put(pkgName, count);
    }

    /**
     * Returns an empty map when the file is absent or is not read as a JSON object. Entries
     * without "count" load as -1. If parsing fails partway, the entries read before the failure
     * are kept, because the map is returned after the catch.
     */
    public static Map<String, Integer> loadUsedCount(Context context) {
        final JSONObject jObj = StorageUtil.readJsonFile(context, "cached_used_count.json");
        Map<String, Integer> map = new HashMap<String, Integer>(8);
        if (jObj != null) {
            new StringBuilder("json ").append(jObj.toString());
            try {
                // A top-level object without a "list" array throws here, and the catch turns that
                // into an empty map.
                JSONArray appList = jObj.getJSONArray("list");
                int count = appList.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jObj2 = appList.getJSONObject(i);
                    String pkg = jObj2.optString("pkgName");
                    int c = jObj2.optInt("count", -1);
                    map.put(pkg, c);
                    new StringBuilder().append(pkg).append(" ").append(c);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static void queryInstalledApps(UDTClientManager udtClientManager, final AppBaseActivity.UdtPackageInfosCallback callback) {
        udtClientManager.getMethodInvoker().getInstalledPackages(new UDTClientManagerImpl.UDTCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject, byte[] attachment) {
                // A reply that does not parse into package infos is reported as RESULT_EMPTY with
                // null data, not as a failure.
                UDTPackageInfos infos = UDTPackageInfos.CREATOR.fromJSONObject(jsonObject);
                if (infos != null) {
                    new StringBuilder().append("UDTPackageInfos: ").append(infos.toJSONObject());
                    // The callback receives the result of parsing the serialized form a second
                    // time, not the instance parsed from the reply.
                    UDTPackageInfos copy = UDTPackageInfos.CREATOR.fromJSONObject(infos.toJSONObject());
                    //Safe copy
                    callback.onResult(RESULT_SUCCESS, copy);

                } else {
                    callback.onResult(RESULT_EMPTY, null);
                }
            }

            @Override
            public void onFailed(JSONObject jsonObject, String s) {
                new StringBuilder().append("queryInstalledApp failed: ").append(s);
                callback.onResult(RESULT_FAILED, null);
            }

            @Override
            public void onProgressUpdate(int page, int total) {

            }
        }, false, null, 30000);
    }

    /**
     * Each map entry becomes one object in the "list" array, the layout loadUsedCount expects;
     * with a HashMap the array order is not fixed. If a put throws, the exception is printed and
     * whatever was built is still written. An object that lacks "list" later loads as an empty
     * map.
     */
    public static void saveUsedCount(Context context, Map<String, Integer> countMap) {
        JSONObject jObj = new JSONObject();
        JSONArray appArray = new JSONArray();
        try {
            Set<String> keys = countMap.keySet();
            for (String pkg : keys) {
                JSONObject jObj2 = new JSONObject();
                jObj2.put("pkgName", pkg);
                jObj2.put("count", countMap.get(pkg));
                appArray.put(jObj2);
            }
            jObj.put("list", appArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StorageUtil.writeTextFile(context, "cached_used_count.json", jObj.toString());
    }



    /**
     * Does nothing for a null context or one that ActivityChecker rejects. A non-Activity context
     * throws ClassCastException at the cast. When a device is connected, onClear opens
     * ToolSubActivity and passes the clean label drawable id as the UI_TYPE extra.
     */
    private static void showCleanDialog(Context context) {
        if (context == null || !ActivityChecker.isActivityValid((Activity) context)) return;
        new CustomAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_install_dialog_title))
                .setPositiveText(context.getString(R.string.app_install_dialog_btn_cancel))
                .setNegativeText(context.getString(R.string.app_install_dialog_clean))
                .setMessage(context.getString(R.string.app_install_dialog_clean_msg))
                .setListener(new CustomAlertDialog.DialogClickListener() {
                    @Override
                    public void onClear() {
                        if (DeviceConnectHelper.checkDeviceConnected(((Activity) context))) {
                            Intent intent = new Intent(context, ToolSubActivity.class);
                            intent.putExtra("UI_TYPE", R.drawable.ic_clean_label);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create()
                .show();
    }

    /**
     * The dialog action goes to InstallDialogListener, which keeps the overview and error code for
     * the follow-up request and its statistics.
     */
    private static void showInstallDialog(final Context context,
                                          AppInfo.AppOverview appOverview,
                                          final int errorCode) {
        if (appOverview == null) return;
        new CustomAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_install_dialog_title))
                .setPositiveText(context.getString(R.string.app_install_dialog_btn_cancel))
                .setNegativeText(context.getString(R.string.app_install_dialog_install))
                .setMessage(context.getString(R.string.app_install_dialog_qing_install))
                .setListener(new InstallDialogListener(context, appOverview, errorCode))
                .create()
                .show();
    }

    // Maps a package installer error code to the code handled by getInstallTip
    public static int mapErrorCode(int  errno) {
        // Listed codes are folded into getInstallTip codes. For example, -4 becomes 11 (the
        // clean-up dialog) and -104 becomes 14, while -25 and -12 become 50, which getInstallTip
        // handles in its default branch. Any other value, positive ones included, comes back
        // unchanged, so 5 stays 5.
        switch (errno) {
            case -113:
            case -107:
            case -108:
            case -109:
            case -101:
            case -102:
            case -103:
                errno = 6;
                break;
            case -25:
            case -12:
                errno = 50;
                break;
            case -9:
                errno = 9;
                break;
            case -4:
                errno = 11;
                break;
            case -22:
            case -21:
                errno = 8;
                break;

            case -18:
            case -19:
            case -20:
                errno = 10;
                break;
            case -104:
                errno = 14;
                break;
            default:
                break;
        }
        return errno;
    }
}
