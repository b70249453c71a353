package app.packet;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The RC key packet: 3-byte RC header, 7-byte key header, tagged key fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendKeyPacketTest {

    @Test
    public void keyPacketFramesAndParsesBack() {
        KeyEvent key = new KeyEvent(100L, 120L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0);
        SendKeyData payload = new SendKeyData(key, "rc");
        SendKeyPacket out = new SendKeyPacket();
        assertEquals(0, out.makeSendPacket(payload));
        byte[] wire = out.getData();

        int payloadLen = payload.getData().length;
        assertEquals(3 + 7 + payloadLen, wire.length);
        assertEquals(4, wire[0]);
        assertEquals(7 + payloadLen, ((wire[1] & 0xff) << 8) | (wire[2] & 0xff));
        assertEquals(1, wire[3]);
        assertEquals(out.getHeader().getId(), ((wire[4] & 0xff) << 24) | ((wire[5] & 0xff) << 16)
                | ((wire[6] & 0xff) << 8) | (wire[7] & 0xff));
        assertEquals(payloadLen, ((wire[8] & 0xff) << 8) | (wire[9] & 0xff));

        assertEquals(1, new SendKeyPacket().parsePacket(wire));

        byte[] cut = new byte[wire.length - 1];
        System.arraycopy(wire, 0, cut, 0, cut.length);
        assertEquals(-1, new SendKeyPacket().parsePacket(cut));
        assertEquals(-1, new SendKeyPacket().parsePacket(new byte[9]));
    }

    @Test
    public void responseCarriesCodeAndTextAndUnknownCodesFail() {
        byte[] body = {0, 'o', 'k'};
        byte[] wire = new byte[10 + body.length];
        wire[0] = 4;
        wire[3] = 2;
        wire[9] = (byte) body.length;
        System.arraycopy(body, 0, wire, 10, body.length);
        SendKeyPacket in = new SendKeyPacket();
        assertEquals(2, in.parsePacket(wire));
        assertEquals(0, in.getData2().getCode());
        assertEquals("ok", in.getData2().getText());

        wire[3] = 9;
        assertEquals(-1, new SendKeyPacket().parsePacket(wire));

        byte[] badField = new byte[10 + 5];
        badField[0] = 4;
        badField[3] = 1;
        badField[9] = 5;
        badField[10] = 0x7f;
        assertEquals(-1, new SendKeyPacket().parsePacket(badField));
    }
}
