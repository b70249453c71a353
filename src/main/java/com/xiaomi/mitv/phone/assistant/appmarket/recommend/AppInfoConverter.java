/*
 * Maps a market AppOverview into the AppInfoV2 display model, copying most fields directly and
 * turning the size into a megabyte label.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend;

import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AppInfoConverter {
    public static AppInfoV2 toAppInfoV2(AppInfo.AppOverview appInfo) {
        AppInfoV2 appInfoV2 = new AppInfoV2();
        appInfoV2.id = appInfo.getDownloadText();
        appInfoV2.sourceId = appInfo.type;
        appInfoV2.verName = appInfo.getVersionName();
        appInfoV2.name = appInfo.getAppName();
        appInfoV2.icon = appInfo.getIconUrl();
        appInfoV2.packageName = appInfo.getPackageName();
        appInfoV2.verCode = appInfo.getVersionCode();
        appInfoV2.appCategory = appInfo.getSourceFile();
        appInfoV2.phrase = appInfo.getVersionName();
        appInfoV2.space = appInfo.getSpace();
        // The pattern prints at most two decimals and drops trailing zeros.
        NumberFormat numberFormat = new DecimalFormat("###.##");
        // Size is preferred and treated as bytes: 1,572,864 / (1024 × 1024) = 1.5 gives "1.5MB",
        // and 5,242,880 gives "5MB".
        if (appInfo.getSize() > 0) {
            String sizeStr = numberFormat.format(appInfo.getSize() / (1024.0 * 1024));
            appInfoV2.size = sizeStr + "MB";
        } else if(appInfo.getSpace() > 0){
            // space is in KB, so a single division by 1024 yields MB
            String sizeStr = numberFormat.format(appInfo.getSpace() / 1024.0);
            appInfoV2.size = sizeStr + "MB";
        } else {
            // When neither size nor space is positive, so both are zero or negative, a localized
            // string resource is used instead of a number.
            appInfoV2.size = App.getAppContext().getString(R.string.app_size_zero);
        }
        return appInfoV2;
    }
}
