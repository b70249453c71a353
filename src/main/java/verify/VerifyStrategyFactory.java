package verify;

import android.text.TextUtils;

import com.ixvivex.remotecontrol.RcConfigManager;

/**
 * The TV's verification strategy, named by the relay settings (verifyStrategy): NONE lets every
 * phone in, SAME_ACCOUNT lets in a phone signed in to the TV's account, anything else (VERIFY)
 * asks for the code.
 */
public class VerifyStrategyFactory {

    public interface VerifyStrategy {
        VerifyResult verify(String phoneDeviceCode, String phoneAccount);
    }

    private VerifyStrategyFactory() {
    }

    public static VerifyStrategy create(String strategy) {
        if ("NONE".equals(strategy)) {
            return (device, account) -> new VerifyResult(false);
        }
        if ("SAME_ACCOUNT".equals(strategy)) {
            return (device, account) -> {
                String tvAccount = RcConfigManager.getConfig().getMiAccount();
                return new VerifyResult(TextUtils.isEmpty(tvAccount) || !tvAccount.equals(account));
            };
        }
        return (device, account) -> new VerifyResult(true);
    }
}
