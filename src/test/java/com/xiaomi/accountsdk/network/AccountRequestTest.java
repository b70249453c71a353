package com.xiaomi.accountsdk.network;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.HttpStandIn;

/**
 * The account SDK's request over its HTTP client, against the HTTP stand-in.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class AccountRequestTest {

    @Test
    public void theRequestGetsTheServersAnswerAndAPathItDoesNotServeFails() throws Exception {
        String base = HttpStandIn.start(0);
        AccountRequest request = new AccountRequest();
        request.setUrl(base + "backend/v1/child/info");
        request.addQueryParams(Collections.singletonMap("userId", "10000001"));

        assertTrue(request.execute().getBody().contains("ageLowerLimit"));

        request.setUrl(base + "pass/serviceLogin");
        try {
            request.execute();
            fail();
        } catch (IOException expected) {
        }
    }
}
