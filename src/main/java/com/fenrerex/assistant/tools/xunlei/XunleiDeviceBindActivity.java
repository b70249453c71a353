package com.fenrerex.assistant.tools.xunlei;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.tools.R;
import com.fenrerex.assistant.tools.xunlei.ui.DeviceBindEntryFragment;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

import java.util.List;

/**
 * Binding the user's TVs to the remote download service: the devices the phone knows are listed
 * with what each TV's download module reports, and a TV can be bound by its machine code. The
 * list is read again when the saved devices become known or change, and when the screen comes back.
 */
public class XunleiDeviceBindActivity extends CheckConnectingMilinkActivity {
    private DeviceBindEntryFragment entryFragment;

    @Override
    protected String getTAG() {
        return "XunleiDeviceBindActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.xunlei_bind_title);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.xunlei_bind_content);
        setContentView(content);
        entryFragment = (DeviceBindEntryFragment) getSupportFragmentManager().findFragmentById(R.id.xunlei_bind_content);
        if (entryFragment == null) {
            entryFragment = new DeviceBindEntryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.xunlei_bind_content, entryFragment).commitNow();
        }
        // The saved devices are known once the link service is bound, and whenever they change.
        setOnQuasanixDeviceChangeListener(new QuasanixService2.DeviceListListener() {
            @Override
            public void onDeviceListChanged(List<ParcelDeviceData> list) {
                if (entryFragment.getView() != null) {
                    entryFragment.refreshDevices();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        entryFragment.refreshDevices();
    }

    /** The devices that the phone has saved, null while the link service is not bound. */
    public List<ParcelDeviceData> getDeviceList() {
        return getDeviceDatas();
    }
}
