package remotecontrol.handler;

import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteControlRuntime;

import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

import org.json.JSONException;

public class HeartbeatHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("heartbeat".equals(request.getPath())) {
            // Heartbeats without a session are ignored but still count as handled.
            if (RemoteControlRuntime.hasSession()) {
                // Defaults to true when the field is absent or not a boolean.
                boolean videoChannelActive = true;
                try {
                    videoChannelActive = request.getDataJson().getBoolean("videoChannelActive");
                } catch (JSONException ignored) {

                }
                RemoteControlRuntime.updateHeartbeatTime(videoChannelActive);

                // The heartbeat is echoed back only when the role is not phone or unset.
                if (!RcConfigManager.isPhoneOrUnset()) {
                    controller.sendHeartBeatRequest();
                }
            }
            return true;
        }
        return false;
    }
}
