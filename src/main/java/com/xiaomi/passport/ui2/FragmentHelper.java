package com.xiaomi.passport.ui2;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Puts a fragment in place of the screen's content.
 */
public final class FragmentHelper {
    private FragmentHelper() {
    }

    public static void showFragment(FragmentManager manager, Fragment fragment) {
        manager.beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
