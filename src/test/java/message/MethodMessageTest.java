package message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MethodMessageTest {

    @Test
    public void callMessageSurvivesEncodeAndDecode() throws Exception {
        MethodMessage sent = new MethodMessage("openApp", 7L,
                new MethodMessage.MethodCall(new Object[]{"com.tv.app", Arrays.asList(1, 2)}, true));
        sent.setInvokerAndVerify("phone-1", "0420");

        JSONObject wire = new JSONObject(sent.toJSONObject().toString());
        assertEquals(0, wire.getInt("type"));
        MethodMessage got = MethodMessage.parse(wire);

        assertEquals("openApp", got.getMethodName());
        assertEquals(7L, got.getMethodCallID());
        assertEquals("com.tv.app", got.getMethodCall().getArgs()[0]);
        assertArrayEquals(new Object[]{1, 2}, (Object[]) got.getMethodCall().getArgs()[1]);
    }

    @Test
    public void callWithoutItsReturnFlagGivesNull() throws Exception {
        JSONObject wire = new MethodMessage("openApp", 9L,
                new MethodMessage.MethodCall(new Object[]{"com.tv.app"}, true)).toJSONObject();
        wire.getJSONObject("method").getJSONObject("methodCall").remove("useDataChannelReturn");

        assertNull(MethodMessage.parse(wire));
    }

    @Test
    public void returnWinsOverCallAndMissingNameGivesNull() throws Exception {
        JSONObject ret = new MethodMessage("openApp", 8L,
                new MethodMessage.MethodReturn(new JSONObject("{\"ok\":true}"), 1)).toJSONObject();
        ret.getJSONObject("method").put("methodCall",
                new MethodMessage.MethodCall(new Object[]{"x"}, false).toJSONObject());

        MethodMessage got = MethodMessage.parse(ret);
        assertNull(got.getMethodCall());
        assertEquals(1, got.getMethodReturn().getStatus());
        assertEquals("", got.getMethodReturn().getErrorMsg());

        ret.getJSONObject("method").remove("methodName");
        assertNull(MethodMessage.parse(ret));
    }
}
