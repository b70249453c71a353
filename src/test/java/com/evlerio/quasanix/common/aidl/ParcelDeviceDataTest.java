package com.evlerio.quasanix.common.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Parcel;

import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

    @Test
    public void aParcelledTvKeepsItsFieldsAndTheLatestLinkedSortsFirst() {
        ParcelDeviceData tv = new ParcelDeviceData("TV", "tv", "192.168.1.5", null, "AA:BB:CC:DD:EE:FF");
        tv.version = "2.1";
        tv.lastConnectTimestamp = 1700000000000L;
        tv.setBtMac("11:22:33:44:55:66");
        Parcel parcel = Parcel.obtain();
        tv.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ParcelDeviceData back = ParcelDeviceData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("2.1", back.version);
        assertEquals(1700000000000L, back.lastConnectTimestamp);
        assertEquals("11:22:33:44:55:66", back.getBtMac());

        // a TV last linked a month earlier
        ParcelDeviceData older = new ParcelDeviceData();
        older.lastConnectTimestamp = tv.lastConnectTimestamp - 30L * 24 * 3600 * 1000;
        List<ParcelDeviceData> devices = new ArrayList<>(Arrays.asList(older, tv));
        Collections.sort(devices);
        assertSame(tv, devices.get(0));
    }
}
