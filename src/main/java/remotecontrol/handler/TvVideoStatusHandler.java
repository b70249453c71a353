package remotecontrol.handler;

import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.RemoteUiDelegate;

import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

public class TvVideoStatusHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("tvVideoStatus".equals(request.getPath())) {
            JSONObject dataJson = request.getDataJson();
            // 接收视频状态变更
            if (dataJson != null) {
                // A missing status gives 0 and is still forwarded. Nothing happens without data or
                // a UI delegate.
                int status = dataJson.optInt("tvPlayVideoStatus");
                Logger.info("RC_SCREEN", "receiveVideoStatusChanged: " + status);
                RemoteUiDelegate uiDelegate = RcConfigManager.getConfig().getCallback();
                if (uiDelegate != null) {
                    uiDelegate.onStatusChanged(status);
                }
            }
            return true;
        }
        return false;
    }
}
