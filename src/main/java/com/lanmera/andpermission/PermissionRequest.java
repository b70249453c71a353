/*
 * Drives a permission request from the builder calls through to a callback on a target object.
 * start() keeps only the permissions not yet granted and, if any remain, opens PermissionActivity
 * in rationale mode. onRationale then either hands this request to the rationale listener or
 * relaunches the activity in request mode, and onResult sorts the grant results. The outcome goes
 * to the target: a ListChangeListener gets onAdded or onRemoved, and any other object has its
 * Order or PermissionDenied methods whose value equals requestCode invoked by reflection.
 */
package com.lanmera.andpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.events.EventCallback;
import app.events.EventPayload;
import app.events.ListChangeListener;
import app.events.Order;
import app.events.PermissionDenied;
import app.events.RequestBuilder;
import app.navigation.Navigator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.support.v4.content.ContextCompat;

/**
 * Request permission.
 */
class PermissionRequest implements RequestBuilder, EventPayload, PermissionActivity.RationaleCallback, PermissionActivity.ResultCallback {
    /**
     * Intent extras read by PermissionActivity: the permission array, and whether a rationale may
     * be reported.
     */
    public static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    public static final String KEY_CHECK_RATIONALE = "KEY_CHECK_RATIONALE";

    private Navigator host;
    private EventCallback rationaleListener;

    private String[] permissions;
    private boolean checkRationale = true;
    /**
     * Filled by start() and reused by launchPermissionActivity, so start() must run first.
     */
    private String[] deniedPermissions;

    private Object target;
    private int requestCode;

    PermissionRequest(Navigator host) {
        if (host == null) {
            throw new IllegalArgumentException("The target can not be null.");
        }
        this.host = host;
    }

    /**
     * Every matching method gets the same list as its only argument; one exception stops the
     * remaining invocations and is only printed.
     */
    private static void invokeAnnotated(Object object, int requestCode, Class<? extends Annotation> annotation, List<String> shouldShowRationale) {
        Method[] methods = findAnnotatedMethods(object.getClass(), annotation, requestCode);
        if (methods.length > 0) {
            try {
                for (Method method : methods) {
                    if (!method.isAccessible()) method.setAccessible(true);
                    method.invoke(object, shouldShowRationale);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Denied path. ListChangeListener targets get onRemoved; other targets get their PermissionDenied
     * methods whose value equals requestCode.
     */
    private void notifyCallback(List<String> deniedList) {
        if (target != null) {
            if (target instanceof ListChangeListener) {
                ((ListChangeListener) target).onRemoved(requestCode, deniedList);
            } else {
                invokeAnnotated(target, requestCode, PermissionDenied.class, deniedList);
            }
        }
    }

    private void notifyAnnotated() {
        if (target != null) {
            if (target instanceof ListChangeListener) {
                ((ListChangeListener) target).onAdded(requestCode, Arrays.asList(permissions));
            } else {
                invokeAnnotated(target, requestCode, Order.class, Arrays.asList(permissions));
            }
        }
    }

    /**
     * getDeclaredMethods covers only the target's own class, so annotated methods inherited from a
     * superclass are not found.
     */
    private static Method[] findAnnotatedMethods(Class<?> clazz, Class<? extends Annotation> annotation, int requestCode) {
        List<Method> methods = new ArrayList<>(1);
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getAnnotation(annotation) != null) {
                if (matchesRequestCode(method, annotation, requestCode)) {
                    methods.add(method);
                }
            }
        }
        return methods.toArray(new Method[methods.size()]);
    }

    /**
     * Example: with CAMERA granted and RECORD_AUDIO not, the result is [RECORD_AUDIO]; an empty
     * input gives an empty array.
     */
    private static String[] filterDenied(Context context, String... permission) {
        List<String> deniedList = new ArrayList<>(1);
        for (String perm : permission) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(perm);
            }
        }
        return deniedList.toArray(new String[deniedList.size()]);
    }

    /**
     * Annotations other than Order and PermissionDenied never match.
     */
    private static boolean matchesRequestCode(Method method, Class<? extends Annotation> annotation, int requestCode) {
        if (Order.class.equals(annotation)) {
            return method.getAnnotation(Order.class).value() == requestCode;
        } else if (PermissionDenied.class.equals(annotation)) {
            return method.getAnnotation(PermissionDenied.class).value() == requestCode;
        }
        return false;
    }

    @Override
    public RequestBuilder setCallback(EventCallback callback) {
        this.rationaleListener = callback;
        return this;
    }

    @Override
    public RequestBuilder setLimit(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public void onResult(String[] permissions, int[] grantResults) {
        // A permission counts as denied when its result is anything but granted, so grantResults
        // must be at least as long as permissions.
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        // An empty result, as delivered when the system request is interrupted, takes the denied
        // path with an empty list instead of counting as all granted.
        if (deniedList.isEmpty() && permissions.length > 0) {
            notifyAnnotated();
        } else {
            notifyCallback(deniedList);
        }
    }

    @Override
    public void onRationale(boolean showRationale) {
        // With a listener, this request is passed on as the event payload and nothing is launched
        // here; with no listener, or when no rationale is due, the system request starts at once.
        if (showRationale && rationaleListener != null) {
            rationaleListener.onEvent(requestCode, this);
        } else {
            launchPermissionActivity();
        }
    }

    @Override
    public RequestBuilder setTags(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public RequestBuilder setEnabled(boolean checkRationale) {
        this.checkRationale = checkRationale;
        return this;
    }

    @Override
    public RequestBuilder setExtra(Object target) {
        this.target = target;
        return this;
    }

    public void launchPermissionActivity() {
        // Only the result callback is set, so PermissionActivity takes its request branch once the
        // rationale callback has been cleared.
        PermissionActivity.setResultCallback(this);
        final Intent intent = new Intent(host.getContext(), PermissionActivity.class);
        intent.putExtra(KEY_INPUT_PERMISSIONS, deniedPermissions);
        // NEW_TASK allows the launch when the host context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.launch(intent);
    }


    @Override
    public void start() {
        // Below API 23, permissions are granted at install, so the target is told that all were
        // granted without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyAnnotated();
            return;
        }
        // Throws if setTags was never called, since the array is iterated here.
        deniedPermissions = filterDenied(host.getContext(), permissions);

        // Example: if READ_CONTACTS is missing and CAMERA is granted, the activity opens with only
        // READ_CONTACTS; with none missing, the target gets success immediately.
        if (deniedPermissions.length > 0) {
            PermissionActivity.setRationaleCallback(this);
            final Intent intent = new Intent(host.getContext(), PermissionActivity.class);
            intent.putExtra(KEY_INPUT_PERMISSIONS, deniedPermissions);
            intent.putExtra(KEY_CHECK_RATIONALE, checkRationale);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.launch(intent);
        } else {
            notifyAnnotated();
        }
    }
}
