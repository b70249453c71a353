package com.xiaomi.passport;

import com.xiaomi.passport.provider.BooleanProvider;
import com.xiaomi.passport.provider.StringProvider;

/**
 * Holds static resources to share them between login UI and account authenticator service.
 */
public final class SessionHolder {
    private static BooleanProvider apiClient;
    private static StringProvider listener;

    public static BooleanProvider getApiClient () {
        return apiClient;
    }

    public static void setApiClient (BooleanProvider c) {
        apiClient = c;
    }

    public static void setListener (StringProvider l) {
        listener = l;
    }

    public static StringProvider getListener() {
        return listener;
    }
}
