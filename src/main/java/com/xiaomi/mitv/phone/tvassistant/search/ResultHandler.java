/*
 * Processes the list of packages installed on the TV: each package name is matched against
 * AppHelper.KNOWN_APP_PACKAGES, whose entries pair a package name at index 0 with a key at index
 * 1, and the matching keys are collected. When the device supports third-party video, the keys are
 * joined into activity.thirdVideoKey and saved as the support_3rd_video preference, which
 * HotVideoTask later reads.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.text.TextUtils;
import android.util.Log;

import com.fenrerex.assistant.video.favorhistory.FeatureSupport;
import com.fenrerex.assistant.video.favorhistory.PlayFeature;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.AppBaseActivity;
import com.xiaomi.mitv.phone.tvassistant.PackageInfosCallback;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfo;
import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

import java.util.ArrayList;

class ResultHandler implements PackageInfosCallback {
	final SearchPageActivity activity;
	
	ResultHandler(SearchPageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPackageInfos(int stateCode, UDTPackageInfos infos) {
		Log.i("SearchPageActivity", "onResult code:" + stateCode);
		// Only a STATE_NONE result with a non-empty group is processed; any other code or an empty
		// group leaves thirdVideoKey and the preference unchanged.
		if (stateCode == AppBaseActivity.STATE_NONE && infos.getGroup() != null && infos.getGroup().size() != 0) {
			ArrayList<String> receivedPkgs = new ArrayList<String>(5);

			for (UDTPackageInfo info : infos.getGroup()) {
				Log.i("Robin", "pkg " + info.getPackageName());
				for (String[] knownPkg : AppHelper.KNOWN_APP_PACKAGES) {
					// Entries keyed tvos are skipped unless PLAY_TAIJIE is supported; the feature
					// check repeats for each package.
					if (knownPkg[1].equalsIgnoreCase("tvos")) {
						if (!FeatureSupport.isSupported(activity.getAppContext(), PlayFeature.PLAY_TAIJIE)) {
							continue;
						}
					}
					if (knownPkg[0].equalsIgnoreCase(info.getPackageName())) {
						Log.i("Robin", " add pkg " + knownPkg[1]);
						receivedPkgs.add(knownPkg[1]);
					}
				}
				StatisticManager.getInstance(
						activity.getBaseContext()).reportStatusSimple(
						"Has3rdVideoAPP", info.getPackageName());
			}

			if (!FeatureSupport.isSupported(activity.getAppContext(), PlayFeature.PLAY_3RDVIDEO)) {
				Log.i("Robin", "Device don't support 3rdVideo");
				StatisticManager.getInstance(
						activity.getBaseContext()).reportStatusSimple(
						"Support3rdVideo", "No");
			} else {
				StatisticManager.getInstance(
						activity.getBaseContext()).reportStatusSimple(
						"Support3rdVideo", "Yes");
				activity.thirdVideoKey = TextUtils.join(",", receivedPkgs);
				Log.i("Robin", "Src " + activity.thirdVideoKey);
				// With no matches the key becomes an empty string while the stored preference
				// keeps its earlier value; with matched keys a and b it becomes a,b.
				if (receivedPkgs.size() > 0) {
					StorageUtil.getAppPreferences(activity.getBaseContext())
							.edit().putString("support_3rd_video",
									activity.thirdVideoKey).commit();
				}
				activity.updateHint();
			}
		}
	}
}
