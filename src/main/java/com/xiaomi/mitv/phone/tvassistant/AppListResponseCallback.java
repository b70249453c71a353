/*
 * Handles a one-shot app list reply: it hides loading, reads the JSON string under key result,
 * parses its apps array into overviews and passes a non-empty list to the activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;

import com.xiaomi.mitv.socialtv.common.net.app.Callback;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

import java.util.List;

import org.json.JSONObject;

class AppListResponseCallback implements Callback {

	final AppCategoryListActivity activity;

	AppListResponseCallback(AppCategoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Bundle result) {
		activity.hideLoading();
		// A null bundle, a null parse result or onError shows result code 3. An empty list, or any
		// exception thrown while parsing, shows code 1.
		if (result != null) {
			try {
				String apps = result.getString("result");
				JSONObject obj = new JSONObject(apps);
				List<AppInfo.AppOverview> overviews = AppJsonParser
						.parseAppOverviewArray(obj.getJSONArray("apps"));
				if (overviews == null) {
					activity.showFailedResult(3);
				} else {
					if (overviews.size() == 0) {
						activity.showFailedResult(1);
					} else {
						activity.onAppOverviewsLoaded(overviews);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.showFailedResult(1);
			}
		} else {
			activity.showFailedResult(3);
		}
	}

	@Override
	public void onError(String msg) {
		activity.hideLoading();
		activity.showFailedResult(3);
	}

}
