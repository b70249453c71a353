/*
 * Consumes PONG replies by logging the data to both DebugLog and Logger and signalling
 * HeartbeatManager.onActivity. Other message types return false so the caller can try the next
 * handler.
 */
package app.handler;

import app.remote.RemoteMessage;
import com.ixvivex.remotecontrol.HeartbeatManager;
import com.ixvivex.remotecontrol.DebugLog;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;
import com.evlerio.quasanix.common.Logger;

import io.netty.channel.ChannelHandlerContext;

public class PongHandler implements MessageHandler {
  @Override
  public boolean handle(ChannelHandlerContext ctx, RemoteMessage msg,
                        BaseClient client, RemoteController controller) {
    if (MessageTypeEnum.get(msg.getType().getValue()) == MessageTypeEnum.PONG) {

      String data = msg.getData();
      DebugLog.log("receive pong data: " + ctx.channel() + ", " + data);
      Logger.debug("RC_SCREEN", "receive pong data: " + ctx.channel() + ", " + data);

      // Every PONG counts as activity whatever its data says; the data itself is only logged.
      HeartbeatManager.onActivity();
      return true;
    }
    return false;
  }
}
