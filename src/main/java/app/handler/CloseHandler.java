/*
 * Handles CLOSE messages by logging their data, destroying the controller's session when the
 * runtime reports one, and closing the channel. Other types return false for the next handler.
 */
package app.handler;

import app.remote.RemoteMessage;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteControlRuntime;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;
import com.evlerio.quasanix.common.Logger;

import io.netty.channel.ChannelHandlerContext;

public class CloseHandler implements MessageHandler {
  @Override
  public boolean handle(ChannelHandlerContext ctx, RemoteMessage msg,
                        BaseClient client, RemoteController controller) {
    if (MessageTypeEnum.get(msg.getType().getValue()) == MessageTypeEnum.CLOSE) {
      Logger.debug("RC_SCREEN", "close message:" + msg.getData());

      // The session is only destroyed when one exists, but the channel is closed either way.
      if (RemoteControlRuntime.hasSession()) {
        controller.destroySession();
      }
      ctx.close();
      return true;
    }
    return false;
  }
}
