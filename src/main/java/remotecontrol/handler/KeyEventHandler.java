package remotecontrol.handler;

import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.ixvivex.remotecontrol.RemoteControlUtils;

import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

import org.json.JSONException;

public class KeyEventHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("keyEvent".equals(request.getPath())) {
            // Key events without a session are ignored. A missing or non-integer keyCode is
            // dropped silently.
            if (RemoteControlRuntime.hasSession()) {
                // 发送 KeyEvent
                try {
                    int keyCode = request.getDataJson().getInt("keyCode");
                    RemoteControlUtils.dispatchKeyEvent(keyCode);
                } catch (JSONException exception) {

                }
            }
            return true;
        }
        return false;
    }
}
