/*
 * Handles the list of apps installed on the connected device. Each package is matched against
 * AppHelper.KNOWN_APP_PACKAGES to collect source names, and each package is reported to
 * StatisticManager. What follows depends on whether the device supports PLAY_3RDVIDEO: if it does,
 * support is reported, a tip lists the sources, and each source name is marked in the app
 * preferences. UdtStatusListener2 passes it to AppHelper.queryInstalledApps.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fenrerex.assistant.video.favorhistory.VideoFeature;
import com.fenrerex.assistant.video.favorhistory.VideoSupport;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

import java.util.ArrayList;
import java.util.Iterator;

class PackageInfoCallback implements PackageInfosCallback {
  final MiboxRCWithPosterBannerActivity activity;

  PackageInfoCallback(MiboxRCWithPosterBannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPackageInfos(int errors, UDTPackageInfos infos) {
    // Nothing happens unless errors equals AppBaseActivity.STATE_NONE and the group holds at least
    // one package. infos itself must be non-null because getGroup is called on it.
    if (errors == AppBaseActivity.STATE_NONE && infos.getGroup() != null && infos.getGroup().size() > 0) {
      String TAG = "Nan";


      ArrayList<String> sourceNameList = new ArrayList(5);
      Iterator iterator = infos.getGroup().iterator();

      while (iterator.hasNext()) {
        UDTPackageInfo packageInfo = (UDTPackageInfo) iterator.next();
        Log.i(TAG, "pkg " + packageInfo.getPackageName());
        // Each known entry is read as a pair. Index 0 is the package name, compared without case,
        // and index 1 is the source name that gets collected. A package that matches two entries
        // adds both names.
        String[][] knownPackages = AppHelper.KNOWN_APP_PACKAGES;
        int count = knownPackages.length;

        for (int i = 0; i < count; ++i) {
          String[] info = knownPackages[i];
          if (info[0].equalsIgnoreCase(packageInfo.getPackageName())) {
            Log.i(TAG, " add pkg " + info[1]);
            sourceNameList.add(info[1]);
          }
        }
        StatisticManager.getInstance(activity.getBaseContext()).reportStatusSimple("Has3rdVideoAPP", packageInfo.getPackageName());
      }

      if (!VideoSupport.isSupported(this.activity.getConnectedDevice(), VideoFeature.PLAY_3RDVIDEO)) {
        Log.i(TAG, "Device don't support 3rdVideo");
        StatisticManager.getInstance(activity.getBaseContext()).reportStatusSimple("Support3rdVideo", "No");
      } else {
        StatisticManager.getInstance(activity.getBaseContext()).reportStatusSimple("Support3rdVideo", "Yes");
        // For example, sources A and B give "A,B". An empty list joins to an empty string, so no
        // tip and no NewSearch report follow.
        final String src = TextUtils.join(",", sourceNameList);
        if (src != null && !src.isEmpty()) {
          StatisticManager.getInstance(activity.getBaseContext()).reportStatus("NewFunctionNotify", "NewSearch");
          activity.runOnUiThread(new SourceUpdateTask(this, src));
        }
        SharedPreferences preferences = StorageUtil.getAppPreferences(activity.getBaseContext());
        Iterator nameIterator = sourceNameList.iterator();

        while (nameIterator.hasNext()) {
          String name = (String) nameIterator.next();
          // A name is written as true only when it is not already true, so each source seen once
          // stays true as a preference key.
          if (!preferences.getBoolean(name, false)) {
            preferences.edit().putBoolean(name, true).apply();
          }
        }
        StorageUtil.getAppPreferences(activity.getBaseContext()).getBoolean("has3rdVideo", false);

        Log.i(TAG, "Src " + src);
      }
    }

  }
}
