/*
 * Opens the local video gallery and checks storage permission again on every resume, closing the
 * screen when that permission is refused.
 */
package com.xiaomi.mitv.phone.assistant.tools.rc;

import app.util.StoragePermissionHelper;

import com.fenrerex.assistant.gallery.project.LocalVideoActivity;

public class LocalVideosRCActivity extends LocalVideoActivity {
    private StoragePermissionHelper mStoragePerHelper = new StoragePermissionHelper(this);

    @Override
    public void onResume() {
        super.onResume();
        mStoragePerHelper.checkPermission();
    }
    @Override
    protected void storagePerDenied() {
        // Closes the screen instead of showing videos without storage access.
        finish();
    }
}
