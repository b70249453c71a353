/*
 * Records one change to a cached app: the affected overview and its change type, such as ADD,
 * UPDATE or DELETE. The originating manager is kept but has no getter; toString prints the
 * overview, then the type.
 */
package com.xiaomi.mitv.socialtv.common.net.app;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

public class AppChange {

    public AppChange(AppLocalManager manager, AppOverview app, ChangeType type) {
        this.manager = manager;
        this.overview = app;
        this.type = type;
    }

    final AppLocalManager manager;
    AppOverview overview;
    ChangeType type;

    public ChangeType getType() {
        return type;
    }

    public AppOverview getOverview() {
        return overview;
    }

    @Override
    public String toString() {
        return overview + ",type:" + type.name();
    }
}
