/*
 * Receives the list of apps installed on the TV, matches each package against a table of known
 * video apps and reports every package to statistics. Without third-party video support the
 * new-search badge is hidden; otherwise the matched names are saved as a comma-separated list, a
 * badge and dialog are shown on the UI thread, and each name gets a true flag in the app
 * preferences. A non-success code or an empty group does nothing.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fenrerex.assistant.video.util.DeviceFeature;
import com.fenrerex.assistant.video.util.FeatureChecker;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects the known video apps installed on the TV and offers the new search when supported.
 */
class InstalledAppsCallback implements PackageInfosCallback {
    final MainActivityV2 activity;

    InstalledAppsCallback(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void onResult(int i, UDTPackageInfos udtpackageinfos) {
        // Any other result code, a null group or an empty group ends the call with no statistics
        // and no UI change.
        if (i == AppBaseActivity.STATE_NONE && udtpackageinfos.getGroup() != null && udtpackageinfos.getGroup().size() > 0) {
            ArrayList arraylist = new ArrayList(5);
            Iterator iterator = udtpackageinfos.getGroup().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                UDTPackageInfo udtpackageinfo = (UDTPackageInfo) iterator.next();
                Log.i("Nan", (new StringBuilder()).append("pkg ").append(udtpackageinfo.getPackageName()).toString());
                // Each row pairs a package name in column 0 with an app name in column 1; rows
                // match by package name ignoring case.
                String as[][] = AppHelper.KNOWN_APP_PACKAGES;
                int j = as.length;
                for (int k = 0; k < j; k++) {
                    String as1[] = as[k];
                    // A row named tvos counts only when the current device supports PLAY_TAIJIE;
                    // if two rows share a name and both packages are installed, that name is added
                    // twice.
                    if ((!as1[1].equalsIgnoreCase("tvos") || FeatureChecker.isSupported(activity.getCurrentDevice(), DeviceFeature.PLAY_TAIJIE)) && as1[0].equalsIgnoreCase(udtpackageinfo.getPackageName())) {
                        Log.i("Nan", (new StringBuilder()).append(" add pkg ").append(as1[1]).toString());
                        arraylist.add(as1[1]);
                    }
                }

                StatisticManager.getInstance(activity.getBaseContext()).reportStatusSimple("Has3rdVideoAPP", udtpackageinfo.getPackageName());
            } while (true);
            // The feature check comes after the loop, so every package is reported even on devices
            // that cannot use the matches.
            if (!FeatureChecker.isSupported(activity.getCurrentDevice(), DeviceFeature.PLAY_3RDVIDEO)) {
                Log.i("Nan", "Device don't support 3rdVideo");
                StatisticManager.getInstance(activity.getBaseContext()).reportStatusSimple("Support3rdVideo", "No");
                activity.runOnUiThread(new HideSearchPointRunnable(this));
            } else {
                StatisticManager.getInstance(activity.getBaseContext()).reportStatusSimple("Support3rdVideo", "Yes");
                String s2 = TextUtils.join(",", arraylist);
                // The joined string is empty only when nothing matched, and then no list is stored
                // and no badge or dialog appears; for example, matches a and b give "a,b".
                if (s2 != null && !s2.isEmpty()) {
                    StorageUtil.getAppPreferences(activity.getBaseContext()).edit().putString("cpList", s2).apply();
                    StatisticManager.getInstance(activity.getBaseContext()).reportStatus("NewFunctionNotify", "NewSearch");
                    // Visibility 0 is View.VISIBLE, so the badge is shown along with the dialog
                    // for the joined names.
                    activity.runOnUiThread(new ShowSearchPointRunnable(this, 0, s2));
                }
                SharedPreferences sharedpreferences = StorageUtil.getAppPreferences(activity.getBaseContext());
                Iterator iterator1 = arraylist.iterator();
                do {
                    if (!iterator1.hasNext()) {
                        Log.i("Nan", (new StringBuilder()).append("Src ").append(s2).toString());
                        return;
                    }
                    String s3 = (String) iterator1.next();
                    // Marks each matched app name as seen; names already true are not written
                    // again.
                    if (!sharedpreferences.getBoolean(s3, false)) {
                        sharedpreferences.edit().putBoolean(s3, true).apply();
                    }
                } while (true);
            }
        }
    }
}
