/*
 * Runs the activity's compareApps over a list of app changes on a background thread, then on the
 * main thread logs the result and posts an AppListCompareRefreshRunnable to the shared handler
 * when the comparison returned true.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.socialtv.common.net.app.AppChange;

import java.util.List;

  class AppListChangeCompareTask extends AsyncTask {
    final AppListBaseActivity activity ;
    List<AppChange> apps;

   public AppListChangeCompareTask(AppListBaseActivity activity,List appChanges) {
       super();
        this.activity = activity ;
        this.apps = appChanges ;
    }

    protected Boolean doInBackground(Void... params) {
        return AppListBaseActivity.compareApps(activity,apps);
    }

    protected void onPostExecute(Boolean result) {
       Logger.i(AppListBaseActivity.logTag,"local app changed,compare result:"+result);
        if(result){
            AppListBaseActivity.handler.post(new AppListCompareRefreshRunnable(this));
        }
    }

   /**
    * These raw AsyncTask overrides cast their arguments and forward to the typed methods above.
    */
   @Override
   protected Object doInBackground(Object[] params) {
       return doInBackground((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
       onPostExecute((Boolean) result);
   }
}
