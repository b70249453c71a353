/*
 * Maps an Activity to the page name used by the statistics helpers. It tests the types in a fixed
 * order and returns null for a null or unmatched Activity.
 */
package com.xiaomi.mitv.phone.assistant.statistic;

import android.app.Activity;

import com.ixvivex.remotecontrol.RemoteControlActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteScreenActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.add.DeviceAddActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.InputConnectCodeActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.InputConnectDeviceCodeActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.InputConnectMacActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RemoteDeviceSelectActivity;

public class StatisticPageResolver {

    public static String getPageName(Activity activity) {

        if (activity != null) {
            // The first matching instanceof wins, so a subclass of two listed types gets the
            // earlier type's name. RemoteControlActivity and RemoteScreenActivity share mirror_tv.
            // DeviceAddActivity and the Mac and device-code input screens share add_remote_device.
            if (activity instanceof RemoteDeviceSelectActivity)
                return "remote_device_list";
            else if (activity instanceof RemoteControlActivity)
                return "mirror_tv";
            else if (activity instanceof RemoteScreenActivity)
                return "mirror_tv";
            else if (activity instanceof DeviceAddActivity)
                return "add_remote_device";
            else if (activity instanceof InputConnectMacActivity)
                return "add_remote_device";
            else if (activity instanceof InputConnectDeviceCodeActivity)
                return "add_remote_device";
            else if (activity instanceof InputConnectCodeActivity)
                return "remote_verify";

        }

        // Callers must handle null, which covers both a null Activity and any class not listed
        // above.
        return null;
    }

    public static void trackPage(String pageName) {
    }

    public static void trackEvent(String eventName) {
    }

    public static void trackEventWithValue(String eventName, String value) {
    }
}
