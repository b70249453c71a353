package com.xiaomi.passport.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Fragment steps of the account flow: put one in place, take a step back, or leave the flow.
 */
public final class FragmentReplacer {

    public static void replaceFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Goes back to the previous step, or closes the screen when there is none.
     */
    public static void removeFragment(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }

    /**
     * Leaves the account flow without signing in.
     */
    public static void cancel(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
