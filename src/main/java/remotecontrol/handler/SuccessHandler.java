package remotecontrol.handler;

import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteControlRuntime;

import app.remote.ConnectionInfo;
import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

public class SuccessHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("success".equals(request.getPath())) {
            try {
                // optInt returns 0 when successCode is missing, which matches no branch.
                int successCode = request.getDataJson().optInt("successCode");
                if (successCode == 1302) {
                    JSONObject dataJson = request.getDataJson();
                    controller.verifyCodeResult(dataJson.optInt("result"), dataJson.optString("msg"), request.getSendDeviceCode());
                } else if (successCode == 1303) {
                    Logger.info("RC_SCREEN", "query tv info success");
                    // getJSONObject throws when deviceInfo is missing. The throw is swallowed, so
                    // onTvCallback never runs.
                    JSONObject infoJsonObj = request.getDataJson().getJSONObject("deviceInfo");
                    ConnectionInfo connectionInfo = new ConnectionInfo();
                    connectionInfo.setToken(infoJsonObj.optString("deviceId"));
                    connectionInfo.setHost(infoJsonObj.optString("deviceCode"));
                    connectionInfo.setPort(infoJsonObj.optInt("deviceWidth"));
                    connectionInfo.setSpeed(infoJsonObj.optInt("deviceHeight"));
                    connectionInfo.setRetryCount(infoJsonObj.optInt("deviceDensity"));
                    connectionInfo.setName(infoJsonObj.optString("deviceName"));
                    connectionInfo.setLabel(infoJsonObj.optString("deviceType"));
                    connectionInfo.setTimeout(infoJsonObj.optInt("ptf"));

                    controller.onTvCallback(1303, connectionInfo);
                } else if (successCode == 1304) {
                    // optLong gives 0 when tvVerifyCodeRemindTime is missing.
                    RemoteControlRuntime.finishSessionAfter(request.getDataJson().optString("tvVerifyStrategy"), request.getDataJson().optLong("tvVerifyCodeRemindTime"));
                } else if (successCode == 1305) {
                    RemoteControlRuntime.recordTimestamp(request.getSendDeviceCode());
                }
            } catch (JSONException ignored) {

            }
            return true;
        }
        return false;
    }
}
