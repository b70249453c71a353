/*
 * Runs one step of a runtime permission request in a short-lived activity and hands results back
 * through two static callbacks that are set before launch. If a rationale callback is set, it
 * checks whether any requested permission needs a rationale, finishes, and reports that answer 300
 * ms later. Otherwise, if a result callback is set, it asks the system for the permissions and
 * forwards the result. Each callback is cleared once used, so every launch needs a fresh set call
 * first.
 */
package com.lanmera.andpermission;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.util2.AppContextHolder;
import app.compat.InputMethodLeakFixer;
import com.evlerio.quasanix.common.Logger;
import app.statusbar.AuthRequest;
import app.util2.ThreadPools;

public final class PermissionActivity extends AppCompatActivity {
    /**
     * Static, so these outlive the instance and are shared by every launch; the launcher must set
     * one before starting the activity.
     */
    private static ResultCallback resultCallback;
    private static RationaleCallback rationaleCallback;

    public static void setResultCallback(ResultCallback resultCallback) {
        PermissionActivity.resultCallback = resultCallback;
    }

    public static void setRationaleCallback(RationaleCallback rationaleCallback) {
        PermissionActivity.rationaleCallback = rationaleCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextHolder.init(getApplication());
        String[] permission = getIntent().getStringArrayExtra(PermissionRequest.KEY_INPUT_PERMISSIONS);
        final boolean checkRationale = getIntent().getBooleanExtra(PermissionRequest.KEY_CHECK_RATIONALE, true);
        AuthRequest.record(this, 0);

        // With nothing to ask for, both callbacks are dropped so a stale one cannot fire on a
        // later launch.
        if (permission == null || permission.length == 0) {
            rationaleCallback = null;
            resultCallback = null;
            finish();
            return;
        }

        if (rationaleCallback != null) {
            boolean showRationale = false;
            for (String p : permission) {
                showRationale = shouldShowRequestPermissionRationale(p);
                if (showRationale) break;
            }

            final boolean finalShowRationale = showRationale;
            // The callback runs 300 ms later, after finish() below, so it is checked again because
            // it may have been cleared in the meantime.
            ThreadPools.runDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rationaleCallback != null) {
                        rationaleCallback.onRationale(checkRationale && finalShowRationale);
                        rationaleCallback = null;
                    }
                }
            }, 300L);
            finish();
        } else if (resultCallback != null) {
            // Request code 1 is fixed; onRequestPermissionsResult ignores it.
            requestPermissions(permission, 1);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodLeakFixer.clearInputMethodLeak(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("PermissionActivity", "Request permission result");
        // The result callback is dropped and the activity closes whether or not a callback was
        // present.
        if (resultCallback != null) resultCallback.onResult(permissions, grantResults);
        resultCallback = null;
        finish();
    }


    interface ResultCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    interface RationaleCallback {
        void onRationale(boolean admitted);
    }
}
