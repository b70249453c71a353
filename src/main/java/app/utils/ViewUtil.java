/*
 * Finds the Activity hosting a view by unwrapping its context through DeviceUtil; a null view or a
 * context that is not an Activity gives null.
 */
package app.utils;

import android.app.Activity;
import android.view.View;

public class ViewUtil {

    public static Activity getActivity(View view) {
        Activity activity = null;
        if (view != null) {
            activity = DeviceUtil.getActivity(view.getContext());
        }
        return activity;
    }
}
