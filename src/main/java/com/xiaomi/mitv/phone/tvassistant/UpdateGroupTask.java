/*
 * Background task that writes the group from the package infos into the app cache under the
 * current device id. It does nothing when the cache or the infos are null, and it returns no
 * result.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;

import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

public class UpdateGroupTask extends AsyncTask<Void, Void, Void> {

	final AppBaseActivity activity;
	UDTPackageInfos infos;

	public UpdateGroupTask(AppBaseActivity activity, UDTPackageInfos infos) {
		this.activity = activity;
		this.infos = infos;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (activity.getAppCache() != null && infos != null) {
			activity.getAppCache().updateGroup(activity.getCurrentDeviceId(), infos.getGroup());
		}
		return null;
	}

}
