/*
 * Receives the package info result: on STATE_NONE with a non-empty group it starts an
 * UpdateGroupTask on the thread pool and passes the infos to the activity. An empty or null group
 * reports failure code 4, and any other code reports 5.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.udt.channel.datamodel.UDTPackageInfos;

  class AppManageResultListener implements PackageInfosCallback {
     final AppManageActivityV2 activity ;
      AppManageResultListener(AppManageActivityV2 activity){
          this.activity =activity ;
      }

    @Override
    public void onResult(int code, UDTPackageInfos infos) {
        Log.i("AppManageActivityV2", "onResult code:" + code);
        activity.hideLoading();
        if (code == AppBaseActivity.STATE_NONE) {
            if (infos.getGroup() == null || infos.getGroup().size() == 0) {
                activity.handleFailedResult(4);
            } else {
                // handlePackageInfos is called right after the task starts, without waiting for
                // it.
                new UpdateGroupTask(activity,infos).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                activity.handlePackageInfos(infos);
            }
        } else {
            activity.handleFailedResult(5);
        }
    }
}
