/*
 * Contract for one link in a handler chain: handle returns true when it took the message and false
 * to let the caller try the next one.
 */
package app.handler;

import app.remote.RemoteMessage;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;

import io.netty.channel.ChannelHandlerContext;

public interface MessageHandler {
  boolean handle(ChannelHandlerContext ctx, RemoteMessage msg,
                 BaseClient client, RemoteController controller);
}
