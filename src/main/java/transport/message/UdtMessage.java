/*
 * Packs a control message, a binary body and metadata into one byte frame, and unpacks such
 * frames. The frame is a 12-byte header of three lengths (control, body, meta) followed by the
 * three sections in that order. Building from parts measures the sections and encodes at once,
 * encrypting the control section when meta asks. Building from bytes validates the header, slices
 * the sections, and parses meta first, because its flag decides whether control is decrypted.
 * assemble joins the bodies of sliced messages into one message with the first slice's control and
 * meta.
 */
package transport.message;

import android.util.Log;

import message.MethodMessage;
import message.ProtocolMessage;

import app.io.CodecUtils;

import crypto.CipherUtils;

import app.tvauth.TvAuthManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UdtMessage {
    private ControlMessage control;
    private BinaryPayload body;
    private MessageMeta meta;

    private int controlLength;
    private int bodyLength;
    private int metaLength;
    private byte[] encoded;

    public UdtMessage(ControlMessage control, BinaryPayload body, MessageMeta meta) {
        this.control = control;
        this.body = body;
        this.meta = meta;
        try {
            // Lengths are counted in UTF-8 bytes of the JSON text; encode replaces controlLength
            // if the control section gets encrypted.
            byte[] ctrlBytes = control.toJson().toString().getBytes("UTF-8");

            controlLength = ctrlBytes.length;
            bodyLength = body.getData().length;
            metaLength = meta.toJson().toString().getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            this.encoded = encode();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public UdtMessage(byte[] encoded) {
        this.encoded = encoded;
        // At least 12 bytes are needed for the three 4-byte length fields read below.
        if (encoded == null || encoded.length < 12) {
            throw new IllegalArgumentException("udt message too short");
        }
        byte[] ctrlLen = new byte[4];
        System.arraycopy(encoded, 0, ctrlLen, 0, 4);
        controlLength = CodecUtils.bytesToInt(ctrlLen);
        byte[] bodyLen = new byte[4];
        System.arraycopy(encoded, 4, bodyLen, 0, 4);
        bodyLength = CodecUtils.bytesToInt(bodyLen);
        byte[] metaLen = new byte[4];
        System.arraycopy(encoded, 8, metaLen, 0, 4);
        metaLength = CodecUtils.bytesToInt(metaLen);

        // The sum is widened to long so three large lengths cannot overflow int and pass the
        // check. For example, a 112-byte frame accepts 50 + 40 + 10 = 100 section bytes, and any
        // bytes past the sections are ignored.
        if (controlLength < 0 || bodyLength < 0 || metaLength < 0
                || (long) controlLength + bodyLength + metaLength > encoded.length - 12) {
            throw new IllegalArgumentException("invalid udt message lengths");
        }

        int p = 12;
        byte[] ctrl = new byte[controlLength];
        System.arraycopy(encoded, p, ctrl, 0, controlLength);
        p += controlLength;
        byte[] bd = new byte[bodyLength];
        System.arraycopy(encoded, p, bd, 0, bodyLength);
        body = new BinaryPayload(bd);
        p += bodyLength;
        byte[] md = new byte[metaLength];
        System.arraycopy(encoded, p, md, 0, metaLength);

        String metaStr = null;
        try {
            metaStr = new String(md, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // If meta fails to parse, it stays null and the control section is read as plain text.
        try {
            meta = MessageMeta.fromJson(new JSONObject(metaStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] ctrData = ctrl;
        if (null != meta && meta.isEncrypt()) {
            ctrData = CipherUtils.aesDecryptBytes(ctrl, TvAuthManager.getInstance().getTvId());
        }

        String ctrlStr = new String(ctrData);
        try {
            // A parse failure leaves control null, so getControl returns null for a malformed
            // control section.
            control = ControlMessage.fromJson(new JSONObject(ctrlStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // encode
    private byte[] encode() throws UnsupportedEncodingException {
        byte[] ctrl_ = control.toJson().toString().getBytes("UTF-8");
        byte[] body_ = body.getData();
        byte[] meta_ = meta.toJson().toString().getBytes("UTF-8");

        // Only the control section is encrypted; body and meta stay plain, so the decoder can read
        // the encrypt flag first.
        if (meta.isEncrypt()) {
            TvAuthManager.getInstance().getAuthToken();
            ctrl_ = CipherUtils.rsaEncryptChunked(ctrl_, TvAuthManager.getInstance().getAuthToken());
            controlLength = ctrl_.length;
        }


        // The decoding constructor reads each length as exactly 4 bytes, so the layouts match only
        // when intToBytes yields 4 bytes.
        byte[] ctrlLen = CodecUtils.intToBytes(controlLength);
        byte[] bodyLen = CodecUtils.intToBytes(bodyLength);
        byte[] metaLen = CodecUtils.intToBytes(metaLength);

        int encodedLen = ctrlLen.length + bodyLen.length + metaLen.length
                + ctrl_.length
                + body_.length
                + meta_.length;

        byte[] encoded = new byte[encodedLen];

        int p = 0;
        for (int i = 0; i < ctrlLen.length; i++) {
            encoded[p++] = ctrlLen[i];
        }

        for (int i = 0; i < bodyLen.length; i++) {
            encoded[p++] = bodyLen[i];
        }

        for (int i = 0; i < metaLen.length; i++) {
            encoded[p++] = metaLen[i];
        }

        for (int i = 0; i < ctrl_.length; i++) {
            encoded[p++] = ctrl_[i];
        }

        for (int i = 0; i < body_.length; i++) {
            encoded[p++] = body_[i];
        }

        for (int i = 0; i < meta_.length; i++) {
            encoded[p++] = meta_[i];
        }

        return encoded;
    }

    private static boolean canAssemble(UdtMessage[] messages) {
        if (messages == null || messages.length == 0) {
            return false;
        }

        // Accepts a non-empty array whose first message carries a MethodMessage; later slices are
        // not inspected.
        UdtMessage headerMsg = messages[0];
        ControlMessage udtCtrlMsg = headerMsg.getControl();
        ProtocolMessage ctrlMsg = udtCtrlMsg.getControl();
        if (!(ctrlMsg instanceof MethodMessage)) {
            return false;
        }

        MethodMessage methodCall = (MethodMessage)ctrlMsg;
        String requestId = udtCtrlMsg.getRequestId();
        long methodCallId = methodCall.getMethodCallID();
        String methodName = methodCall.getMethodName();

        return true;
    }

    // 组装
    public static UdtMessage assemble(UdtMessage[] messages) throws JSONException {
        if (!canAssemble(messages)) {
            Log.e("UDTMessage", "sliced udt messages is not valid.");
            return null;
        }

        UdtMessage assembledMsg = null;
        UdtMessage headerMsg = messages[0];

        ControlMessage udtCtrlMsg = headerMsg.getControl();
        ProtocolMessage ctrlMsg = udtCtrlMsg.getControl();
        if (!(ctrlMsg instanceof MethodMessage)) {
            return null;
        }

        MethodMessage methodCall = (MethodMessage)ctrlMsg;

        // The expected total comes from the first slice's data channel. Bodies are concatenated in
        // array order, so callers must pass the slices already ordered.
        int size = (int) methodCall.getDataChannel().getTotalSize();
        long total = 0;
        for (int i = 0; i < messages.length; i++) {
            total += messages[i].getBody().getData().length;
        }
        // For example, slices of 4000, 4000 and 2000 bytes with size 10000 fill the buffer
        // exactly, while a shorter total leaves the tail zero-filled.
        if (size < 0 || total > size) {
            Log.e("UDTMessage", "sliced udt messages size mismatch.");
            return null;
        }
        byte[] assembledBody = new byte[size];

        int offset = 0;
        for (int i = 0; i < messages.length; i++) {
            System.arraycopy(messages[i].getBody().getData(), 0, assembledBody, offset, messages[i].getBody().getData().length);
            offset += messages[i].getBody().getData().length;
        }
        Log.e("UDTMessage", "size: " + size);

        // This clears the data channel on the MethodMessage shared with messages[0], so that
        // slice's control changes too. The rebuilt message is re-encoded with the header's meta,
        // including encryption if flagged.
        methodCall.setDataChannel(null);
        assembledMsg = new UdtMessage(udtCtrlMsg, new BinaryPayload(assembledBody), headerMsg.getMeta());

        return assembledMsg;
    }

    public ControlMessage getControl() {
        return control;
    }

    public BinaryPayload getBody() {
        return body;
    }

    public MessageMeta getMeta() {
        return meta;
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
