/*
 * Detects an active remote display by scanning presentation displays, and shows a hint dialog
 * about it at most once per process.
 */
package app.mirror;

import android.content.Context;
import android.view.Display;

import app.dialog.CustomAlertDialog;
import com.evlerio.quasanix.common.Logger;

import com.xiaomi.mitv.phone.tvassistant.R;

/**
 * 投影状态辅助器
 * 快投时显示的提示框
 */
public class MirrorViewHelper {
    /**
     * Static, so once the hint has been shown it stays suppressed for the rest of the process.
     */
    private static boolean dialogEnabled = true;

    public static boolean hasRemoteDisplay() {
        Display[] remoteDevices = MiracastController.getPresentationDisplays();
        Logger.info("mircast", " devices:".concat(String.valueOf(remoteDevices != null && remoteDevices.length > 0)));
        boolean hasRemote = false;
        if (remoteDevices != null && remoteDevices.length > 0) {
            for (int i = 0; i < remoteDevices.length; i++) {
                Display displayDevice = remoteDevices[i];

                Logger.info("mircast", " displayDevice:" + displayDevice + " type:" + MiracastController.getRemoteLinkType(displayDevice));
                // Null or invalid entries are skipped; the scan stops at the first valid display
                // whose reflected type is 3.
                if (displayDevice != null && displayDevice.isValid() && MiracastController.getRemoteLinkType(displayDevice) == 3) {
                    hasRemote = true;
                    break;
                }
            }
        }
        return hasRemote;
    }

    /**
     * 展示投影提示框
     */
    public static void showMirrorHint(Context context) {
        Logger.info("mircast", "showMirView context:" + context + " sShowMirView:" + dialogEnabled);
        if (context == null) {
            return;
        }
        // The display scan runs before the flag check, so it happens on every call, even after the
        // hint was shown.
        if (hasRemoteDisplay() && dialogEnabled) {
            new CustomAlertDialog.Builder(context).setNegativeText(context.getString(R.string.btn_confirm)).setMessage(context.getString(R.string.mirror_msg)).create().show();
            dialogEnabled = false;
        }
    }
}
