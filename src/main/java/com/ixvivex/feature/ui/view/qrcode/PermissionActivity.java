package com.ixvivex.feature.ui.view.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Function: 申请相机权限
 */
public class PermissionActivity extends AppCompatActivity {

    private final int requestCode = 101;

    private void openScanner() {
        startActivity(new Intent(this, QRCodeScanActivity.class));
        // Finished so going back from the scanner does not return to this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runtime permission exists only from API 23; on older versions CAMERA is granted at
        // install, so open the scanner directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                android.support.v4.content.ContextCompat.checkSelfPermission(PermissionActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{ Manifest.permission.CAMERA }, requestCode);
        } else {
            openScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty if the request is interrupted; anything but a grant just
        // closes this screen.
        if (requestCode == this.requestCode && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openScanner();
        } else {
            finish();
        }
    }
}
