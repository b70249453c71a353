package remotecontrol.handler;

import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.ixvivex.remotecontrol.RemoteControlUtils;

import app.remote.BackoffPolicy;
import app.remote.LoginResponse;
import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

public class QueryTvInfoHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("queryTvInfo".equals(request.getPath())) {
            // 查询 TV 信息
            LoginResponse connectionInfo = nettyClient.getConnectionInfo();

            BackoffPolicy screenInfo = RemoteControlUtils.getScreenInfo(RemoteControlRuntime.getContext());
            // deviceType falls back to ptf 0 when the configured ptf is not numeric.
            int ptf = 0;
            try {
                ptf = Integer.parseInt(RcConfigManager.getConfig().getPtf());
            } catch (NumberFormatException ignored) {

            }

            // These keys must match the ones SuccessHandler reads under code 1303.
            StringBuilder infoBuilder = new StringBuilder().append("{\"deviceId\":\"").append(RcConfigManager.getConfig().getDeviceCode()).append("\",")
                    .append("\"deviceCode\":\"").append(connectionInfo.getPayload().getDeviceCode()).append("\",")
                    .append("\"deviceWidth\":").append(screenInfo.getMinDelay()).append(",")
                    .append("\"deviceHeight\":").append(screenInfo.getMaxDelay()).append(",")
                    .append("\"deviceDensity\":").append(screenInfo.getDelay()).append(",")
                    .append("\"deviceName\":\"").append(RcConfigManager.getConfig().getDeviceName()).append("\",")
                    .append("\"deviceType\":\"").append(RemoteControlUtils.toDeviceType(ptf)).append("\",")
                    .append("\"ptf\":").append(ptf).append("}");

            // Code 1303 marks a TV info reply; SuccessHandler turns it into a ConnectionInfo.
            String data = "{\"successCode\":" +
                    1303 +
                    ",\"deviceInfo\":" +
                    infoBuilder.toString() +
                    "}";
            controller.sendPassThroughRequest("success", data, request.getSendDeviceCode(), false);

            return true;
        }
        return false;
    }
}
