package remotecontrol.handler;

import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;

import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

public class QuitRemoteControlHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        // The path string must match the sender's spelling exactly.
        if ("quiteRemoteControl".equals(request.getPath())) {
            controller.quiteRemoteControl(true);
            return true;
        }
        return false;
    }
}
