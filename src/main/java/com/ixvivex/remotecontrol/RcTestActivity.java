/*
 * Debug screen that, once on creation, shows the text from DebugLog.dump() followed by a row of
 * '#' characters. The text is not refreshed afterwards, and onPause and onResume only call the
 * base class.
 */
package com.ixvivex.remotecontrol;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RcTestActivity extends Activity {
    private TextView logView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rc_test_9527);
        logView = findViewById(R.id.log_tv);
        String dump = DebugLog.dump();
        logView.setText(dump + "#########################");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
