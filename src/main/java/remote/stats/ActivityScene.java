/*
 * Maps an Activity to a fixed scene label for statistics. The scene and page callbacks here have
 * empty bodies, so calling them has no effect.
 */
package remote.stats;

import android.app.Activity;

import com.ixvivex.remotecontrol.RemoteControlActivity;
import com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteScreenActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.add.DeviceAddActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.InputConnectCodeActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.InputConnectDeviceCodeActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.InputConnectMacActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RemoteDeviceSelectActivity;

public class ActivityScene {

    public static void onEnter(String scene) {
    }

    public static void onExit(String scene) {
    }

    public static void onEvent(String scene, String event) {
    }

    public static void trackPageView(String page, String title) {
    }

    public static void onPageResume(String page) {
    }

    public static void onPageBack(String page) {
    }

    public static void trackClick(String page) {
    }

    /**
     * The checks run in order and the first instanceof match wins, so a subclass gets the label of
     * the earliest listed type it extends. The device-add screen and the MAC and device-code input
     * screens all give "add_remote_device", both mirroring screens give "mirror_tv", and any other
     * activity or null gives null.
     */
    public static String fromActivity(Activity activity) {
        if (activity != null) {
            if (activity instanceof RemoteDeviceSelectActivity) {
                return "remote_device_list";
            } else if (activity instanceof RemoteControlActivity) {
                return "mirror_tv";
            } else if (activity instanceof RemoteScreenActivity) {
                return "mirror_tv";
            } else if (activity instanceof DeviceAddActivity) {
                return "add_remote_device";
            } else if (activity instanceof InputConnectMacActivity) {
                return "add_remote_device";
            } else if (activity instanceof InputConnectDeviceCodeActivity) {
                return "add_remote_device";
            } else if (activity instanceof InputConnectCodeActivity) {
                return "remote_verify";
            }
        }
        return null;
    }
}
