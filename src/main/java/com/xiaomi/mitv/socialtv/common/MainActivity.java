package com.xiaomi.mitv.socialtv.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Shows the main layout and fills the options menu, both from the IDs in LayoutIds and MenuIds.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.activity_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

}
