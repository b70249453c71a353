/*
 * Reads and sets a TV's volume, picking the transport on every call. When the social request
 * manager reports version 85 or higher, the request goes over the device connection. Otherwise an
 * HTTP request goes to the host, on port 9095 to read and 6095 to set. Both read paths parse volum
 * and maxVolum from JSON and report them through the listener, while setting ignores the reply.
 * HTTP requests get a signed query from the TV auth manager when it is authenticated. setVolume
 * also adds a timestamp and a hash-based sign.
 */
package app.volume;

import android.content.Context;
import android.text.TextUtils;

import app.io.DeviceIdHelper;
import app.request.UrlRequestTask;
import app.tvauth.TvAuthManager;

import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import crypto.CipherUtils;

import org.json.JSONObject;

import callback.OperationCallback;

import social.SocialRequestManager;

import com.xiaomi.mitv.social.transmit.udt.UdtClient;

public class VolumeController {
    /**
     * May be null, in which case reads complete without notifying anyone.
     */
    protected VolumeListener listener;
    protected String host;
    /**
     * Mixed into the setVolume signature together with the volume and timestamp.
     */
    protected String salt;
    private Context context;

    public VolumeController(Context context, String host, String salt, VolumeListener listener) {
        this.host = host;
        this.listener = listener;
        this.context = context;
        this.salt = salt;
    }

    private String computeSign(String nonce, String salt, String ts) {
        // Hashes the constant prefix, nonce, salt and last five characters of ts. A ts shorter
        // than five characters throws. Example: a timestamp ending in 12345 contributes "12345".
        return DeviceIdHelper.hash("YOUR_SIGN_SALT" + nonce + salt + ts.substring(ts.length() - 5));
    }

    private void getVolumeFromDevice() {
        // Reached only from getVolume after isSupportedVersion has confirmed this manager is
        // non-null.
        SocialRequestManager socialRequestManager = AssistantDelegate.getInstance().getTopicManager();
        UdtClient connectionInfo = socialRequestManager.buildTargetInfo();
        socialRequestManager.getRequest().getVolume().send(connectionInfo, new OperationCallback() {
            @Override
            public void onSuccess(String data, byte[] responseBytes) {
                new StringBuilder().append("onSuccess:").append(data);

                if (TextUtils.isEmpty(data)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing volum gives -1 and suppresses the listener call. A missing
                    // maxVolum defaults to 50.
                    int volume = jsonObject.optInt("volum", -1);
                    int maxVolume = jsonObject.optInt("maxVolum", 50);

                    String.format("GetVolume %d:%d", volume, maxVolume);

                    if (volume != -1 && listener != null) {
                        listener.onVolumeChanged(volume, maxVolume);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int id, String message) {
                new StringBuilder().append("get fail:").append(message);
            }
        });
    }

    public boolean isSupportedVersion() {
        SocialRequestManager socialRequestManager = AssistantDelegate.getInstance().getTopicManager();
        // A null manager counts as unsupported, which sends both get and set down the HTTP path.
        if (socialRequestManager != null && socialRequestManager.getVersion2() >= 85) {
            return true;
        } else {
            return false;
        }
    }

    public void getVolume() {
        if (isSupportedVersion()) {
            getVolumeFromDevice();
        } else {

            String url = String.format("http://%s:9095/general?action=getVolum", host);

            if (TvAuthManager.getInstance().isAuthed()) {
                // Appends a signed query built from the TV ID, only when the auth manager reports
                // authentication.
                url = url + "&" + CipherUtils.buildSignedQuery(TvAuthManager.getInstance().getTvId(), "", false);
            }

            UrlRequestTask requestTask = new UrlRequestTask(context, url, new UrlRequestTask.Callback() {
                @Override
                public void onResult(int statusCode, String response) {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // The HTTP reply holds the volume fields as a JSON string under data.
                        // getString throws if data is missing, and the catch then drops the
                        // result.
                        jsonObject = new JSONObject(jsonObject.getString("data"));

                        int volume = jsonObject.optInt("volum", -1);
                        int maxVolume = jsonObject.optInt("maxVolum", 50);

                        String.format("GetVolume %d:%d", volume, maxVolume);

                        if (volume != -1 && listener != null) {
                            listener.onVolumeChanged(volume, maxVolume);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            requestTask.execute();
        }

    }

    public void setVolume(int volume) {
        if (isSupportedVersion()) {
            setVolumeViaDevice(volume);
        } else {

            String ts = String.valueOf(System.currentTimeMillis());
            // The volume doubles as the nonce. Example: setVolume(30) hashes "30", the salt and
            // the timestamp's last five digits, then sends volum=30, ts and sign in the query.
            String sign = this.computeSign(String.valueOf(volume), this.salt, ts);

            String url = String.format("http://%s:6095/general?action=setVolum&volum=%d&ts=%s&sign=%s",
                    this.host,
                    volume,
                    ts,
                    sign
            );

            if (TvAuthManager.getInstance().isAuthed()) {
                url = url + "&" + CipherUtils.buildSignedQuery(TvAuthManager.getInstance().getTvId(), "", false);
            }

            UrlRequestTask requestTask = new UrlRequestTask(context, url, new UrlRequestTask.Callback() {
                @Override
                public void onResult(int statusCode, String response) {

                }
            });

            requestTask.execute();

        }
    }

    /**
     * Sends the set request over the device connection without a version check, and does nothing
     * with either result.
     */
    public void setVolumeViaDevice(int volume) {
        SocialRequestManager socialRequestManager = AssistantDelegate.getInstance().getTopicManager();
        UdtClient connectionInfo = socialRequestManager.buildTargetInfo();
        socialRequestManager.getRequest().setVolume(volume).send(connectionInfo, new OperationCallback() {
            @Override
            public void onSuccess(String data, byte[] responseBytes) {

            }

            @Override
            public void onFailure(int id, String message) {
                new StringBuilder().append("failed:").append(message);
            }
        });
    }

    /**
     * Receives a successful read: the current volume and the maximum, which is 50 when the reply
     * omits it.
     */
    public interface VolumeListener {
        void onVolumeChanged(int volume, int maxVolume);
    }
}
