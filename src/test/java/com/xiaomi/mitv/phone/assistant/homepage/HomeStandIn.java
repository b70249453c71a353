package com.xiaomi.mitv.phone.assistant.homepage;

import java.io.IOException;

import server.HttpStandIn;

/**
 * One HTTP stand-in per test JVM: started on first use and named by the property the app's
 * ApiClient reads.
 */
public final class HomeStandIn {
    private HomeStandIn() {
    }

    public static synchronized String url() throws IOException {
        String url = System.getProperty("tvassistant.api.url");
        if (url == null) {
            url = HttpStandIn.start(0);
            System.setProperty("tvassistant.api.url", url);
        }
        return url;
    }
}
