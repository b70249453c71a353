package quasanix.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import crypto.HexUtils;
import quasanix.QuasanixLog;

/**
 * The phone's RSA key pair, as hex of the X.509 public and PKCS#8 private encodings. The MD5 of
 * the public key is the phone's id towards the TV.
 */
public class QuasanixKeyPair {
    private String publicKey;
    private String privateKey;
    private int version;

    public QuasanixKeyPair(KeyPair keyPair, int version) {
        this(HexUtils.encodeHex(keyPair.getPublic().getEncoded()),
                HexUtils.encodeHex(keyPair.getPrivate().getEncoded()), version);
    }

    private QuasanixKeyPair(String publicKey, String privateKey, int version) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.version = version;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKeyMd5() {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexUtils.encodeHex(md5.digest(publicKey.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            QuasanixLog.error(e.getMessage());
            return "";
        }
    }

    public String getDeviceId() {
        return getPublicKeyMd5();
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("public_key", publicKey).put("private_key", privateKey)
                    .put("version", version).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static QuasanixKeyPair fromJsonString(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new QuasanixKeyPair(o.getString("public_key"), o.getString("private_key"), o.optInt("version"));
        } catch (JSONException e) {
            QuasanixLog.error("Error: key pair json: " + e.getMessage());
            return null;
        }
    }
}
