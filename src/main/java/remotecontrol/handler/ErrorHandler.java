package remotecontrol.handler;

import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;

import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

import org.json.JSONException;

import com.evlerio.quasanix.common.Logger;

public class ErrorHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("error".equals(request.getPath())) {
            try {
                // Both errorCode and msg are required. If either is missing, onError is skipped
                // and only a log line is written.
                controller.onError(request.getDataJson().getInt("errorCode"), request.getDataJson().getString("msg"));
            } catch (JSONException exception) {
                Logger.info("RC_SCREEN", "ON HANDLER ERROR error");
            }
            return true;
        }
        return false;
    }
}
