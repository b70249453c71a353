package com.xiaomi.mitv.phone.tvassistant.util;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

/**
 * Shared push registration of the app. reset registers the app with the push service again, once
 * the phone-state or storage permission that the registration reads has been granted.
 */
public class SharedHelper {
    private static SharedHelper instance;

    public static synchronized SharedHelper getInstance() {
        if (instance == null) {
            instance = new SharedHelper();
        }
        return instance;
    }

    public void reset() {
        MiTVAssistantApplication application = MiTVAssistantApplication.getInstance();
        if (application != null) {
            MiPushClient.registerPush(application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }
}
