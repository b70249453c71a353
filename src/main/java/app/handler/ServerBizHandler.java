/*
 * Handles SERVER_BIZ messages. Each is wrapped in a PathRequest and offered to a static,
 * unmodifiable handler list, currently holding one ServerBizRequestHandler, stopping at the first
 * that returns true.
 */
package app.handler;

import app.remote.PathRequest;
import app.remote.RemoteMessage;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;
import serverbiz.ServerBizRequestHandler;

import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerBizHandler implements MessageHandler {
  private static List<remotecontrol.handler.MessageHandler> handlers;

  static {
    List<remotecontrol.handler.MessageHandler> list = new ArrayList<>(4);
    list.add(new ServerBizRequestHandler());
    handlers = Collections.unmodifiableList(list);
  }

  @Override
  public boolean handle(ChannelHandlerContext ctx, RemoteMessage msg,
      BaseClient client, RemoteController controller) {
    // Any other type returns false at once so the caller's chain moves on.
    if (MessageTypeEnum.get(msg.getType().getValue()) != MessageTypeEnum.SERVER_BIZ) {
      return false;
    }

    PathRequest request = new PathRequest(msg);

    for (remotecontrol.handler.MessageHandler handler : handlers) {
      if (handler.handle(ctx, request, client, controller)) {
        break;
      }
    }
    // True is returned even if no handler in the list took the request.
    return true;
  }
}
