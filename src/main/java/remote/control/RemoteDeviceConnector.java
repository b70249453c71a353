/*
 * Connects the phone to a chosen remote device. connectDevice stops with a toast when there is no
 * network, selects the device directly if the activity's device manager currently lists one with
 * the given ID, and otherwise triggers a reconnect. On 4G the reconnect waits behind a
 * confirmation dialog from showCellularWarning. Its buttons and cancel listener each report a
 * tracking event, and showing it reports an exposure event.
 */
package remote.control;

import android.app.Activity;
import android.content.DialogInterface;

import com.evlerio.quasanix.common.QuasanixException;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.ixvivex.remotecontrol.RemoteControlCore;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.ReconnectHelper;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.RcMsgCallbackBuilder;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RemoteDeviceSelectActivity;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import java.util.LinkedList;
import java.util.List;

import track.TrackEvent;
import app.dialog.CustomAlertDialog;
import app.util2.NetworkUtils;
import app.utils.ToastUtil;
import remote.stats.ActivityScene;

public class RemoteDeviceConnector {

    private void showCellularWarning(final Activity activity, final String deviceId) {
        new CustomAlertDialog.Builder(activity)
                .setCustomMessage(activity.getResources().getString(2131755590))
                .setNegativeText(activity.getResources().getString(2131755736))
                .setPositiveText(activity.getResources().getString(2131755244))
                .setCloseButtonVisible(false)
                .setCancelListener(dialogInterface -> reportDialogClick(activity, dialogInterface))
                .setListener(new CustomAlertDialog.DialogClickListener() {
                    @Override
                    public void onClear() {
                        new TrackEvent.TrackEventBuilder()
                            .setEventType("CLICK")
                            .setSource(ActivityScene.fromActivity(activity))
                            .setElementName("继续")
                            .setModule("远程")
                            .setElementType("btn").setPage("to移动数据").build().report();
                        // Resetting RcMsgCallbackBuilder.connected before
                        // ReconnectHelper.reconnect keeps this path in the same state as the
                        // non-cellular branch.
                        RcMsgCallbackBuilder.connected = false;
                        ReconnectHelper.reconnect();
                    }

                    @Override
                    public void onCancel() {
                        new TrackEvent.TrackEventBuilder()
                            .setEventType("CLICK")
                            .setSource(ActivityScene.fromActivity(activity))
                            .setElementName("取消")
                            .setModule("远程")
                            .setElementType("btn").setPage("to移动数据").build().report();
                    }
                }).create().show();

        // Reported right after show(), so one exposure event is sent per dialog shown.
        new TrackEvent.TrackEventBuilder()
            .setEventType("EXPOSE")
            .setSource(ActivityScene.fromActivity(activity))
            .setElementName("您已切换到4G,继续使用将产生流量费用，是否继续？")
            .setModule("远程")
            .setElementType("btn").setPage("to移动数据").build().report();
    }

    public void connectDevice(Activity activity, RemoteDeviceSelectActivity remoteDeviceSelectActivity,
        final String deviceId)
        throws QuasanixException {
        // 如果没有网络就返回，提示用户
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast("您的网络较差，请检查网络连接。");
            return;
        }

        List<ParcelDeviceData> devices = new LinkedList<>();
        // queryDevices fills the passed list in place. The list starts empty, so only what the
        // manager returns is scanned.
        remoteDeviceSelectActivity.getDeviceManager().queryDevices(devices);
        for (ParcelDeviceData device : devices) {
            // equals is called on the argument, so a null deviceId throws once at least one device
            // is listed.
            if (deviceId.equals(device.getDeviceId())) {
                // A listed device is used directly: remote control is stopped, the assistant is
                // told to select it, and the method returns without reconnecting.
                RemoteDeviceSelectActivity.canOpenScreen = true;
                RemoteControlCore.stopRemoteControl(true);
                AssistantDelegate.getInstance().selectDevice(device);
                return;
            }
        }

        // Reached only when no listed device matches. On 4G the reconnect is deferred to the
        // user's answer in the warning dialog.
        if (remoteDeviceSelectActivity.is4G()) {
            showCellularWarning(activity, deviceId);
        } else {
            RcMsgCallbackBuilder.connected = false;
            ReconnectHelper.reconnect();
        }
    }

    /**
     * Runs when the dialog is cancelled rather than answered, and reports a background-tap click;
     * the dialog interface argument is not read.
     */
    private static void reportDialogClick(Activity activity, DialogInterface dialogInterface) {
        new TrackEvent.TrackEventBuilder()
            .setEventType("CLICK")
            .setSource(ActivityScene.fromActivity(activity))
            .setElementName("点击弹窗背景")
            .setModule("远程")
            .setElementType("btn").setPage("to移动数据").build().report();
    }
}
