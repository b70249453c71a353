/*
 * Static checks on runtime permissions, plus a factory for a PermissionRequest bound to an
 * activity. hasAllPermissions combines the runtime grant check with the app-ops check, and the
 * array overload wraps its arguments into a list for it.
 */
package com.lanmera.andpermission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;
import android.text.TextUtils;

import app.events.RequestBuilder;
import app.navigation.ActivityNavigator;

import java.util.Arrays;
import java.util.List;

import android.support.v4.content.ContextCompat;

/**
 * Permission helper.
 */
public class PermissionHelper {
    /**
     * Returns false below API 23 and for an empty list; otherwise returns true as soon as any
     * permission reports that no rationale should be shown.
     */
    public static boolean shouldShowRationale(Activity activity, List<String> permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (permissions.size() == 0) return false;
        for (String p : permissions) {
            if (!activity.shouldShowRequestPermissionRationale(p)) return true;
        }
        return false;
    }

    /**
     * Below API 23, permissions are granted at install. Both checks must pass: the runtime check
     * must not be -1, and when permissionToOp yields a non-empty string, noteProxyOpNoThrow must return 0.
     */
    public static boolean hasAllPermissions(Context context, List<String> permissions) {
        // An empty list passes, since the loop never gets a chance to return false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == -1) return false;

            String op = AppOpsManagerCompat.permissionToOp(permission);
            if (!TextUtils.isEmpty(op))
                if (AppOpsManagerCompat.noteProxyOpNoThrow(context, op, context.getPackageName()) != 0)
                    return false;
        }
        return true;
    }

    public static boolean hasAllPermissionsArray(Context context, String... perms) {
        return hasAllPermissions(context, Arrays.asList(perms));
    }


    /**
     * Returns an unstarted request; the caller sets permissions and options on it and then calls
     * start().
     */
    public static RequestBuilder newRequest(Activity activity) {
        return new PermissionRequest(new ActivityNavigator(activity));
    }
}
