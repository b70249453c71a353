/*
 * Retries the detail load by calling the activity's requestDetail for any load result reported;
 * the result type itself is ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultType;

class AppDetailStatusListener implements LoadResultListener{
    final AppDetailActivityV2 activity ;
    AppDetailStatusListener(AppDetailActivityV2 activity){
        this.activity =activity ;
    }
    @Override
    public void onResult(LoadResultType result) {
        activity.requestDetail();
    }
}
