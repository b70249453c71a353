/*
 * Copies an AppOverview field by field into a new AppInfoV2 and derives a size string from the
 * byte counts.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.assistant.appmarket.common.AppInfoV2;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.text.DecimalFormat;

public class AppInfoMapper {

    public static AppInfoV2 toAppInfo(AppInfo.AppOverview overview) {
        AppInfoV2 info = new AppInfoV2();
        info.id = overview.getAppId();
        info.sourceId = overview.installState;
        info.verName = overview.getVersionName();
        info.name = overview.getAppName();
        info.icon = overview.getIconUrl();
        info.packageName = overview.getPackageName();
        info.verCode = overview.getVersionCode();
        info.appCategory = overview.getLabel();
        info.phrase = overview.getVersionName();
        info.space = overview.getSpace();

        // 计算size
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        // The preferred case uses getSize() as bytes, giving a MiB value rounded to at most two
        // decimals with no unit, e.g. 5767168 becomes 5.5.
        if (overview.getSize() > 0) {
            info.size = decimalFormat.format(overview.getSize() / (1024.0 * 1024.0)) + "";
        } else if (overview.getSpace() > 0) {
            // The fallback divides getSpace() by 1024 only, e.g. 2048 becomes 2.
            info.size = decimalFormat.format(overview.getSpace() / (1024.0)) + "";
        } else {
            // When neither value is positive, size holds a localized failure string instead of a
            // number.
            info.size = App.getInstance().getString(R.string.app_message_failed);
        }

        return info;
    }

}
