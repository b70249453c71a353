/*
 * Shows a list of connection targets that starts with a single add-device entry, titles the screen
 * from the "device_name" intent extra, and hands clicks on the list and header images to helper
 * listener objects that each receive this activity. Device discovery and connection-state
 * callbacks are registered with the base activity in onCreate. Auto-connect is switched on in
 * onStart and off in onStop. applyTarget re-enables it and restarts a delayed message on the
 * shared handler.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixDeviceListener;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.adapter.AddDeviceItem;
import com.xiaomi.mitv.phone.tvassistant.adapter.DeviceListAdapter;
import com.xiaomi.mitv.phone.tvassistant.adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectionActivityV3 extends MilinkActivity {


    private TextView titleView;
    private ImageView pullDownView;

    /**
     * applyTarget posts to this handler; it is built with this activity so it can act on it when
     * the message arrives.
     */
    private Handler handler = new DeviceSelectionHandler(this);


    private QuasanixDeviceListener quasanixListener = new QuasanixDeviceSelectionListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener3(this);

    private boolean isResumed = false;

    ListView deviceListView;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition right after finish swaps the default exit animation
        // for the "none" enter and exit animations.
        finish();
        overridePendingTransition(R.anim.activity_none_enter, R.anim.activity_none_exit);
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DeviceSelectionMainActivity", "onCreate");
        setContentView(R.layout.activity_devices_selection_v3);

        pullDownView = (ImageView)findViewById(R.id.rc_gesture_device_pull_down_textview);
        pullDownView.setImageResource(R.drawable.device_up_icon);
        titleView = (TextView)findViewById(R.id.rc_gesture_playing_title_textview);
        pullDownView.setOnClickListener(new DeviceFinishTransitionListener(this));

        deviceListView = (ListView)findViewById(R.id.devices_selection_v3_listview);
        deviceListView.setSelector(R.drawable.listview_selector_white);
        // The discovery listener is registered before the adapter exists, so it is in place before
        // any list contents are set.
        setDeviceListener(quasanixListener);

        long start = System.currentTimeMillis();
        final List<ListItem> deviceList = new ArrayList<ListItem>();
        // The adapter starts with only the add-device entry; no discovered devices are added here.
        deviceList.add(new AddDeviceItem());


        deviceListView.setAdapter(new DeviceListAdapter(deviceList, this));
        deviceListView.setOnItemClickListener(itemClickListener);
        setConnectStateListener(new QuasanixConnectionListener(this));

        ImageView imageView = (ImageView)findViewById(R.id.rc_gresture_mibox_v2_device_imageview);
        imageView.setOnClickListener(new DeviceFinishClickListener(this));

        imageView = (ImageView)findViewById(R.id.rc_gresture_mibox_v2_content_imageview);
        imageView.setOnClickListener(new DeviceSettingsClickListener(this));
    }

    @Override
    protected void onDestroy() {
        Log.i("DeviceSelectionMainActivity", "onDestoryed");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent call in onStart read the newest extras
        // instead of those of the launching intent.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String deviceName = getIntent().getStringExtra("device_name");
        // If the extra is absent, getStringExtra returns null and the title shows empty text.
        titleView.setText(deviceName);
        setAutoConnect(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart, so auto-connect is on only while the activity is started.
        setAutoConnect(false);

        Log.i("DeviceSelectionMainActivity", "is finishing:" + isFinishing());
    }

    @Override
    protected final void applyTarget() {
        setAutoConnect(true);
        // Removing message 2 first leaves at most one pending, and each call restarts the 8000 ms
        // wait. For example, calls at 0 s and 5 s give one delivery at 13 s.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 8000);
    }

    @Override
    public final boolean supportsBinder() {
        return true;
    }

    @Override
    protected final String getLogTag() {
        return "MainActivity";
    }
}
