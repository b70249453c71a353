package com.evlerio.quasanix.common.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelDeviceDataTest {

    @Test
    public void deviceIdIsMd5OfMacAndBssidMd5NeedsBssid() {
        ParcelDeviceData tv = new ParcelDeviceData("TV", "tv", "192.168.1.5", null, "AA:BB:CC:DD:EE:FF");
        assertEquals("6393cfc4ab6d416690b21278957aeab2", tv.getDeviceId());
        tv.mac = "11:22:33:44:55:66";
        // cached until reset
        assertEquals("6393cfc4ab6d416690b21278957aeab2", tv.getDeviceId());

        assertNull(tv.getBssidMd5());
        tv.bssid = "AA:BB:CC:DD:EE:FF";
        assertEquals("6393cfc4ab6d416690b21278957aeab2", tv.getBssidMd5());
    }

    @Test
    public void deviceKeyIgnoresMacSpellingButNotRid() {
        ParcelDeviceData a = new ParcelDeviceData("TV", "tv", "192.168.1.5", null, "aa-bb-cc-dd-ee-ff");
        a.rid = "2";
        ParcelDeviceData b = new ParcelDeviceData("TV", "tv", "192.168.1.5", null, "AA:BB:CC:DD:EE:FF");
        b.rid = "2";
        assertEquals("AA:BB:CC:DD:EE:FF:2", RCSettings.deviceKey(a));
        assertEquals(RCSettings.deviceKey(a), RCSettings.deviceKey(b));
        b.rid = "3";
        assertNotEquals(RCSettings.deviceKey(a), RCSettings.deviceKey(b));
    }
}
