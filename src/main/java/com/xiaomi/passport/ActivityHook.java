package com.xiaomi.passport;

import android.app.Activity;

/**
 * Optional hook around the creation of the account screens; none is installed by default.
 */
public abstract class ActivityHook {
    private static ActivityHook instance;

    public static ActivityHook getInstance() {
        return instance;
    }

    public abstract boolean canTintStatusBar(Activity activity);

    public abstract void beforeCreate(Activity activity);

    public abstract void afterCreate(Activity activity);
}
