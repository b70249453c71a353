/*
 * Shows the activity_test layout and asks its ManagementViewPage to refresh user info each time
 * the activity starts.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.ui.ManagementViewPage;

public class TestActivity extends Activity {

    /**
     * Looked up in onCreate and used in onStart, so it must be set before the activity starts.
     */
    private ManagementViewPage managementPage;

    private int[] patternA = {38000, 339, 168, 24, 61, 25, 20, 27, 17, 26, 61, 22, 20, 27, 17, 27, 18, 27, 18, 26, 61, 22, 20, 27, 17, 27, 61, 22, 20, 28, 17, 27, 17, 26, 18, 27, 18, 27, 18,
        27, 18, 26, 18, 26, 18, 26, 61, 25, 17, 27, 18, 27, 18, 26, 18, 26, 18, 26, 18, 26, 61, 25, 17, 27, 61, 26, 17, 26, 18, 27, 61, 25, 17, 26, 751, 24, 20, 26, 18, 26, 18, 26, 18, 26,
        18, 26, 18, 27, 18, 27, 18, 27, 18, 26, 18, 26, 18, 26, 18, 26, 18, 26, 61, 25, 17, 26, 18, 26, 18, 26, 18, 26, 18, 26, 18, 26, 18, 27, 18, 27, 18, 27, 18, 26, 18, 26, 18, 26, 18, 26,
        18, 26, 18, 26, 61, 25, 59, 26, 59, 27};
    private int[] patternB = {38000, 339, 168, 25, 61, 24, 20, 28, 17, 28, 17, 28, 17, 27, 17, 27, 18, 27, 18, 27, 61, 22, 20, 28, 17, 27, 60, 22, 20, 28, 17, 28, 17, 26, 18, 26, 18, 27, 18,
        27, 18, 26, 18, 26, 18, 26, 61, 23, 20, 27, 17, 27, 18, 26, 18, 26, 18, 26, 18, 26, 61, 23, 20, 27, 60, 22, 20, 27, 17, 27, 61, 22, 20, 28, 750, 24, 20, 27, 17, 26, 18, 26, 18, 26,
        18, 26, 18, 27, 18, 27, 18, 27, 18, 26, 18, 26, 18, 26, 18, 26, 18, 26, 61, 22, 20, 26, 18, 26, 18, 26, 18, 26, 18, 26, 18, 26, 18, 27, 18, 27, 18, 27, 18, 26, 18, 26, 18, 26, 18, 26,
        18, 26, 18, 26, 61, 22, 63, 22, 20, 27};
    private int[] patternC = {38000, 339, 168, 24, 61, 24, 20, 24, 20, 24, 61, 25, 20, 25, 20, 24, 20, 24, 20, 24, 20, 24, 20, 24, 20, 25, 20, 25, 17, 28, 20, 24, 20, 24, 20, 24, 20, 24, 20,
        25, 20, 25, 20, 25, 20, 24, 61, 24, 20, 25, 20, 25, 20, 25, 20, 24, 20, 24, 20, 24, 61, 25, 20, 24, 61, 24, 20, 25, 20, 25, 61, 24, 20, 24, 753, 25, 20, 25, 20, 25, 20, 24, 20, 24,
        20, 24, 20, 24, 20, 24, 20, 25, 20, 25, 20, 25, 20, 24, 20, 24, 20, 24, 61, 25, 20, 25, 20, 24, 17, 27, 20, 24, 20, 24, 20, 24, 20, 25, 20, 25, 20, 25, 20, 24, 20, 24, 20, 24, 20, 24,
        20, 24, 61, 24, 20, 24, 61, 25, 20, 25};

    private int[][] patterns = {patternA, patternB, patternC};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before findViewById, or the lookup of management_page finds no
        // view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Log.e("TestActivity","onCreate");
        // The cast assumes the management_page view in activity_test is a ManagementViewPage; if
        // it is not, a ClassCastException is thrown here.
        managementPage = (ManagementViewPage) findViewById(R.id.management_page);
    }

    @Override
    protected void onStart() {
        // onStart follows onCreate and runs again each time the activity becomes visible after
        // being stopped, so user info is refreshed on every return.
        super.onStart();
        managementPage.refreshUserInfo();
    }
}
