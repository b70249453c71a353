/*
 * Shows the current verification code, padded to four digits and spaced out, and reports its
 * visibility to VerifyCodeManager. It registers itself with the manager on creation. Each resume
 * redraws the code, marks the screen shown and restarts a five-minute auto-close timer. Pause
 * marks the screen hidden, and destroy cancels the timer.
 */
package com.ixvivex.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class VerifyCodeActivity extends Activity {
    private TextView codeView;
    private final Handler finishHandler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = () -> finishActivity();

    /**
     * Closes the screen 300 * 1000 = 300000 ms (five minutes) later. Each onResume restarts the timer.
     */
    private void scheduleFinish() {
        finishHandler.removeCallbacks(finishRunnable);
        finishHandler.postDelayed(finishRunnable, 300 * 1000L);
    }

    private void finishActivity() {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The activity is resolved by this action string rather than by class; NEW_TASK allows
        // starting it from a non-activity context.
        intent.setAction("action.remotecontrol.verifycode");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_9527);
        codeView = findViewById(R.id.tv_verify_code);
        VerifyCodeManager.setActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VerifyCodeManager.setActivityShown(false);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending auto-close so that it cannot call finish after destruction.
        finishHandler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String code = "" + VerifyCodeManager.getVerifyCode();
        int length = code.length();
        // Pad the code with leading zeros to four digits
        for (int i = 0; i < 4 - length; i++) {
            code = "0" + code;
        }
        StringBuilder textBuilder = new StringBuilder();
        int codeLen = code.length();
        // Example: code 42 becomes "0042" and then "0 0 4 2". A code longer than four characters
        // is spaced out without padding.
        for (int i = 0; i < codeLen - 1; i++) {
            textBuilder.append(code.charAt(i) + " ");
        }
        textBuilder.append(code.charAt(codeLen - 1));
        codeView.setText(textBuilder.toString());
        VerifyCodeManager.setActivityShown(true);
        scheduleFinish();
    }
}
