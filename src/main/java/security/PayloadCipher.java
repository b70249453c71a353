package security;

import quasanix.packet.ByteArrayUtils;

import app.packet.RCHeader;

import crypto.KeyHolder;

import com.evlerio.quasanix.common.Logger;

public class PayloadCipher {


    /**
     * Expects at least 3 bytes: byte 0 is the message type, and the 3-byte header is rebuilt
     * because the ciphertext length differs. A null key returns the input unchanged.
     */
    public static byte[] encrypt(byte[] data, KeyHolder keyHolder) {
        if (keyHolder == null) {
            return data;
        }
        Logger.d( "SecurityDelegate", "begin encrypt");
        byte msgType = data[0];
        byte[] body = keyHolder.encrypt(data, 3, data.length - 3);
        // The body length is cast to short, so bodies over 32767 bytes wrap.
        byte[] head = new RCHeader(msgType, (short) body.length).getData();
        return ByteArrayUtils.concatTwo(head, body);
    }

    public static byte[] decrypt(byte[] data, KeyHolder keyHolder) {
        if (keyHolder == null) {
            return data;
        }
        byte[] body = keyHolder.decrypt(data, 3, data.length - 3);
        byte msgType = data[0];
        byte[] head = new RCHeader(msgType, (short) body.length).getData();
        return ByteArrayUtils.concatTwo(head, body);
    }

}
