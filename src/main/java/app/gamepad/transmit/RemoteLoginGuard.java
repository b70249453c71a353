/*
 * Forwards key events to an RCKeyEventManager only while TvAuthManager reports remote-control
 * authorization. Otherwise a press calls authorizeOnFailure(null) and a release is dropped.
 */
package app.gamepad.transmit;

import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;

import com.xiaomi.mitv.phone.remotecontroller.keyevent.RCKeyEventManager;

/**
 * 封装遥控器指令，加入登录态判断
 * 未登录时：
 * - DOWN → logout()
 * - UP   → 直接忽略
 */
public class RemoteLoginGuard {

    private RCKeyEventManager remote;

    public RemoteLoginGuard(RCKeyEventManager remote) {
        this.remote = remote;
    }

    private boolean isLoggedIn() {
        return TvAuthManager.getInstance().isRcAuthorized();
    }

    private void logout() {
        TvAuthManager.getInstance().authorizeOnFailure(null);
    }

    /**
     * 发送按键
     */
    public void sendKey(int keyCode, boolean isDown) {

        if (!isLoggedIn()) {
            // 没登录：只处理 DOWN
            if (isDown) {
                logout();
            }
            return; // UP 阶段忽略
        }

        // 登录后才允许发真正的按键
        if (remote != null) {
            // With a null manager the key is dropped silently, even when authorized.
            remote.sendKey(keyCode, isDown);
        }
    }

}
