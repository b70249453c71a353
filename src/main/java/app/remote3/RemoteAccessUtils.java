/*
 * Gives the app a facade over RemoteClientManager for driving a remote device: the play and key
 * methods run on a fresh background thread and point the manager's single CommandSender at the
 * target with setTarget before sending. queryStatus and fetchInfo deliver results through the
 * TextCallback and JsonCallback stored by the setters, so those must be registered first, and both
 * callbacks run on worker threads. getStatusText turns a status JSON object into a one-line
 * description without any remote call.
 */
package app.remote3;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteAccessUtils {
    private static String TAG = "RemoteAccessUtils";
    private RemoteAccessUtils.JsonCallback jsonCallback;
    private RemoteAccessUtils.TextCallback textCallback;

    /**
     * Parses with RemoteDeviceStatus.parse and maps the status code to a Chinese sentence; it
     * returns null when parsing fails or when the code is none of the seven known values, such as
     * -1.
     */
    public static String getStatusText(JSONObject jsonObject)
    {
        RemoteDeviceStatus status = RemoteDeviceStatus.parse(jsonObject);
        if (status != null) {
            switch (status.getDeviceStatus()) {
                case RemoteDeviceStatus.DEVICE_STATUS_DESKTOP:
                    return "设备正处于桌面中";
                case RemoteDeviceStatus.DEVICE_STATUS_ONLINEVIDEO:
                    String tvId = status.getExtraInfo();
                    // The video name is appended only when extraInfo is non-null and non-empty;
                    // otherwise the shorter sentence with no name is returned.
                    return (tvId != null && !tvId.isEmpty())
                            ? ("设备正在播放在线视频：" + status.getExtraInfo()) :
                            ("设备正在播放在线视频");
                case RemoteDeviceStatus.DEVICE_STATUS_LOCALVIDEO:
                    // extraInfo is appended without a check, so when parse left it null, string
                    // concatenation adds the text null.
                    return "设备正在播放视频：" + status.getExtraInfo();
                case RemoteDeviceStatus.DEVICE_STATUS_APP:
                case RemoteDeviceStatus.DEVICE_STATUS_ACTIVITY:
                    String appTitle = "设备正在运行应用：" + status.getTopPackageTitle();
                    // For the hard-coded TV player package the app sentence is replaced by a
                    // channel sentence built from the channel name parse stored in extraInfo, or
                    // by a generic live-channel sentence when that is null.
                    if("com.xiaomi.mitv.tvplayer".equals(status.getTopPackageName()))
                    {
                        String info = status.getExtraInfo();
                        appTitle = (info != null) ? ("设备正在播放 " + info + " 频道的节目") :  "设备正在播放直播频道的节目";
                    }
                    return appTitle;
                case RemoteDeviceStatus.DEVICE_STATUS_SCREENSAVER:
                    return "设备屏保中";
                case RemoteDeviceStatus.DEVICE_STATUS_SLEEP:
                    return "设备休眠中";
            }
        }
        return null;
    }
    private RemoteClientManager client;
    private Context context;

    /**
     * Builds a private RemoteClientManager with the same context, so each RemoteAccessUtils owns
     * its own client.
     */
    public RemoteAccessUtils(Context context) {
        this.context = context;
        this.client = new RemoteClientManager(context);
    }

    public void playCPMedia(final Activity activity,
                            final String targetDeviceId,
                            final String urlPath,
                            final String mediaTitle,
                            final String artist,
                            final String album,
                            final Integer albumId,
                            final Integer playlistId,
                            final Integer positionInPlaylist,
                            final String coverUrl,
                            final String imageUrl) {
        // Runs on a new thread so the caller returns at once; the null result callback means the
        // outcome is not reported back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // setTarget stores the device id and activity on the manager's one CommandSender
                // and returns it, so the chained call sends to that target.
                client.getCommandSender()
                        .setTarget(targetDeviceId, activity)
                        .playCPMedia(urlPath, mediaTitle, albumId, playlistId,
                                positionInPlaylist, coverUrl, imageUrl, artist, album,
                                null);
            }
        }).start();
    }
    /**
     * Same pattern as playCPMedia: forwards the episode arguments on a new thread with a null
     * result callback.
     */
    public void playMedia(final Activity activity,
                          final String targetDeviceId,
                          final String time,
                          final String tvId,
                          final Integer albumId,
                          final Integer episode,
                          final Integer episodeCi,
                          final String title,
                          final String episodeName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.getCommandSender()
                        .setTarget(targetDeviceId, activity)
                        .playMedia(time, tvId, albumId, episode, episodeCi, title,
                                episodeName, null);
            }
        }).start();
    }
    /**
     * Forwards to CommandSender.playMediaNew on a new thread with a null result callback; values
     * travel by position in the order written in the call below.
     */
    public void playMediaNew(final Activity activity,
                             final String targetDeviceId,
                             final String time,
                             final String tvId,
                             final String path,
                             final String playStringId,
                             final Integer uiType,
                             final Integer uiTypeId,
                             final Integer episodeCi,
                             final String title,
                             final String episodeName,
                             final String episodeDes) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.getCommandSender()
                        .setTarget(targetDeviceId, activity)
                        .playMediaNew(time, tvId, uiType, uiTypeId, episodeCi, title,
                                episodeName, path, playStringId, episodeDes, null);
            }
        }).start();
    }
    /**
     * Starts no thread itself; RemoteClientManager.queryStatus builds and posts the request, and
     * the result callback fires on the worker thread started there.
     */
    public void queryStatus(final Activity activity,
                            final String targetDeviceId) {
        client.queryStatus(activity, targetDeviceId, new RemoteClientManager.ResultCallback() {
            @Override
            public void onResult(int resultCode, JSONObject result) {
                Log.e(TAG, "onGetInfoFinish : result = " + resultCode + " response = " + result.toString());
                // Only result code 0 is decoded; any other code is just logged, so textCallback is
                // not called.
                if(resultCode == 0)
                {
                    try {
                        // The response is JSON nested inside strings: result.data is JSON text
                        // with an optional msg, which is only logged, and a result field that is
                        // again JSON text carrying the device status object.
                        if(result.has("data")) {
                            String data = result.getString("data");
                            if (data != null) {
                                JSONObject dataObject = new JSONObject(data);
                                if (dataObject.has("msg")) {
                                    String msg = dataObject.getString("msg");
                                    Log.e(TAG, "msg : " + msg);
                                }
                                if (dataObject.has("result")) {
                                    String content = dataObject.getString("result");
                                    JSONObject jsonObject = new JSONObject(content);
                                    RemoteDeviceStatus status = RemoteDeviceStatus.parse(jsonObject);
                                    if (status != null) {
                                        // Starts empty so an unknown status code, such as 7, still
                                        // reaches textCallback as an empty string; the cases
                                        // mirror getStatusText with remote-device wording, except
                                        // that online video appends extraInfo without an empty
                                        // check.
                                        String statusText = "";
                                        switch (status.getDeviceStatus()) {
                                            case RemoteDeviceStatus.DEVICE_STATUS_DESKTOP:
                                                statusText = "远程设备正处于桌面中";
                                                break;
                                            case RemoteDeviceStatus.DEVICE_STATUS_ONLINEVIDEO:
                                                statusText = "远程设备正在播放在线视频：" + status.getExtraInfo();
                                                break;
                                            case RemoteDeviceStatus.DEVICE_STATUS_LOCALVIDEO:
                                                statusText = "远程设备正在播放视频：" + status.getExtraInfo();
                                                break;
                                            case RemoteDeviceStatus.DEVICE_STATUS_APP:
                                            case RemoteDeviceStatus.DEVICE_STATUS_ACTIVITY:
                                                statusText = "远程设备正在运行应用：" + status.getTopPackageTitle();
                                                if("com.xiaomi.mitv.tvplayer".equals(status.getTopPackageName()))
                                                {
                                                    String info = status.getExtraInfo();
                                                    statusText = (info != null) ? ("远程设备正在播放 " + info + " 频道的节目") :  "远程设备正在播放直播频道的节目";
                                                }
                                                break;
                                            case RemoteDeviceStatus.DEVICE_STATUS_SCREENSAVER:
                                                statusText = "远程设备屏保中";
                                                break;
                                            case RemoteDeviceStatus.DEVICE_STATUS_SLEEP:
                                                statusText = "远程设备休眠中";
                                                break;
                                        }
                                        // textCallback must have been set through setTextCallback
                                        // beforehand, since it is called without a null check.
                                        textCallback.onText(statusText);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed layer at any level ends here: the trace is printed and no
                        // text is delivered.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Reads the device info on a background thread and passes it to jsonCallback on that same
     * thread; a null result ends the run silently, and setJsonCallback must precede this call.
     */
    public void fetchInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = client.getInfoJson(context);
                if (jsonObject == null) {
                    return;
                }
                Log.e(TAG, "jsonObject : " + jsonObject.toString());
                jsonCallback.onJson(jsonObject);
            }
        }).start();
    }
    public void sendKeyEvent(final Activity activity,
                             final String targetDeviceId,
                             final Integer keyCode) {
        // Sends a key press through the shared CommandSender on a new thread, with no result
        // callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.getCommandSender()
                        .setTarget(targetDeviceId, activity)
                        .sendKeyEventDownAndUp(keyCode, null);
            }
        }).start();
    }

    public void setJsonCallback(JsonCallback jsonCallback) {
        this.jsonCallback = jsonCallback;
    }
    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    /**
     * Receives the info object from fetchInfo, on the worker thread that fetched it.
     */
    public interface JsonCallback {
        void onJson(JSONObject jsonObject);
    }
    /**
     * Receives the status sentence built in queryStatus, on the thread that delivered the remote
     * result.
     */
    public interface TextCallback {
        void onText(String text);
    }
}
