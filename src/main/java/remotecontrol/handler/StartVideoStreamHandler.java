package remotecontrol.handler;

import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;

import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

public class StartVideoStreamHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("startVideoStream".equals(request.getPath())) {

            // Without a session the request is accepted but changes nothing.
            if (controller.getSession() != null) {
                controller.getSession().setStarted(true);
            }
            return true;
        }
        return false;
    }
}
