/*
 * Handles the app detail response: it parses the "result" JSON object into the activity's
 * detailInfo, merges the list overview into it when set, trims the content and shows the detail.
 * Every failure, whether a null bundle, null parse, exception or error callback, reports code 3.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.Callback;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

import org.json.JSONObject;

class AppDetailLoadCallback implements Callback {
    final AppDetailActivityV2 activity ;
    final  AppInfo.AppOverview overview ;
    AppDetailLoadCallback(AppDetailActivityV2 activity,AppInfo.AppOverview overview){
         this.activity = activity ;
         this.overview = overview ;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        if (bundle != null) {
            String result = bundle.getString("result");
            try {
                JSONObject json = new JSONObject(result);
                activity.detailInfo = AppJsonParser.parseAppInfo(json);
                if (activity.detailInfo != null) {
                    // A min SDK of 0 is treated as unset, so only an overview carrying a nonzero
                    // value is applied over the parsed detail.
                    if(overview.getMinSdk()!=0){
                        activity.detailInfo.applyOverview(overview);
                    }
                    // trimContent runs before showDetail so the shown detail uses the trimmed
                    // content.
                    activity.trimContent(activity.detailInfo.getContent());
                    activity.showDetail(activity.detailInfo);
                } else {
                    Log.i("AppDetailActivityV2", "appin is null");
                    activity.onLoadFailed(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.onLoadFailed(3);
            }
        } else {
            activity.onLoadFailed(3);
        }
        // hideLoading runs after every branch of onSuccess, including the caught exceptions.
        activity.hideLoading();
    }

    @Override
    public void onError(String error) {
        Log.i("AppDetailActivityV2", "get app detail failed :" + error);
        activity.hideLoading();
        activity.onLoadFailed(3);
    }
}
