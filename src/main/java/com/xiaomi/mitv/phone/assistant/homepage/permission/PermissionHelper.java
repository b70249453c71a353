/*
 * Runs runtime permission requests for audio and camera through the andpermission helper, adding
 * optional explanation and go-to-settings dialogs. The audio and camera entry points report
 * onGranted at once if the permission is held. Otherwise, on a special page, they may first show a
 * confirm dialog that leads to requestWithTips, and elsewhere they go straight to
 * requestPermissions. requestWithTips wraps the caller's callback so that a denial can also offer
 * the app's settings page, then hands off to requestPermissions, which starts the actual request.
 * Whether a special-page dialog was confirmed is remembered through SpUtils, keyed by the
 * permission string.
 */
package com.xiaomi.mitv.phone.assistant.homepage.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixvivex.feature.ui.view.CustomAlertDialog;
import app.events.EventCallback;
import app.events.EventPayload;
import app.events.ListChangeListener;
import app.util2.SpUtils;
import com.xiaomi.mitv.phone.assistant.R;

import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    /**
     * Declares no members of its own, so any instance can be passed wherever a
     * PermissionResultListener is expected, as requestWithTips does when it needs no wrapper.
     */
    public interface PermissionCallback extends PermissionResultListener {

    }

    private static final String[] phoneStatePermissions = new String[]{
            "android.permission.READ_PHONE_STATE"};
    private static final String[] basicPermissions = new String[]{
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    private static final String[] recordAudioPermissions = new String[] {
            "android.permission.RECORD_AUDIO"};

    private static final String[] cameraPermissions = new String[] {
            "android.permission.CAMERA"};

    /**
     * Public lists for callers. audioCameraPermissions puts camera before audio, and
     * audioPermissions holds the same single entry as the private recordAudioPermissions.
     */
    public static final String[] audioCameraPermissions = new String[] {
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"};

    public static final String[] audioPermissions = new String[] {
            "android.permission.RECORD_AUDIO"};

    /**
     * Tri-state box. It is reset to null at the start of every requestPermissions call and set to
     * false in onAdded whatever code arrives; being private, only this class changes it.
     */
    private static Boolean requestPending = null;

    /**
     * Requests RECORD_AUDIO. When the permission is already granted, onGranted fires at once and no dialog
     * or request follows. With isFromSpecialPage an explanatory dialog may come first; otherwise
     * the request goes straight to requestPermissions.
     */
    static public void requestAudioPermission(final Activity activity,
                                       boolean isForce,
                                       final boolean needRequestAgain,
                                       boolean isFromSpecialPage,
                                       final PermissionCallback callback) {
        if (com.lanmera.andpermission.PermissionHelper.hasAllPermissionsArray(activity,
                recordAudioPermissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // The first entry of this array is the text of the special-page dialog, so the array must
        // not be empty on that path. requestWithTips joins all entries for the settings dialog.
        String[] tips = activity.getResources()
                .getStringArray(R.array.video_permission_request_tips);
        String audioPermission = recordAudioPermissions[0];
        if (isFromSpecialPage) {
            // The dialog is skipped only when it was confirmed before and the permission is also
            // always denied.
            if (SpUtils.getDefaultBoolean(activity, audioPermission, false)
                    && com.lanmera.andpermission.PermissionHelper.shouldShowRationale(activity,
                    Arrays.asList(recordAudioPermissions))) {
                // isForce travels on as needGuide and finally reaches setEnabled in
                // requestPermissions. needTip is true, so a later denial can offer the settings
                // page.
                requestWithTips(activity, isForce, needRequestAgain, true, tips,
                        recordAudioPermissions, callback);
            } else {
                // Shown when the dialog was never confirmed or the rationale check fails. Cancel
                // reports onDenied without any system request taking place.
                CustomAlertDialog dialog =
                        new CustomAlertDialog.Builder(activity)
                        .setTitle("")
                        .setMessage(tips[0])
                        .setCancelText(activity.getResources().getString(R.string.cancel))
                        .setClearText(activity.getResources().getString(R.string.confirm))
                        .setButtonListener(new CustomAlertDialog.DialogButtonListener() {
                            @Override
                            public void onCancelClick() {
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            }

                            @Override
                            public void onClearClick() {
                                requestWithTips(activity, isForce, needRequestAgain, true, tips,
                                        recordAudioPermissions, callback);
                                // Stores the confirmation under the permission string itself,
                                // after the request has already been started.
                                SpUtils.putDefaultBoolean(activity, audioPermission, true);
                            }
                        })
                        .build();
                dialog.show();
            }
        } else {
            // No tips wrapper on this path, so a denial reaches the callback with no settings
            // dialog after it.
            requestPermissions(activity, isForce, needRequestAgain, callback,
                    recordAudioPermissions);
        }
    }

    /**
     * Same flow as requestAudioPermission, but for CAMERA. It reports onGranted at once when the
     * permission is held; on a special page it shows a confirm dialog or goes directly to
     * requestWithTips, and elsewhere it runs a plain requestPermissions. The confirm dialog takes
     * its text from a separate string resource rather than tips[0], so the tips array is never
     * indexed here. The confirmation flag is written before the request starts rather than after.
     */
    static public void requestCameraPermission(final Activity activity,
                                       boolean isForce,
                                       final boolean needRequestAgain,
                                       boolean isFromSpecialPage,
                                       final PermissionCallback callback) {
        if (com.lanmera.andpermission.PermissionHelper.hasAllPermissionsArray(activity,
                cameraPermissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        String[] tips = activity.getResources()
                .getStringArray(R.array.permission_camera_tip);
        String permission = cameraPermissions[0];
        if (isFromSpecialPage) {
            if (SpUtils.getDefaultBoolean(activity, permission, false)
                    && com.lanmera.andpermission.PermissionHelper.shouldShowRationale(activity,
                    Arrays.asList(cameraPermissions))) {
                requestWithTips(activity, isForce, needRequestAgain, true, tips,
                        cameraPermissions, callback);
            } else {
                CustomAlertDialog dialog =
                        new CustomAlertDialog.Builder(activity)
                        .setTitle("")
                        .setMessage(activity.getResources().getString(R.string.permission_camera_request_tips))
                        .setCancelText(activity.getResources().getString(R.string.cancel))
                        .setClearText(activity.getResources().getString(R.string.confirm))
                        .setButtonListener(new CustomAlertDialog.DialogButtonListener() {
                            @Override
                            public void onCancelClick() {
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            }

                            @Override
                            public void onClearClick() {
                                SpUtils.putDefaultBoolean(activity, permission, true);
                                requestWithTips(activity, isForce, needRequestAgain, true, tips,
                                        PermissionHelper.cameraPermissions, callback);
                            }
                        })
                        .build();
                dialog.show();
            }
        } else {
            requestPermissions(activity, isForce, needRequestAgain, callback,
                    cameraPermissions);
        }
    }

    /**
     * Wraps callback so that a denial can be followed by a dialog that sends the user to this
     * app's settings page. That dialog appears only when a permission of the list is always denied.
     * With needTip false or tips null, callback is passed through unchanged.
     */
    public static void requestWithTips(final Activity activity,
                                        boolean needGuide,
                                        final boolean needRequestAgain,
                                        boolean needTip,
                                        String[] tips,
                                        final String[] permissions,
                                        final PermissionCallback callback) {
        // Since PermissionCallback extends PermissionResultListener, the caller's callback is used
        // unwrapped when no tips are needed.
        PermissionResultListener listener = callback;
        if (needTip && tips != null) {
            // Entries are joined with no separator, so tips {"A", "B"} give the message "AB". The
            // local is final so the anonymous listener can read it when a denial arrives later.
            final StringBuilder message = new StringBuilder();
            for (int i = 0; i < tips.length; ++i) {
                message.append(tips[i]);
            }
            listener = new PermissionResultListener() {
                @Override
                public void onGranted() {
                    if (callback != null) {
                        callback.onGranted();
                    }
                }

                @Override
                public void onDenied() {
                    // The caller is told first. The settings dialog follows only if the rationale
                    // check passes for the whole permission list.
                    if (callback != null) {
                        callback.onDenied();
                    }
                    if (com.lanmera.andpermission.PermissionHelper.shouldShowRationale(activity,
                            Arrays.asList(permissions))) {
                        CustomAlertDialog dialog = new CustomAlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.app_name))
                                .setMessage(message.toString())
                                .setCancelText(activity.getString(R.string.cancel))
                                .setClearText(activity.getString(R.string.permission_setting))
                                .setButtonListener(new CustomAlertDialog.DialogButtonListener() {
                                    @Override
                                    public void onCancelClick() {

                                    }

                                    @Override
                                    public void onClearClick() {
                                        // Opens this app's details page in system settings,
                                        // addressed by a package URI built from the activity's
                                        // package name.
                                        Intent intent = new Intent();
                                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                        intent.setData(uri);
                                        activity.startActivity(intent);
                                    }
                                }).build();
                        dialog.show();
                    }
                }
            };
        }
        // Reached on both paths, wrapped or not, with needGuide forwarded unchanged.
        requestPermissions(activity, needGuide, needRequestAgain, listener, permissions);
    }

    /**
     * Starts one request through the andpermission builder with request code 1000. needRequestAgain is
     * accepted but not passed on. Both onRemoved and the rationale callback report onDenied to the callback.
     */
    public static void requestPermissions(final Activity activity,
                                           boolean needGuide,
                                           boolean needRequestAgain,
                                           final PermissionResultListener callback,
                                           String[] permissions) {
        // Cleared before each new request, so a value left by an earlier request does not carry
        // over.
        requestPending = null;
        // The builder receives 1000, the permission list, a listener for the result and a callback
        // for the rationale, then enables guidance from needGuide and starts.
        com.lanmera.andpermission.PermissionHelper.newRequest(activity)
                .setLimit(1000)
                .setTags(permissions)
                .setExtra(new ListChangeListener() {
                    @Override
                    public void onAdded(int i, List<String> list) {
                        // Only code 1000 counts as granted. Any other code reaches no callback but
                        // still sets requestPending to false.
                        if (i == 1000) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                        }
                        requestPending = false;
                    }

                    @Override
                    public void onRemoved(int i, List<String> list) {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                }).setCallback(new EventCallback() {
            @Override
            public void onEvent(int i, EventPayload fVar) {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }).setEnabled(needGuide)
                .start();
    }

    /**
     * Shows the same dialog that requestWithTips builds after a denial, but with a caller-supplied
     * message and no permission check. Confirm opens the app's details page in system settings;
     * cancel does nothing.
     */
    public static void showSettingsDialog(final Activity activity, String message) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(message)
                .setCancelText(activity.getString(R.string.cancel))
                .setClearText(activity.getString(R.string.permission_setting))
                .setButtonListener(new CustomAlertDialog.DialogButtonListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onClearClick() {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                }).build();
        dialog.show();
    }

    /**
     * Result interface with two outcomes, used throughout. Note that a special-page cancel reports
     * onDenied although no system request has taken place.
     */
    public interface PermissionResultListener {
        void onGranted();
        void onDenied();
    }
}
