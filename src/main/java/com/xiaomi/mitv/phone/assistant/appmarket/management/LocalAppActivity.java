/*
 * Lists APK files through the parent activity, but re-checks storage permission on every resume
 * and closes the screen when that permission is denied.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.management;

import com.xiaomi.mitv.phone.tvassistant.ApkFilesListActivity;

import app.util.StoragePermissionHelper;

public class LocalAppActivity extends ApkFilesListActivity {
    private StoragePermissionHelper mStoragePerHelper = new StoragePermissionHelper(this);

    @Override
    public void onResume() {
        super.onResume();
        mStoragePerHelper.checkPermission();
    }

    @Override
    protected void storagePerDenied() {
        finish();
    }
}
