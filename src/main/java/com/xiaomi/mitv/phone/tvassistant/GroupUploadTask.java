/*
 * Uploads a package group to the TV on a background thread, using the activity's app manager and
 * TV port.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;

import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

public class GroupUploadTask extends AsyncTask<Void, Void, Void> {
    final ApkFileBaseActivity activity;
    UDTPackageInfos packageInfos;
    public GroupUploadTask(ApkFileBaseActivity activity, UDTPackageInfos packageInfos) {
        this.activity = activity;
        this.packageInfos = packageInfos;
    }

    protected Void sendGroupInfo(Void... unused) {
        // The upload is skipped when there is no app manager or no package infos; the task then
        // finishes without sending anything.
        if (activity.getAppManager() != null && packageInfos != null) {
            activity.getAppManager().uploadGroup(activity.getTvPort(), packageInfos.getGroup());
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendGroupInfo(params);
    }
}
