package com.xiaomi.mitv.phone.tvassistant.statistic;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.f.a.b_2;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticManagerTest {

    /** Events reach the analytics service: the connected TV once combined, then field by field. */
    @Test
    public void connectedDeviceIsRecorded() {
        StatisticManager stats = StatisticManager.getInstance(RuntimeEnvironment.getApplication());
        int before = b_2.events().size();
        stats.reportConnectedDevice(601, 1);
        stats.reportScreenShare(3, ResultCode.SUCC, "rc");
        List<String> events = b_2.events();
        assertEquals(Arrays.asList("Device/ConnectedDevice={platform=601, ott=GITV}", "Device/Platform=601",
                "Device/Ott=GITV", "Tools/ShareScreenShort=3"), events.subList(before, events.size()));
    }
}
