package tv;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the TV's side of phone pairing (part of the TV stand-in, a device that is not
 * rebuilt). It answers the HTTP calls GET /requestAuth, /completeAuth and /cancelAuth on the TV's
 * port 6095: a phone it does not know gets a six-digit code, shown here (printed and kept as
 * {@link #shownCode()}), and the TV's RSA public key encrypted with a key derived from that code;
 * a phone that sends back its own public key under the TV's key is paired and later answered as
 * known. Responses are {"code":60000,...} on success, other codes on refusal.
 */
public final class TvPairing {
    static final String TV_ID = "tv-standin-0001";
    static final String VERSION_CODE = "120";

    private static final SecureRandom random = new SecureRandom();
    /** Phone id (MD5 of its public key) to its public key, for paired phones. */
    private static final Map<String, String> paired = new HashMap<>();
    /** Phone id to the code shown for it, while a pairing waits for the code. */
    private static final Map<String, String> pending = new HashMap<>();
    private static KeyPair tvKeys;
    private static volatile String shownCode;

    private TvPairing() {
    }

    /** The code the TV screen shows for the pairing that waits, or null. */
    public static String shownCode() {
        return shownCode;
    }

    /**
     * The JSON body for a pairing path ("/requestAuth", "/completeAuth", "/cancelAuth"), or null
     * for any other path.
     */
    public static synchronized String answer(String path, Map<String, String> query) {
        String deviceId = query.get("device_id");
        try {
            if ("/requestAuth".equals(path)) {
                return requestAuth(deviceId);
            } else if ("/completeAuth".equals(path)) {
                return completeAuth(deviceId, query.get("encrypt"));
            } else if ("/cancelAuth".equals(path)) {
                pending.remove(deviceId);
                shownCode = null;
                return "{\"code\":60000,\"msg\":\"cancelled\",\"resp_data\":{}}";
            }
        } catch (Exception e) {
            return "{\"code\":60500,\"msg\":\"" + e.getClass().getSimpleName() + "\",\"resp_data\":{}}";
        }
        return null;
    }

    /** Forgets every pairing, as a TV reset does. */
    public static synchronized void reset() {
        paired.clear();
        pending.clear();
        shownCode = null;
    }

    private static String requestAuth(String deviceId) throws Exception {
        if (deviceId == null || deviceId.isEmpty()) {
            return "{\"code\":60001,\"msg\":\"no device id\",\"resp_data\":{}}";
        }
        if (paired.containsKey(deviceId)) {
            return ok(deviceId, "", "");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        String additional = hex(randomBytes(5));
        // The same derivation as the phone: HMAC-SHA256 iterated over the code, split in halves.
        String material = hmacIterate(repeat(code + additional), 10000);
        String key = material.substring(0, 16);
        String iv = material.substring(material.length() / 2, material.length() / 2 + 16);
        String plain = "quasanix" + hex(randomBytes(8)) + hex(keys().getPublic().getEncoded());
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        String encrypted = hex(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        pending.put(deviceId, code);
        shownCode = code;
        System.out.println("[tv] pairing code for phone " + deviceId + ": " + code);
        return ok(deviceId, encrypted, additional);
    }

    private static String completeAuth(String deviceId, String encrypt) throws Exception {
        if (!pending.containsKey(deviceId) || encrypt == null) {
            return "{\"code\":60003,\"msg\":\"no pairing waits for this phone\",\"resp_data\":{}}";
        }
        Cipher rsa = Cipher.getInstance("RSA");
        rsa.init(Cipher.DECRYPT_MODE, keys().getPrivate());
        String text = new String(rsa.doFinal(unhex(encrypt)), StandardCharsets.UTF_8);
        String prefix = "airkandevicePublicKey=";
        int start = text.indexOf(prefix);
        int end = text.indexOf("&serial_num=");
        if (start < 0 || end < start) {
            return "{\"code\":60004,\"msg\":\"bad key\",\"resp_data\":{}}";
        }
        String phoneKey = text.substring(start + prefix.length(), end);
        if (!deviceId.equals(hex(MessageDigest.getInstance("MD5").digest(phoneKey.getBytes())))) {
            return "{\"code\":60004,\"msg\":\"key does not match the phone id\",\"resp_data\":{}}";
        }
        pending.remove(deviceId);
        paired.put(deviceId, phoneKey);
        shownCode = null;
        System.out.println("[tv] phone " + deviceId + " paired");
        return "{\"code\":60000,\"msg\":\"ok\",\"resp_data\":{\"tv_id\":\"" + TV_ID + "\"}}";
    }

    private static String ok(String deviceId, String publicKey, String additional) {
        return "{\"code\":60000,\"msg\":\"ok\",\"resp_data\":{\"device_id\":\"" + deviceId + "\",\"tv_id\":\""
                + TV_ID + "\",\"public_key\":\"" + publicKey + "\",\"verify_code_additional\":\""
                + additional + "\",\"versionCode\":\"" + VERSION_CODE + "\"}}";
    }

    private static KeyPair keys() throws Exception {
        if (tvKeys == null) {
            // Large enough for the phone's own public key, which it sends under this key in one block.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(3072);
            tvKeys = generator.generateKeyPair();
        }
        return tvKeys;
    }

    private static byte[] repeat(String code) {
        byte[] in = code.getBytes();
        byte[] out = new byte[1024];
        for (int i = 0; i < 1000; i++) {
            out[i] = in[i % in.length];
        }
        return out;
    }

    private static String hmacIterate(byte[] data, int times) throws Exception {
        Mac mac = Mac.getInstance("HMACSHA256");
        mac.init(new SecretKeySpec("HMAC_KEY_PLACEHOLDER".getBytes(), "HMACSHA256"));
        for (int i = 0; i < times; i++) {
            data = mac.doFinal(data);
        }
        return hex(data);
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static byte[] unhex(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < s.length(); i += 2) {
            out.write(Integer.parseInt(s.substring(i, i + 2), 16));
        }
        return out.toByteArray();
    }
}
