package remotecontrol.http;

import com.evlerio.quasanix.common.Logger;
import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.RemoteControlRuntime;

import app.remote.DeviceResponse;
import app.remote.LoginResponse;
import app.remote.ServerSettings;
import app.util2.ThreadPools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls to the remote screen's relay service: settings, device registration (which hands out
 * the relay servers), this device's connect info and the relay servers of known TVs. Results go
 * to RemoteControlRuntime. The base URL is the system property tvassistant.relay.url.
 */
public class RemoteControlApi {
    private static final String TAG = "RC_SCREEN";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static String sAppKey;
    private static Map<String, String> sHeaders;

    private RemoteControlApi() {
    }

    public static void init(String appKey, Map<String, String> headers) {
        sAppKey = appKey;
        sHeaders = headers;
    }

    static String baseUrl() {
        String base = System.getProperty("tvassistant.relay.url", "https://relay.example/");
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * TV side: settings that decide whether and when this TV registers.
     */
    public static void fetchSettings() {
        ThreadPools.execute(() -> {
            try {
                JSONObject json = call("rc/settings", new JSONObject().put("deviceCode", config().getDeviceCode()));
                RemoteControlRuntime.onSettingsReceived(parseSettings(json));
            } catch (IOException | JSONException e) {
                Logger.info(TAG, "fetch settings failed: " + e.getMessage());
                RemoteControlRuntime.handleError(62100, "request settings failed");
            }
        });
    }

    /**
     * Registers this device for a session with the device named by the config's server host and
     * relay URL; the answer names the relay servers.
     */
    public static void registerDevice() {
        ThreadPools.execute(() -> {
            try {
                RcConfigManager.RemoteConfig config = config();
                JSONObject body = new JSONObject()
                        .put("deviceCode", config.getDeviceCode())
                        .put("deviceType", config.isPhone() ? "PHONE" : "TV")
                        .put("toDeviceId", config.getServerHost())
                        .put("relayUrl", config.getRelayUrl())
                        .put("account", config.getMiAccount());
                JSONObject json = call("rc/register", body);
                if (json.optInt("state") != 0) {
                    RemoteControlRuntime.handleError(60100, json.optString("message", "register device failed"));
                    return;
                }
                RemoteControlRuntime.onRegisterDevice(parseLogin(json));
            } catch (IOException | JSONException e) {
                Logger.info(TAG, "register device failed: " + e.getMessage());
                RemoteControlRuntime.handleError(60100, "register device failed");
            }
        });
    }

    /**
     * Phone side: this device's code and token for the online checks.
     */
    public static void queryDeviceInfo() {
        ThreadPools.execute(() -> {
            try {
                JSONObject json = call("rc/device", new JSONObject().put("deviceCode", config().getDeviceCode()));
                RemoteControlRuntime.prepareConnectRequest(parseLogin(json));
            } catch (IOException | JSONException e) {
                Logger.info(TAG, "query device info failed: " + e.getMessage());
                RemoteControlRuntime.handleError(60800, "query device info failed");
            }
        });
    }

    /**
     * The relay server of each given TV, grouped by RemoteControlRuntime.
     */
    public static void fetchServerList(List<String> deviceCodes) {
        ThreadPools.execute(() -> {
            try {
                JSONObject json = call("rc/servers", new JSONObject().put("deviceIds", new JSONArray(deviceCodes)));
                RemoteControlRuntime.handleDeviceServers(parseDevices(json));
            } catch (IOException | JSONException e) {
                Logger.info(TAG, "fetch server list failed: " + e.getMessage());
                RemoteControlRuntime.handleError(61900, "query device servers failed");
            }
        });
    }

    private static RcConfigManager.RemoteConfig config() {
        return RcConfigManager.getConfig();
    }

    private static JSONObject call(String path, JSONObject body) throws IOException, JSONException {
        if (sAppKey != null) {
            body.put("appKey", sAppKey);
        }
        Request.Builder builder = new Request.Builder().url(baseUrl() + path)
                .post(RequestBody.create(JSON, body.toString()));
        if (sHeaders != null) {
            for (Map.Entry<String, String> header : sHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return new JSONObject(response.body().string());
        }
    }

    static ServerSettings parseSettings(JSONObject json) {
        ServerSettings settings = new ServerSettings();
        settings.setConnectDelay(json.optInt("connectDelay"));
        settings.setReconnectDelay(json.optInt("reconnectDelay"));
        settings.setConnectionAvailable(json.optBoolean("connectionAvailable"));
        settings.setVerifyStrategy(json.optString("verifyStrategy", null));
        JSONObject map = json.optJSONObject("settings");
        if (map != null) {
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, map.optString(key));
            }
            settings.setSettings(values);
        }
        return settings;
    }

    static LoginResponse parseLogin(JSONObject json) {
        LoginResponse response = new LoginResponse();
        response.setState(json.optInt("state"));
        response.setMessage(json.optString("message"));
        JSONObject data = json.optJSONObject("payload");
        if (data != null) {
            LoginResponse.LoginPayload payload = new LoginResponse.LoginPayload()
                    .setDeviceCode(data.optString("deviceCode", null))
                    .setToken(data.optString("token", null))
                    .setControlServer(data.optString("controlServer", null))
                    .setToDeviceCode(data.optString("toDeviceCode", null));
            payload.setVideoServer(data.optString("videoServer", null));
            payload.setSessionId(data.optString("sessionId", null));
            response.setPayload(payload);
        }
        return response;
    }

    static DeviceResponse parseDevices(JSONObject json) {
        List<DeviceResponse.DeviceList.DeviceItem> items = new ArrayList<>();
        JSONArray devices = json.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            DeviceResponse.DeviceList.DeviceItem item = new DeviceResponse.DeviceList.DeviceItem();
            item.setDeviceId(device.optString("deviceId"));
            DeviceResponse.DeviceList.DeviceItem.DeviceDetail detail = new DeviceResponse.DeviceList.DeviceItem.DeviceDetail();
            detail.setName(device.optString("name"));
            detail.setIp(device.optString("server"));
            detail.setMac(device.optString("mac"));
            item.setDetail(detail);
            items.add(item);
        }
        DeviceResponse.DeviceList list = new DeviceResponse.DeviceList();
        list.setDevices(items);
        DeviceResponse response = new DeviceResponse();
        response.setDeviceList(list);
        return response;
    }
}
