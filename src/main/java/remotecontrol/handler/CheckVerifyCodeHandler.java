package remotecontrol.handler;

import com.ixvivex.remotecontrol.RcConfigManager;
import com.ixvivex.remotecontrol.BaseClient;
import com.ixvivex.remotecontrol.RemoteController;
import com.ixvivex.remotecontrol.VerifyCodeManager;

import app.remote.PathRequest;

import io.netty.channel.ChannelHandlerContext;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

public class CheckVerifyCodeHandler implements MessageHandler {

    @Override
    public boolean handle(ChannelHandlerContext ctx, PathRequest request, BaseClient nettyClient, RemoteController controller) {
        if ("checkVerifyCode".equals(request.getPath())) {
            String deviceCode = request.getSendDeviceCode();
            // 检查 verify Code
            String verifyCodeStr;
            try {
                verifyCodeStr = request.getDataJson().getString("verifyCode");
                // Leading zeros are stripped before parsing. An all-zero code becomes "" and
                // parseInt throws.
                while (verifyCodeStr.startsWith("0")) {
                    verifyCodeStr = verifyCodeStr.substring(1);
                }
                int verifyCode = Integer.parseInt(verifyCodeStr);
                // On success the session is built before the reply. Only this reply passes true as
                // the last argument.
                if (controller.verify(verifyCode)) {
                    Logger.info("RC_SCREEN", "===== verify code success =====");
                    controller.buildSession(deviceCode);
                    // 握手成功
                    int retCode = 1302;
                    JSONObject object = new JSONObject();
                    object.put("successCode", retCode);
                    object.put("result", 1);
                    object.put("msg", "{}");
                    controller.sendPassThroughRequest("success", object.toString(), deviceCode, true);
                } else {
                    Logger.info("RC_SCREEN", "===== verify code failed: " + verifyCode + " =====");
                    sendVerifyFailed(controller, deviceCode);
                }
            } catch (JSONException | NumberFormatException e) {
                Logger.info("RC_SCREEN", "===== verify code failed: " + e + " =====");
                try {
                    sendVerifyFailed(controller, deviceCode);
                } catch (Exception replyError) {
                    Logger.info("RC_SCREEN", "===== verify code reply failed: " + replyError + " =====");
                }
            } catch (Exception ignored) {

            }
            return true;
        }
        return false;
    }

    private static void sendVerifyFailed(RemoteController controller, String deviceCode) throws JSONException {
        // 握手失败
        long verifyCodeRemindTime = RcConfigManager.getConfig().getHeartbeatInterval() - (System.currentTimeMillis() - VerifyCodeManager.getVerifyTime());

        int retCode = 1302;
        JSONObject object = new JSONObject();
        object.put("successCode", retCode);
        object.put("result", 0);

        object.put("msg", "{\"tvVerifyCodeRemindTime\":" + verifyCodeRemindTime + "}");
        controller.sendPassThroughRequest("success", object.toString(), deviceCode, false);
    }
}
