/*
 * Reacts to the manage list's load result: FAILED or NONETWORK restarts loading, NOINTSALLDATA
 * opens MainActivityV2 with intent_showpage set to 2 and finishes this screen, and NODEVICE shows
 * the device selector. Any other result is ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultType;

class AppManageStatusListener implements LoadResultListener {
    final   AppManageActivityV2 activity ;
    AppManageStatusListener(AppManageActivityV2 activity){
        this.activity = activity ;
    }

    @Override
    public void onResult(LoadResultType result) {
        if (result == LoadResultType.FAILED || result == LoadResultType.NONETWORK) {
            // startLoading comes before loadAppList so the list view shows its loading state while
            // the reload runs.
            activity.appListView.startLoading();
            activity.loadAppList();
        } else if (result == LoadResultType.NOINTSALLDATA) {
            Intent intent = new Intent(activity, MainActivityV2.class);
            intent.putExtra("intent_showpage", 2);
            activity.startActivity(intent);
            activity.finish();
        } else if (result == LoadResultType.NODEVICE) {
            activity.showDeviceSelector();
        }
    }
}
