/*
 * Screen listing storage, camera, microphone and location permissions with their grant state.
 * Tapping a row either asks the system for that permission through PermissionHelper or, if it is
 * already held, sends the user to a settings page where it can be changed. The settings target is
 * found by trying a vendor permission-editor intent first, then the settings app's application
 * list, and finally the standard application-details page. onResume re-reads all four grants each
 * time, so changes made in settings show up when the user returns.
 */
package com.xiaomi.mitv.phone.assistant.mine.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmera.andpermission.PermissionHelper;
import com.lanmera.baseapp.base.BaseActivity;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

import app.events.ListChangeListener;
import app.util2.SpUtils;
import rom.RomDetector;

import java.util.List;

public class PermissionManagerActivity extends BaseActivity {
    private View backButton;
    private TextView titleText;

    private ViewGroup storageItem;
    private ViewGroup cameraItem;
    private ViewGroup audioItem;
    private ViewGroup locationItem;

    private TextView storageStatusText;
    private TextView cameraStatusText;
    private TextView audioStatusText;
    private TextView locationStatusText;

    /**
     * Returns the APP_PERM_EDITOR intent carrying this package's name and uid when that editor
     * seems available, otherwise an explicit intent for the settings app's ManageApplications
     * screen. Returns null only if the package's own info cannot be read; the caller treats that
     * like an intent nothing can resolve.
     */
    private static Intent buildPermissionIntent(Context context) {
        Intent intent;
        if (isMiuiPermissionEditorAvailable()) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClassName("com.android.settings",
                    "com.android.settings.ManageApplications");
        }
        return intent;
    }

    /**
     * Last fallback: when RomDetector.isMiui() is true and APP_PERM_EDITOR resolves, opens that
     * editor with only the package name; otherwise opens the standard application-details screen
     * for this package.
     */
    private void openAppDetailSettings() {
        Intent intent;
        if (RomDetector.isMiui() && canResolve(this, new Intent("miui.intent.action.APP_PERM_EDITOR"))) {
            intent = new Intent();
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", getPackageName());
        } else {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }

    /**
     * Gives false for a null context or intent instead of throwing, which lets
     * openPermissionSettings pass a null from buildPermissionIntent straight in.
     */
    private static boolean canResolve(Context context, Intent intent) {
        return context != null && intent != null && context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Counts as available if some activity resolves APP_PERM_EDITOR or, failing that, if a
     * specific package is installed; it is static, so it uses the shared application as context.
     */
    private static boolean isMiuiPermissionEditorAvailable() {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        boolean available = canResolve(MiTVAssistantApplication.getSharedApplication(), intent);
        if (available) {
            return true;
        }
        try {
            PackageInfo info = MiTVAssistantApplication.getSharedApplication().getPackageManager().getPackageInfo("com.miui.cloudservice", PackageManager.GET_CONFIGURATIONS);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each row requests one permission; location goes through requestLocationPermission, which
     * asks only for fine location.
     */
    private void initView() {
        storageItem.setOnClickListener(v -> requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        cameraItem.setOnClickListener(v -> requestPermission(Manifest.permission.CAMERA));
        audioItem.setOnClickListener(v -> requestPermission(Manifest.permission.RECORD_AUDIO));
        locationItem.setOnClickListener(this::requestLocationPermission);

    }

    private void requestLocationPermission(View view) {
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * When the permission is already held there is nothing to request, so settings open instead;
     * otherwise a request starts and only the onRemoved callback acts on its outcome.
     */
    private void requestPermission(final String permission) {
        if (PermissionHelper.hasAllPermissionsArray(this, permission)) {
            openPermissionSettings(this);
        } else {
            PermissionHelper.newRequest(this)
                    .setTags(permission)
                    .setEnabled(true)
                    .setLimit(1000)
                    .setExtra(new ListChangeListener() {
                        @Override
                        public void onAdded(int requestCode, List<String> permissions) {

                        }

                        @Override
                        public void onRemoved(int requestCode, List<String> permissions) {
                            // Each time onRemoved fires, stores true in default prefs under the
                            // permission's own name.
                            SpUtils.putDefaultBoolean(PermissionManagerActivity.this, permission, true);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // After a refusal, a false rationale means the system will no
                                // longer show the prompt, so settings is the only remaining place
                                // to grant it; below API 23 this step is skipped.
                                boolean isFirstTimeRequestPermission = !PermissionManagerActivity.this.shouldShowRequestPermissionRationale(permission);
                                if (isFirstTimeRequestPermission) {
                                    //被拒绝
                                    openPermissionSettings(PermissionManagerActivity.this);
                                }
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Tries buildPermissionIntent first; when that is null or nothing resolves it, falls back to
     * openAppDetailSettings, which always starts from this activity whatever context was passed.
     */
    public void openPermissionSettings(final Context context) {
        Intent permissionIntent = buildPermissionIntent(context);
        if (canResolve(context, permissionIntent)) {
            context.startActivity(permissionIntent);
        } else {
            openAppDetailSettings();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manager);

        backButton = findViewById(R.id.iv_appChineseName);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.permission_manager));

        storageItem = findViewById(R.id.cl_permission_storage);
        cameraItem = findViewById(R.id.cl_permission_camera);
        audioItem = findViewById(R.id.cl_permission_audio);
        locationItem = findViewById(R.id.cl_permission_location);

        storageStatusText = findViewById(R.id.tv_storage_status);
        cameraStatusText = findViewById(R.id.tv_camera_status);
        audioStatusText = findViewById(R.id.tv_audio_status);
        locationStatusText = findViewById(R.id.tv_location_status);


        backButton.setOnClickListener(v -> finish());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreate, so coming back from a settings
        // page or a permission prompt updates the labels.
        boolean storagePermission = PermissionHelper.hasAllPermissionsArray(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean cameraPermission = PermissionHelper.hasAllPermissionsArray(this, Manifest.permission.CAMERA);
        boolean audioPermission = PermissionHelper.hasAllPermissionsArray(this, Manifest.permission.RECORD_AUDIO);
        boolean locationPermission = PermissionHelper.hasAllPermissionsArray(this, Manifest.permission.ACCESS_FINE_LOCATION);

        storageStatusText.setText(storagePermission ? "已允许" : "未允许");
        cameraStatusText.setText(cameraPermission ? "已允许" : "未允许");
        audioStatusText.setText(audioPermission ? "已允许" : "未允许");
        locationStatusText.setText(locationPermission ? "已允许" : "未允许");

    }
}
