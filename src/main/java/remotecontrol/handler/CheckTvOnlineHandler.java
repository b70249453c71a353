package remotecontrol.handler;

import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteControlRuntime;

import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

public class CheckTvOnlineHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("checkTvOnline".equals(request.getPath())) {
            // A 1305 reply goes out only when not connected; a connected state sends nothing. The
            // path counts as handled either way.
            if (!RemoteControlRuntime.isConnected()) {
                // 检查 TV 连接状态失败
                try {
                    int retCode = 1305;
                    JSONObject retObj = new JSONObject();
                    retObj.put("successCode", retCode);
                    controller.sendPassThroughRequest("success", retObj.toString(), request.getSendDeviceCode(), false);
                } catch (JSONException exception) {
                    Logger.info("RC_SCREEN", "check tv online error: " + exception.getMessage());
                }
            }
            return true;
        }
        return false;
    }
}
