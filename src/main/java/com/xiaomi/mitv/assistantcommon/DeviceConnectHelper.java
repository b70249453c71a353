/*
 * Gates actions on a connected TV: checkDeviceConnected asks AssistantDelegate for the current
 * device and, when there is none, shows a dialog that closes on an outside touch and whose OK
 * button starts the link-device screen through its intent action.
 */
package com.xiaomi.mitv.assistantcommon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import app.dialog.CommonDialog;

public abstract class DeviceConnectHelper implements View.OnClickListener {
    public static boolean checkDeviceConnected(Activity activity) {
        // A null current device counts as not connected, and the dialog is already showing when
        // false comes back, so callers need no message of their own.
        if (AssistantDelegate.getInstance().getCurrentDevice() == null) {
            showNotConnectedDialog(activity);
            return false;
        } else {
            return true;
        }
    }

    private static void openLinkDeviceUi(Activity activity, View view) {
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.mitv.phone.tvassistant.linkDevice.ACTION");
        activity.startActivity(intent);
    }

    private static void showNotConnectedDialog(final Activity activity) {
        CommonDialog m_dialog = new CommonDialog(activity);
        m_dialog.setContent("没有连接任何设备，请进行连接");
        m_dialog.setOkButton("确定", view -> openLinkDeviceUi(activity, view));
        m_dialog.setCanceledOnTouchOutside(true);
        m_dialog.show();
    }
}
