/*
 * Shows a one-time hint dialog when a presentation display with link type 3 is already connected.
 * showTip is static, so once the dialog has shown, no further tip appears in this process.
 */
package com.xiaomi.mitv.phone.assistant.tools.mirrorsrceen;

import android.content.Context;
import android.view.Display;

import com.ixvivex.feature.ui.view.CustomAlertDialog;
import com.lanmera.xlog.XLog;
import com.xiaomi.mitv.phone.assistant.R;

public class MirrorTipHelper {

    private static boolean showTip = true;

    public static void showMirrorTip(Context context) {
        XLog.logInfo("mircast", "showMirView context:" + context + " sShowMirView:" + showTip);

        // A null context returns before any display lookup.
        if (context == null) {
            return;
        }
        if (isRemoteDisplayConnected()) {
            if (showTip) {
                new CustomAlertDialog.Builder(context)
                    .setClearText(context.getString(R.string.make_sure))
                    .setMessage(context.getString(R.string.mic_connect_hint))
                    .build()
                    .show();

                showTip = false;
            }
        }
    }

    /**
     * Unlike syncRemoteDisplayStatus, every presentation display is scanned, and the first valid
     * one with link type 3 returns true. getDisplayLinkType runs twice per display, once for the
     * log line.
     */
    public static boolean isRemoteDisplayConnected() {
        Display mediaDevice = null;
        Display[] devices = MiracastV1Controller.getPresentationDisplays();
                    XLog.logInfo("mircast"," devices:"+((devices != null && devices.length > 0)));
        if (devices != null && devices.length > 0) {
            for (int i = 0; i < devices.length; i++) {
                mediaDevice = devices[i];
                XLog.logInfo("mircast"," displayDevice:"+mediaDevice + " type:" + MiracastV1Controller.getDisplayLinkType(mediaDevice));
                if (mediaDevice != null 
                        && mediaDevice.isValid() 
                        && MiracastV1Controller.getDisplayLinkType(mediaDevice) == 3) {
                    return true;
                }
            }
        }
        return false;
    }
}
