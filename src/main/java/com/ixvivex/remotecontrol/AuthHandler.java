/*
 * Sends an authentication request through a client once that client reports it is active. The
 * device codes come from a stored login response, and the target code falls back to the current
 * session's target when the response lacks one. The request also carries the whole response
 * payload as JSON and a device type taken from the global config. Two handlers are equal exactly
 * when their responses are equal; the client plays no part in equality.
 */
package com.ixvivex.remotecontrol;

import android.text.TextUtils;

import app.remote.LoginResponse;
import com.ixvivex.remotecontrol.model.constant.DeviceTypeEnum;
import com.xiaomi.relay.model.MessageProtocolBuf;
import remote.message.MessageFactory;
import com.evlerio.quasanix.common.Logger;

import java.util.Objects;

public class AuthHandler implements BaseClient.ActiveCallback {
    private LoginResponse response;
    private BaseClient client;

    public AuthHandler(LoginResponse response, BaseClient client) {
        this.response = response;
        this.client = client;
    }

    @Override
    public void onActive() {
        // A handler built with a null response sends nothing when activated.
        if (response == null) return;
        String speed = response.getPayload().getDeviceCode();
        String name = response.getPayload().getToDeviceCode();
        // The literal text "null" in any case counts as missing, so a toDeviceCode of "NULL" is
        // replaced by the session's target; with no session, the original value is sent as it is.
        if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
            if (RemoteControlRuntime.getSession() != null) {
                name = RemoteControlRuntime.getSession().getToDeviceCode();
            }
        }
        if (RcConfigManager.getConfig() != null && RcConfigManager.getConfig().isDebug()) {
            RemoteControlUtils.showToastOnUiThread("send auth request to relay server");
        }
        Logger.info("RC_SCREEN", "auth: type:" + client.clientType + ", deviceCode: " + speed + ", toDeviceCode: " + name);
        String payload = JsonUtil.toJson(response.getPayload());
        // PHONE is used when no config has been set yet or the config is a phone, and TV
        // otherwise.
        MessageProtocolBuf.Request request = MessageFactory.authRequest(RcConfigManager.isPhoneOrUnset() ? DeviceTypeEnum.PHONE : DeviceTypeEnum.TV, speed, name, payload);
        client.sendRequest(request);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AuthHandler that = (AuthHandler) o;
        return Objects.equals(response, that.response);
    }

    @Override
    public int hashCode() {
        return Objects.hash(response);
    }
}
