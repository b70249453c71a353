package remotecontrol.handler;

import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.VerifyCodeManager;

import app.remote.PathRequest;
import app.remote.ServerSettings;

import io.netty.channel.ChannelHandlerContext;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

public class ShowVerifyCodeHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("showVerifyCode".equals(request.getPath())) {
            // 检查授权策略
            String mainAccount = "";
            try {
                mainAccount = request.getDataJson().getString("miAccount");
            } catch (JSONException exception) {
                Logger.info("RemoteControl", "errorMsg: " + exception.getMessage());
            }
            int returnCode = controller.onRequestVerifyCode(request.getSendDeviceCode(), mainAccount);
            try {
                ServerSettings serverSettings = controller.getServerSettings();
                // Falls back to "VERIFY" when there are no server settings.
                String strategy = "VERIFY";
                if (serverSettings != null) {
                    strategy = serverSettings.getVerifyStrategy();
                }

                JSONObject data = new JSONObject();
                data.put("successCode", returnCode);

                Logger.debug("RemoteControl", "#### returnCode: " + returnCode + " #############");
                // 1302 gets the same result and msg shape as the verify-success reply. Other codes
                // carry the strategy and the remaining time as top-level fields, not inside msg.
                if (returnCode == 1302) {
                    data.put("result", 1);
                    data.put("msg", "{}");
                } else {
                    data.put("tvVerifyStrategy", strategy);
                    data.put("tvVerifyCodeRemindTime", RcConfigManager.getConfig().getHeartbeatInterval() - (System.currentTimeMillis() - VerifyCodeManager.getVerifyTime()));
                }

                Logger.debug("RemoteControl", "#### data: " + data.toString() + " #############");
                controller.sendPassThroughRequest("success", data.toString(), request.getSendDeviceCode(), false);
            } catch (JSONException ignored) {

            }
            return true;
        }
        return false;
    }
}
