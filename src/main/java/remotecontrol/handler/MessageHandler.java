package remotecontrol.handler;

import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;

import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

public interface MessageHandler {

    /**
     * Returns true when the request path belongs to this handler, even if nothing was done; false
     * means the path is not this handler's.
     */
    boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller);
}
