/*
 * Routes camera and microphone permission requests through one path. A first check reports
 * onGranted at once if every permission is already held. Otherwise the caller chooses either a
 * direct requestPermissions call or an explanatory dialog, gated by a per-permission flag in
 * default preferences, that leads to requestWithSettingsFallback. That method wraps the caller's
 * callback so a denial may show a second dialog whose onClear handler opens this app's system
 * settings page. requestPermissions builds and starts the request on the com.lanmera.andpermission
 * helper and resets the static lastResult field, which every request shares.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.dialog.CustomAlertDialog;
import app.events.EventCallback;
import app.events.EventPayload;
import app.events.ListChangeListener;
import app.util2.SpUtils;

import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.R;

/**
 * 权限帮助类
 */
public class PermissionHelper {
    /**
     * 待请求的权限数组--电话
     */
    private static final String[] phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * 待请求的权限数组--基础
     */
    private static final String[] basePermissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 待请求的权限数组--麦克风
     */
    private static final String[] audioPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * 待请求的权限数组--相机
     */
    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    /**
     * 权限数组--相机+麦克风
     */
    public static final String[] cameraAndAudioPermissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * 权限数组--麦克风
     */
    public static final String[] recordAudioPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * 声明权限的请求结果
     */
    private static Boolean lastResult;

    /**
     * 权限结果回调
     */
    public interface PermissionCallback {
        /**
         * 已授权的回调
         */
        void onGranted();

        /**
         * 未授权的回调
         */
        void onDenied();
    }

    /**
     * 申请权限时使用的回调
     */
    public interface RationaleCallback extends PermissionCallback {}

    /**
     * 申请录音权限
     *
     * @param activity              页面Activity
     * @param skipRequest           传给权限请求的开关
     * @param alwaysRequest         未使用，原样传递
     * @param requestMoreUnderFirst 是否先走提示框流程，否则直接发起权限申请
     * @param callback              权限结果回调
     */
    public static void requestAudioPermission(final Activity activity, boolean skipRequest, boolean alwaysRequest, boolean requestMoreUnderFirst,
                                              final RationaleCallback callback) {
        // 待请求的权限数组：录音
        final String[] permissions = audioPermissions;
        // Short-circuit: if this reports every permission held, the caller gets onGranted
        // immediately, and no dialog, preference read or request happens.
        boolean isPermissionAllowed = com.lanmera.andpermission.PermissionHelper.hasAllPermissionsArray(activity, permissions);

        // 如果权限已全部授权，则直接返回已授权
        if (isPermissionAllowed) {
            // Every callback use in this class is null-checked, so a null callback is allowed and
            // simply means the outcome is not reported.
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // 准备应用对应的提示信息
        final String[] settingsMessages = activity.getResources().getStringArray(R.array.request_audio_permission);

        // 需要先走提示框流程
        if (requestMoreUnderFirst) {
            // 判断之前是否已经请求过权限，并且需要展示请求权限的提示消息
            boolean haveRequestedPermissions = SpUtils.getDefaultBoolean(activity, Manifest.permission.RECORD_AUDIO, false);
            // The RECORD_AUDIO name doubles as the preference key for the 'already asked' flag.
            // The intro dialog is skipped only when that flag is true and a rationale is due. On a
            // first call the flag is false, so the rationale check is not even evaluated and the
            // dialog is shown.
            if (haveRequestedPermissions && com.lanmera.andpermission.PermissionHelper.shouldShowRationale(activity, Arrays.asList(Manifest.permission.RECORD_AUDIO))) {
                // 执行请求权限+设置页面主动引导
                requestWithSettingsFallback(activity, skipRequest, alwaysRequest, true, settingsMessages, permissions, callback);
            } else {
                // 弹出“请求权限”的提示框
                new CustomAlertDialog.Builder(activity).setTitle
                        ("").setMessage(settingsMessages[0]).setPositiveText(activity.getResources().getString(R.string.confirm)).
                        setNegativeText(activity.getResources().getString(R.string.cancel)).
                        setListener(new CustomAlertDialog.DialogClickListener() {
                            @Override
                            public void onCancel() {
                                // Answering through onCancel reports a denial without starting any
                                // system request, and the asked flag stays unset, so the next call
                                // shows the dialog again.
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            }

                            @Override
                            public void onClear() {
                                // The intro dialog showed only entry 0 of the message array, so
                                // that resource needs at least one element. The full array goes on
                                // to requestWithSettingsFallback, whose denial dialog joins every
                                // entry. Here the asked flag is written after the request is
                                // started, while the camera flow writes it first.
                                requestWithSettingsFallback(activity, skipRequest, alwaysRequest, true, settingsMessages, audioPermissions, callback);
                                // 打上已经请求过权限的处理标记
                                SpUtils.putDefaultBoolean(activity, Manifest.permission.RECORD_AUDIO, true);
                            }
                        }).create().show();
            }
        } else {
            // 直接发起权限请求
            requestPermissions(activity, skipRequest, alwaysRequest, callback, permissions);
        }
    }

    /**
     * 申请相机权限
     *
     * @param activity              页面Activity
     * @param skipRequest           传给权限请求的开关
     * @param alwaysRequest         未使用，原样传递
     * @param requestMoreUnderFirst 是否先走提示框流程，否则直接发起权限申请
     * @param callback              权限结果回调
     */
    public static void requestCameraPermission(final Activity activity, boolean skipRequest, boolean alwaysRequest, boolean requestMoreUnderFirst,
                                               final RationaleCallback callback) {
        // 待请求的权限数组：相机
        final String[] permissions = cameraPermissions;
        // Mirrors requestAudioPermission, with CAMERA as both the permission and the preference
        // key. One difference: the intro dialog text is the allow_camera_and_mic string, and the
        // request_camera_permission array is used only for the denial dialog text.
        boolean isPermissionAllowed = com.lanmera.andpermission.PermissionHelper.hasAllPermissionsArray(activity, permissions);

        // 如果权限已全部授权，则直接返回已授权
        if (isPermissionAllowed) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // 准备应用对应的提示信息
        final String[] settingsMessages = activity.getResources().getStringArray(R.array.request_camera_permission);

        // 需要先走提示框流程
        if (requestMoreUnderFirst) {
            // 是否已经请求过相机权限？
            boolean isCameraPermissionRequested = SpUtils.getDefaultBoolean(activity, Manifest.permission.CAMERA, false);

            // 判断之前是否已经请求过权限，并且需要展示请求权限的提示消息
            boolean haveRequestedPermissions = isCameraPermissionRequested && com.lanmera.andpermission.PermissionHelper.shouldShowRationale(activity, Arrays.asList(permissions));
            // Trace: on a first call the flag is false, so this is false and the intro dialog
            // appears. After onClear has stored the flag, a later call with a rationale due goes
            // straight to the request.
            if (haveRequestedPermissions) {
                // 执行请求权限+设置页面主动引导
                requestWithSettingsFallback(activity, skipRequest, alwaysRequest, true, settingsMessages, permissions, callback);
            } else {
                // 弹出“请求权限”的提示框
                new CustomAlertDialog.Builder(activity).setTitle
                        ("").setMessage(activity.getResources().getString(R.string.allow_camera_and_mic)).setPositiveText(activity.getResources().getString(R.string.confirm)).
                        setNegativeText(activity.getResources().getString(R.string.cancel)).
                        setListener(new CustomAlertDialog.DialogClickListener() {
                            @Override
                            public void onCancel() {
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            }

                            @Override
                            public void onClear() {
                                // 打上已经请求过权限的处理标记
                                SpUtils.putDefaultBoolean(activity, Manifest.permission.CAMERA, true);
                                requestWithSettingsFallback(activity, skipRequest, alwaysRequest, true, settingsMessages, cameraPermissions, callback);
                            }
                        }).create().show();
            }
        } else {
            // 直接发起权限请求
            requestPermissions(activity, skipRequest, alwaysRequest, callback, permissions);
        }
    }

    /**
     * 请求权限
     *
     * @param activity      页面Activity
     * @param skipRequest   传给权限请求的开关
     * @param alwaysRequest 未使用
     * @param callback      权限结果回调
     * @param permissions   待申请的权限
     */
    public static void requestPermissions(Activity activity, boolean skipRequest, boolean alwaysRequest, final PermissionCallback callback, String[] permissions) {
        // Cleared before each request and set to false when onAdded fires; being static, it is
        // shared by every request in flight.
        lastResult = null;
        // The request is built in one chain and started at once. setLimit gets 1000 and setTags
        // gets the permission array; skipRequest is passed unchanged to setEnabled, and
        // alwaysRequest is not used. onRemoved and the EventCallback both report onDenied.
        com.lanmera.andpermission.PermissionHelper.newRequest(activity).setLimit(1000).setTags(permissions).setExtra(new ListChangeListener() {
            @Override
            public void onAdded(int event, List<String> eventPayload) {
                // A grant is reported only when the event equals 1000, the value given to
                // setLimit; any other event reaches onAdded without calling the callback.
                if (event == 1000) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                }
                lastResult = false;
            }

            @Override
            public void onRemoved(int event, List<String> eventPayload) {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }).setCallback(new EventCallback() {
            @Override
            public void onEvent(int event, EventPayload eventPayload) {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }).setEnabled(skipRequest).start();
    }

    /**
     * 执行请求权限+设置页面主动引导
     *
     * @param activity        页面Activity
     * @param skipRequest     传给权限请求的开关
     * @param alwaysRequest   未使用，原样传递
     * @param permissions     待申请的权限
     * @param fallbackEnabled 是否开启申请权限失败后，弹出支持设置页面主动引导的提示框
     * @param phoneMessages   提示框提示文本，作为拼接成最终提示文本的每一段
     * @param callback        权限结果回调
     */
    public static void requestWithSettingsFallback(final Activity activity, boolean skipRequest, boolean alwaysRequest,
                                                   boolean fallbackEnabled, String[] phoneMessages, final String[] permissions,
                                                   final PermissionCallback callback) {
        // Holds either the caller's callback or a wrapper around it; both paths end in the same
        // requestPermissions call.
        final PermissionCallback finalCallback;

        // 开启了申请权限后，添加支持设置页面主动引导的FallBack逻辑
        if (fallbackEnabled && phoneMessages != null) {
            // Entries are appended with no separator, e.g. {"A", "B"} gives "AB"; the text is
            // built before the request so the denial dialog only has to read it.
            final StringBuilder msgBuilder = new StringBuilder();
            for (int i = 0; i < phoneMessages.length; i++) {
                msgBuilder.append(phoneMessages[i]);
            }
            // 生成包裹有引导逻辑的Callback用于权限请求
            finalCallback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    if (callback != null) {
                        // Grants pass straight through; only the denial path adds behaviour.
                        callback.onGranted();
                    }
                }

                @Override
                public void onDenied() {
                    // The caller is told of the denial before the settings dialog appears, so its
                    // onDenied cannot depend on how that dialog is answered.
                    if (callback != null) {
                        callback.onDenied();
                    }

                    // 满足条件时，通过引导带用户去设置页打开授权
                    boolean isNeedToShowCameraPermissionRationale = com.lanmera.andpermission.PermissionHelper.shouldShowRationale(activity, Arrays.asList(permissions));
                    // The settings dialog appears only when the rationale check passes for the
                    // same permission array; otherwise the denial ends with the callback alone.
                    if (isNeedToShowCameraPermissionRationale) {
                        // 弹出“设置授权”的提示框
                        new CustomAlertDialog.Builder
                                (activity).setTitle(activity.getString(R.string.app_name))
                                .setMessage(msgBuilder.toString())
                                .setPositiveText(activity.getString(R.string.confirm))
                                .setNegativeText(activity.getString(R.string.request))
                                .setListener(new CustomAlertDialog.DialogClickListener() {
                                    // Declining just closes the dialog, since the caller was
                                    // already told of the denial.
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onClear() {
                                        // 跳转到设置页
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // ACTION_APPLICATION_DETAILS_SETTINGS takes a package: URI
                                        // naming the app, built here from this activity's own
                                        // package name.
                                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                        intent.setData(uri);
                                        activity.startActivity(intent);
                                    }
                                }).create().show();
                    }
                }
            };

        } else {
            // 未开启引导时，直接使用原回调
            finalCallback = callback;
        }

        // 执行权限请求
        requestPermissions(activity, skipRequest, alwaysRequest, finalCallback, permissions);
    }

    /**
     * 弹窗提示用户去设置页面授权
     *
     * @param activity      页面Activity
     * @param permissionMsg 提示信息
     */
    public static void showSettingsDialog(final Activity activity, final String permissionMsg) {
        // 弹出“设置授权”的提示框
        new CustomAlertDialog.Builder
                (activity).setTitle(activity.getString(R.string.app_name))
                                        .setMessage(permissionMsg).setPositiveText(activity.getString(R.string.confirm))
                                        .setNegativeText(activity.getString(R.string.request))
                                        .setListener(new CustomAlertDialog.DialogClickListener() {
                                            // Unlike the fallback in requestWithSettingsFallback,
                                            // this dialog is shown unconditionally with the
                                            // caller's text and reports nothing back; onCancel
                                            // does nothing and onClear opens the same app settings
                                            // page.
                                            @Override
                                            public void onCancel() {
                                            }

                                            @Override
                                            public void onClear() {
                                                // 跳转到设置页
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                                intent.setData(uri);
                                                activity.startActivity(intent);
                                            }
                                        }).create().show();
    }
}
