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

    /**
     * The SIM slots a hook knows of; without SIM information there are none.
     */
    public int getSimCount() {
        return 0;
    }

    public int getActiveSimCount() {
        return 0;
    }

    public boolean isSimAvailable(int slot) {
        return false;
    }

    public String getSimName(int slot) {
        return null;
    }
}
