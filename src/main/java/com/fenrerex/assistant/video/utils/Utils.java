package com.fenrerex.assistant.video.utils;

import android.text.TextUtils;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManager;
import com.xiaomi.mitv.phone.tvassistant.util.SystemAppIcons;

import app.io.DeviceIdHelper;

/**
 * Helpers shared by the video and device screens.
 */
public class Utils {

    /** Features that depend on the connected TV: the system player's sources and third-party video. */
    public enum FEATURES {
        PLAY_TAIJIE, PLAY_3RDVIDEO
    }

    /**
     * A feature plays on the connected TV, so it is supported only while a device is connected.
     */
    public static boolean isFeatureSupported(ParcelDeviceData device, FEATURES feature) {
        return device != null && feature != null;
    }

    /** Display names of the third-party video sources, by short name. */
    private static final String[][] SOURCE_NAMES = {
            {"tvmore", "电视猫"}, {"vst", "VST全聚合"}, {"tuzv", "兔子视频"},
            {"moli", "魔力视频"}, {"tvapk", "电视家"}, {"youku", "优酷"}
    };

    /**
     * Signature of a request to the TV's general HTTP controller: the MD5 of the salt, the nonce
     * (the value the request carries) and the last five digits of the timestamp, the same form as
     * the volume request uses.
     */
    public static String getSign(String ts, String nonce) {
        return DeviceIdHelper.hash("YOUR_SIGN_SALT" + nonce + ts.substring(ts.length() - 5));
    }

    /** The TV package of a source's app (SystemAppIcons pairs them), or null for an unknown one. */
    public static String getSourcePackage(String source) {
        for (String[] pair : SystemAppIcons.shortNameByPackage) {
            if (pair[1].equalsIgnoreCase(source)) {
                return pair[0];
            }
        }
        return null;
    }

    /** The name a source is shown under; an unknown source shows its short name. */
    public static String getSourceName(String source) {
        for (String[] pair : SOURCE_NAMES) {
            if (pair[0].equalsIgnoreCase(source)) {
                return pair[1];
            }
        }
        return source;
    }

    /**
     * Asks the connected TV to play a video of a third-party source in that source's app: the
     * media id, the source, the title and the category go to the TV's playMedia call.
     */
    public static void launchThirdPartyApp(MilinkActivity activity, String mediaId, String source,
                                           String title, String category) {
        UDTClientManager udt = activity.getUdtClientManager();
        if (udt == null || TextUtils.isEmpty(mediaId)) {
            return;
        }
        udt.getMethodInvoker().playMedia(null, mediaId, source, null, null, null, title, category);
    }

    /**
     * Asks the connected TV to play episode ci of the video from the given source; url may be
     * null. Nothing is sent while no TV link is up.
     */
    public static void playVideo(MilinkActivity activity, VideoInfo info, int ci, String url, int source) {
        if (activity.getRCManager() == null) {
            return;
        }
        try {
            activity.getRCManager().play(info.getFullName(), info.getId(), ci, source, url);
        } catch (QuasanixException e) {
            e.printStackTrace();
        }
    }
}
