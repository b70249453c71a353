/*
 * Runnable that parses the JSON into app overviews and passes them, with the map held by the fetch
 * callback, to fillAppOverview on the handler thread it was posted to.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

import java.util.List;

class PackageListParser implements Runnable {

    final PackageFetchCallback callback;
    final String json;

    PackageListParser(PackageFetchCallback callback, String json) {

        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        List<AppInfo.AppOverview> allApps = AppJsonParser.parseAppOverviews(json);
        callback.activity.fillAppOverview(callback.appMap, allApps);
    }
}
