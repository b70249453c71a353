/*
 * Gates actions on a connected device. The click wrapper and the static checks both read the
 * current device from AssistantDelegate. When there is none, they show a dialog asking the user to
 * connect, whose confirm button opens LinkDeviceActivity. Each showing of that dialog and each
 * button click is sent as a ConnDevice tracking event.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.linkdevice.LinkDeviceActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import com.evlerio.quasanix.common.Logger;
import app.dialog.CommonDialog;
import track.Analytics;
import track.TrackEvent;

public class ConnectCheckClickListener implements View.OnClickListener {
    /**
     * May be null; see onClick.
     */
    private View.OnClickListener targetListener;
    private Activity activity;

    public ConnectCheckClickListener(
            View.OnClickListener targetListener, Activity activity) {
        this.targetListener = targetListener;
        this.activity = activity;
    }

    /**
     * Same as isDeviceConnectedOrPrompt with the prompt turned on.
     */
    public static boolean isDeviceConnected(Activity activity) {
        return isDeviceConnectedOrPrompt(activity, true);
    }

    /**
     * A null current device counts as not connected; passing showDialog as false makes this a
     * silent check.
     */
    public static boolean isDeviceConnectedOrPrompt(Activity activity, boolean showDialog) {
        ParcelDeviceData device = AssistantDelegate.getInstance().getCurrentDevice();
        Logger.info("ConnectCheck", "checkConnected  device " + device);
        if (device == null) {
            if (showDialog)
                showConnectDialog(activity);
            return false;
        }
        return true;
    }

    private static void onConfirmClick(Activity activity, View v) {
        activity.startActivity(new Intent(activity, LinkDeviceActivity.class));
        trackClick("确定");
    }

    private static void onCancelClick(View v) {
        trackClick("取消");
    }

    /**
     * The activity must be usable to host the dialog; cancel only tracks, and touching outside
     * also closes it.
     */
    private static void showConnectDialog(Activity activity) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setContent("没有连接任何设备，请进行连接");
        dialog.setOkButton("确定", v -> onConfirmClick(activity, v));
        dialog.setCancelButton("取消", v -> onCancelClick(v));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        trackExpose();
    }

    private static void trackClick(String label) {
        String pageId = Analytics.getSessionId();
        new TrackEvent.TrackEventBuilder()
                .setPageId(pageId)
                .setAction("CLICK")
                .setRef("null")
                .setLabel(label)
                .setElement("btn")
                .setEventName("ConnDevice")
                .build().send();
    }

    private static void trackExpose() {
        String pageId = Analytics.getSessionId();
        new TrackEvent.TrackEventBuilder()
                .setPageId(pageId)
                .setAction("EXPOSE")
                .setRef("null")
                .setLabel("null")
                .setElement("btn")
                .setEventName("ConnDevice")
                .build().send();
    }

    /**
     * The device is checked at click time, so the wrapped listener runs only while a device is
     * present; with a null target, a click while connected does nothing.
     */
    @Override
    public void onClick(View v) {
        ParcelDeviceData device = AssistantDelegate.getInstance().getCurrentDevice();
        if (device == null) {
            showConnectDialog(activity);
            return;
        }
        if (targetListener != null)
            targetListener.onClick(v);
    }
}
