/*
 * Screen that only shows the remote-control layout, which is the same layout RemoteScreenUi
 * reports as its own.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import android.os.Bundle;

import com.xiaomi.mitv.phone.assistant.R;
import com.xiaomi.mitv.phone.assistant.base.BaseActivity;

public class RemoteScreenMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_remote_screen);
    }
}
