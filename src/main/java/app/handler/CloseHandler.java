package app.handler;

import app.remote.RemoteMessage;
import com.ixvivex.remotecontrol.RcNettyClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteControlManager;
import com.ixvivex.remotecontrol.model.constant.MessageTypeEnum;
import com.evlerio.quasanix.common.Logger;

import io.netty.channel.ChannelHandlerContext;

/**
 * Handles CLOSE: ends any live session, then closes this channel either way.
 */
public class CloseHandler implements MessageHandler {
  @Override
  public boolean handle(ChannelHandlerContext ctx, RemoteMessage msg,
                        RcNettyClient client, RemoteController controller) {
    if (MessageTypeEnum.get(msg.getType().getValue()) == MessageTypeEnum.CLOSE) {
      Logger.debug("RC_SCREEN", "close message:" + msg.getData());

      if (RemoteControlManager.hasSession()) {
        controller.destroySession();
      }
      ctx.close();
      return true;
    }
    return false;
  }
}
