/*
 * Offers one entry point for remote device actions, all built on a RemoteClientManager created
 * from the given context. Most actions wrap their arguments in a Runnable task and start a new
 * thread per call, so calls run concurrently with no ordering between them. queryStatus instead
 * calls the manager directly on the caller's thread. Results come back through the JSON and text
 * callbacks, which must be set before fetchInfo or queryStatus. describeStatus turns a status
 * object into a message without any network call.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class RemoteAccess {

    RemoteClientManager deviceClient;
    JsonCallback jsonCallback;
    TextCallback textCallback;
    /**
     * Log tag read by the classes in this package. It is not final, so reassigning it changes all
     * their log output.
     */
    static String TAG = "RemoteAccessUtils";
    Context context = null;

    /**
     * The manager is created once here and reused by every task, which reaches it through the
     * deviceClient field.
     */
    public RemoteAccess(Context context) {
        this.context = context;
        deviceClient = new RemoteClientManager(context);
    }

    public void setJsonCallback(JsonCallback jsonCallback) {
        this.jsonCallback = jsonCallback;
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    /**
     * Returns at once. The device list reaches jsonCallback later on the new thread, or never if
     * the query returns null.
     */
    public void fetchInfo() {
        new Thread(new InfoFetchTask(this)).start();
    }

    public void queryStatus(Activity activity, String deviceId) {
        deviceClient.queryDeviceStatus(activity, deviceId, new InfoCallback(this));
    }

    public void setValue(Activity activity, String deviceId, Integer value) {

        new Thread(new SetValueTask(this, deviceId, activity, value)).start();
    }

    //修改device name
    public void modifyDeviceName(final Activity activity, final String deviceId, final String name, final NameCallback callback) {
        // Each rename gets its own thread.
        new Thread(new ModifyNameTask(this, deviceId, activity, name, callback)).start();
    }

    public void sendCommand(final Activity activity, final String deviceId, final String appCode, final String command, final Integer commandData1,
                            final Integer commandData2, final Integer commandData3, final String commandData4, final String commandData5) {
        new Thread(new SendCommandTask(this, deviceId, activity, appCode, command, commandData1, commandData2, commandData3, commandData4, commandData5)).start();
    }

    /**
     * useId and password come before the numeric data here but are passed last to the task's
     * constructor, so the two signatures differ in order.
     */
    public void sendCommandWithExtras(final Activity activity, final String deviceId, final String appCode, final String command, final String useId, final String password,
                                      final Integer commandData1, final Integer commandData2, final Integer commandData3, final String commandData4, final String commandData5) {
        new Thread(new SendCommandExtrasTask(this, deviceId, activity, appCode, command, commandData1, commandData2,
                commandData3, commandData4, commandData5, useId, password)).start();
    }

    /**
     * Returns null when parsing gives no status or the code is outside 0 to 6. Unlike
     * InfoCallback, code 1 with a null or empty media title gives a message with no title
     * appended.
     */
    public static String describeStatus(JSONObject jsonObject) {
        String result = null;
        RemoteDeviceStatus remoteStatus = RemoteDeviceStatus.parseDeviceStatus(jsonObject);
        if (remoteStatus != null) {
            switch (remoteStatus.getDeviceStatus()) {
                case 0: {
                    result = "设备正处于桌面中";
                    break;
                }
                case 1: {
                    String mediaTitle = remoteStatus.getMediaTitle();
                    if (mediaTitle != null && !mediaTitle.isEmpty()) {
                        result = "设备正在播放在线视频：" + remoteStatus.getMediaTitle();
                    }else{
                        result = "设备正在播放在线视频";
                    }
                    break;
                }
                case 2: {
                    result = "设备正在播放视频：" + remoteStatus.getMediaTitle();
                    break;
                }
                case 3:
                case 6: {
                    String topPackageTitle = remoteStatus.getTopPackageTitle();
                    result = "设备正在运行应用：" + topPackageTitle;
                    String topPackageName = remoteStatus.getTopPackageName();
                    if ("com.xiaomi.mitv.tvplayer".equals(topPackageName)) {
                        String mediaTitle = remoteStatus.getMediaTitle();
                        if (mediaTitle != null) {
                            result = "设备正在播放 " + mediaTitle + " 频道的节目";
                        } else {
                            result = "设备正在播放直播频道的节目";
                        }
                    }
                    break;
                }
                case 4: {
                    result = "设备屏保中";
                    break;
                }
                case 5: {
                    result = "设备休眠中";
                    break;
                }
            }
        }
        return result;
    }
}
