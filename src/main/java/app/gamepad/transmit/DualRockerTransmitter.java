/*
 * Puts a remote-control authorization check from TvAuthManager in front of every gamepad input
 * before handing it to the GamepadTransmitter send methods. When not authorized, nothing is sent:
 * button and cross-key input calls authorizeOnFailure(null) on a press only and drops releases,
 * while stick movement calls it on every event.
 */
package app.gamepad.transmit;

import android.content.Context;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.RockerView;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;

/**
 * 双摇杆
 */
public class DualRockerTransmitter extends GamepadTransmitter {

    public DualRockerTransmitter(RockerView leftStickRock, RockerView rightStickRock, Context context, ParcelDeviceData deviceData) {
        super(leftStickRock, rightStickRock, context, deviceData);
        // Set after the superclass constructor has set its own rocker listeners, so these are the
        // last listeners given to each RockerView.
        leftStickRock.setRockerListener(this::onLeftRocker);
        rightStickRock.setRockerListener(this::onRightRocker);
    }

    private boolean checkLogin() {
        return TvAuthManager.getInstance().isRcAuthorized();
    }

    private void logoutUser() {
        TvAuthManager.getInstance().authorizeOnFailure(null);
    }

    public void onButton(int keyCode, boolean isDown) {
        if (!checkLogin()) {
            if (isDown) {
                logoutUser(); // 只在 DOWN 阶段触发
            }
            return; // 未登录时 UP 不触发
        }
        sendButton(keyCode, isDown);
    }

    public void onCrossKey(CrossKeyCode crossKey) {
        if (!checkLogin()) {
            // A null crossKey is dropped whether or not the user is authorized.
            if (crossKey != null && crossKey.downAction) {
                logoutUser(); // 只有 DOWN 才触发
            }
            return;
        }

        if (null != crossKey) {
            sendKey(crossKey);
        }
    }

    public void onLeftRocker(float x, float y) {
        if (!checkLogin()) {
            // Rocker callbacks fire for each movement, so an unauthorized drag calls
            // authorizeOnFailure repeatedly.
            logoutUser(); // 摇杆操作直接触发
            return;
        }
        sendLeftStickIfReady(x, y);
    }

    public void onKeyCode(int keyCode, boolean isDown) {
        if (!checkLogin()) {
            if (isDown) {
                logoutUser();
            }
            return;
        }
        sendButtonIfReady(keyCode, isDown);
    }

    public void onRightRocker(float x, float y) {
        if (!checkLogin()) {
            logoutUser();
            return;
        }
        sendRightStickIfReady(x, y);
    }

}
