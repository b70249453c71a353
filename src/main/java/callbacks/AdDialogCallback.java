/*
 * Contract for an ad dialog that takes an AdConfig, shows itself and runs given actions.
 */
package callbacks;

import com.xiaomi.mitv.phone.assistant.gamepad.api.entity.AdConfig;

/**
 * 广告弹窗接口
 */
public interface AdDialogCallback {

    void show();

    void setData(AdConfig config);

    void setOnDirectAction(Runnable action);

    void setOnDismissAction(Runnable action);

}
