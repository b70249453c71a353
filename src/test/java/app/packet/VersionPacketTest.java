package app.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.evlerio.quasanix.common.ProtocolVersion;
import com.evlerio.remotecontroller.phone.packet.ClientInfo;
import com.evlerio.remotecontroller.phone.packet.PacketResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import quasanix.packet.VersionMessage;

/** The RC version handshake: the phone's request and the TV's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionPacketTest {

    @Test
    public void requestCarriesVersionAndExtra() {
        VersionPacket out = new VersionPacket();
        assertEquals(0, out.makeVersionPacket(new VersionMessage(new ProtocolVersion(0x01000300, "rc"), "{\"deviceId\":\"d1\"}")));
        byte[] wire = out.getData();
        assertEquals(5, wire[0]);
        assertEquals(wire.length - 3, ((wire[1] & 0xff) << 8) | (wire[2] & 0xff));
        assertEquals(1, wire[3]);

        VersionPacket in = new VersionPacket();
        assertEquals(1, in.parseVersionResponse(wire));
        assertEquals(0x01000300, in.getVersionData().getProtocolVersion().getVersion());
        assertEquals("rc", in.getVersionData().getProtocolVersion().getDescription());
        assertEquals("{\"deviceId\":\"d1\"}", in.getVersionData().getExtra());
    }

    @Test
    public void answersAreReadAndBrokenOnesRejected() {
        byte[] refused = {5, 0, 6, 2, 0, 1, 0, 0, 0};
        VersionPacket in = new VersionPacket();
        assertEquals(2, in.parseVersionResponse(refused));
        assertEquals(0, in.getVersionData().getResponse());
        assertEquals(0x01000000, in.getVersionData().getProtocolVersion().getVersion());
        assertNull(in.getVersionData().getExtra());

        assertEquals(-1, new VersionPacket().parseVersionResponse(new byte[]{5, 0, 3, 2, 1, 1}));
        assertEquals(-1, new VersionPacket().parseVersionResponse(new byte[]{5, 0, 1, 7}));
        assertEquals(-1, new VersionPacket().parseVersionResponse(new byte[]{5, 0}));
    }

    @Test
    public void clientInfoAnswerCarriesTheAppsIdentity() {
        ClientInfo info = new ClientInfo();
        info.setAppPackage("com.example.tv");
        info.setAppVersionName("1.2");
        info.setAppVersionCode(12);
        byte[] wire = PacketResolver.encode(info);
        assertEquals(0x3C, wire[0]);
        JSONObject body = JSONObject.parseObject(new String(wire, 7, wire.length - 7));
        assertEquals("android", body.getString("os"));
        assertEquals("com.example.tv", body.getString("appPackage"));
        assertEquals("1.2", body.getString("appVersionName"));
        assertEquals(12, body.getIntValue("appVersionCode"));
        assertEquals("sendHeartbeat", body.getJSONArray("funcs").getString(0));
    }
}
