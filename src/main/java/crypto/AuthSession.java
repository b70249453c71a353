/*
 * Runs a pairing handshake with a TV through the request runner. requestAuth asks the TV for
 * pairing data and caches it in authInfo. completeAuth turns the user's six-digit code into an AES
 * key, decrypts the cached payload to recover the TV's RSA key, and registers the TV with the
 * client store. cancelAuth abandons the attempt. completeAuth needs the authInfo left by a
 * successful requestAuth on the same instance. The failure handlers and the final success paths
 * call QuasanixClient.onTimeout, releasing the slot taken by startTimeout in requestAuth; a
 * requestAuth success that still needs the user's code leaves it held for completeAuth.
 */
package crypto;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import quasanix.QuasanixClient;
import quasanix.QuasanixLog;
import quasanix.QuasanixUtils;
import quasanix.TaskRunner;
import quasanix.model.AesCbcKeys;
import quasanix.model.DeviceIdentity;
import quasanix.model.TvInfo;
import quasanix.model.TvStore;

/**
 * Holds the state of one attempt for one target device: the id passed to every request, the
 * pairing data from requestAuth and the AES key derived in completeAuth. Instances come only from
 * forDeviceId.
 */
public class AuthSession {
    private String deviceId;
    /**
     * Set only by a requestAuth success that returned a non-empty public_key; while it is null,
     * completeAuth fails with 90006.
     */
    private DeviceIdentity authInfo;
    /**
     * Derived from the verify code in decryptVerifyResponse and, on completeAuth success, saved
     * under the tv id with the two key names that CipherUtils.aesDecryptBytes and aesEncryptBytes
     * read back.
     */
    private AesCbcKeys cipherKey;

    private AuthSession(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The fixed prefix on the decrypted text is the check that the entered code was right; the
     * empty string that aesCipher returns on failure fails it too.
     */
    private boolean isQuasanixPrefixed(String s) {
        return s.startsWith("quasanix");
    }

    /**
     * Derives the AES key from the code plus the server-supplied suffix by running the repeated
     * key bytes through 10000 HMAC rounds. It stores that key in cipherKey as a side effect, then
     * decrypts the hex payload cached in authInfo.getDeviceCode(). Returns an empty string when
     * decryption fails.
     */
    private String decryptVerifyResponse(String verifyCode) {
        QuasanixLog.warn("verifyCode: <hidden>");
        cipherKey = QuasanixUtils.buildCipherKey(CipherUtils.hmacDigest(QuasanixUtils.repeatKeyBytes(verifyCode), 10000));
        String decryptData = CipherUtils.aesCipher(authInfo.getDeviceCode(), cipherKey, false);
        QuasanixLog.warn("decryptData: <hidden>");

        return decryptData;
    }

    /**
     * Encrypts a query-style string carrying this client's public key and serial_num=1, using the
     * RSA key passed as data, which is the TV key recovered in completeAuth. rsaEncrypt takes the
     * plaintext first and the key second. Returns empty or null when encryption cannot run.
     */
    private String encryptWithDevicePublicKey(String data) {
        String text = "airkandevicePublicKey=" + QuasanixClient.getClient().getKeyPair().getPublicKey() + "&serial_num="
                + 1;
        return CipherUtils.rsaEncrypt(text, data);
    }

    public static AuthSession forDeviceId(String id) {
        return new AuthSession(id);
    }

    /**
     * Asks the device to drop the pending pairing, identified by the MD5 of this client's public
     * key. A null callback returns without sending anything. Every response outcome releases the
     * slot through onTimeout. Any code other than 60000 is reported as 90001 with an empty
     * message.
     */
    public void cancelAuth(CancelCallback callback) {
        if (callback == null) {
            QuasanixLog.warn("Error: callback is null");
            return;
        }
        String v = "device_id=" + QuasanixClient.getClient().getKeyPair().getPublicKeyMd5();
        TaskRunner.execute(
                new AuthRequest(deviceId, "cancelAuth", v, new AuthCallback() {
                    @Override
                    public void onResponse(String body) {
                        QuasanixLog.warn("Path: cancelAuth, query: " + v + ", response: "
                                + body);
                        try {
                            JSONObject responseJson = new JSONObject(body);
                            int code = responseJson.optInt("code");
                            if (code == 60000) {
                                // success
                                callback.onSuccess();
                                // Released after notifying success, so another attempt can start
                                // afterwards.
                                QuasanixClient.onTimeout();
                            } else {
                                handleFailure(90001, "");
                            }
                        } catch (JSONException e) {
                            handleFailure(90001,
                                    "Error: response json text syntax error, json: " + body);
                        }
                    }

                    private void handleFailure(int code, String msg) {
                        QuasanixLog.warn("cancelAuthFailed: code: " + code + ", msg: " + msg);
                        QuasanixClient.onTimeout();
                        callback.onFail(code, msg);
                    }

                    @Override
                    public void onFail(int code, String info) {
                        handleFailure(code, info);
                    }
                }));
    }

    /**
     * Validates input locally before any network call. The tv id must match the one cached by
     * requestAuth, and the code must be exactly six characters. These early failures report 90006
     * or 90007 without calling onTimeout. A code such as 123456 is joined with
     * verify_code_additional before key derivation.
     */
    public void completeAuth(String verifyDeviceId, String verifyCode, final ConnectCallback callback) {
        if (callback == null) {
            QuasanixLog.warn("Error: finish callback is null");
            return;
        }
        if (authInfo == null) {
            QuasanixLog.warn("Error: auth cache is null");
            callback.onFail(90006, "Error: auth cache is null");
            return;
        }
        if (TextUtils.isEmpty(verifyDeviceId) || !verifyDeviceId.equals(authInfo.getDeviceId())) {
            QuasanixLog
                    .warn("Error: tv id is not correct: inId: " + verifyDeviceId + ", cacheId: " + authInfo
                            .getDeviceId());
            callback.onFail(90006, "Error: tv id is not correct, " + verifyDeviceId);
            return;
        }
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            QuasanixLog.warn("Error: verify code is not correct, must be length 6, code: " + verifyCode);
            callback.onFail(90007, "Error: enter verify code error, " + verifyCode);
            return;
        }
        // 解密
        String raw = decryptVerifyResponse(verifyCode.concat(authInfo.getVerifyCodeAdditional()));
        // A wrong code yields a different AES key, so decryption either fails or produces text
        // without the prefix; both cases are reported as a code entry error (90007).
        if (!isQuasanixPrefixed(raw)) {
            callback.onFail(90007, "Error: enter verify code error, " + verifyCode);
            return;
        }
        raw = raw.substring("quasanix".length());
        // Example: a decrypted string made of the 8-character prefix, 16 more bytes and an
        // N-character key string leaves only the N-character key after these two steps. That key
        // becomes both the RSA key here and the TV's stored public key.
        verifyCode = new String(raw.getBytes(), 16, raw.length() - 16);
        // 加密
        String encryptData = encryptWithDevicePublicKey(verifyCode);
        // TextUtils.isEmpty covers both the empty string from bad input and the null from an RSA
        // exception.
        if (TextUtils.isEmpty(encryptData)) {
            callback.onFail(90008, "Error: encrypt rsa Exception");
            return;
        }
        String v = QuasanixUtils.buildQueryString(QuasanixClient.getClient().getKeyPair().getPublicKeyMd5(),
                QuasanixUtils.generateCode(), encryptData);
        // Built before the request, so the response handler only has to add the tv id. Serial
        // number 1 matches the serial_num sent inside the encrypted payload; buildSignedQuery
        // later sends serialNum + 1 and then bumps it.
        final TvInfo identity = new TvInfo();
        identity.setPublicKey(verifyCode);
        identity.setSerialNum(1);
        TaskRunner.execute(new AuthRequest(deviceId, "completeAuth", v, new AuthCallback() {
            @Override
            public void onResponse(String body) {
                QuasanixLog.warn("Path: completeAuth, query: " + v + ", response: "
                        + body);
                try {
                    JSONObject responseJson = new JSONObject(body);
                    int code = responseJson.optInt("code");
                    String msg = responseJson.optString("msg");
                    JSONObject respData = responseJson.optJSONObject("resp_data");
                    if (code == 60000) {
                        // success
                        // 提取tvId
                        String tvId = respData.optString("tv_id");
                        identity.setTvId(tvId);
                        QuasanixLog.warn("Auth tv id: " + tvId);
                        // The TV is added to the client store before its AES key is written under
                        // its id, so later AES calls for that id can find both.
                        QuasanixClient.getClient().addTv(identity);
                        QuasanixClient.onTimeout();
                        // 缓存密钥
                        String key = tvId + "cbcKey_Key";
                        // The key names are the tv id plus a fixed suffix, and CipherUtils reads
                        // the same two names. Changing them here stops later traffic for that TV
                        // from finding its key.
                        QuasanixUtils.putString4(tvId + "cbcKey_Iv", cipherKey.getIv());
                        QuasanixUtils.putString4(key, cipherKey.getKey());
                        callback.onSuccess(tvId);
                    } else {
                        handleFailure(code, msg);
                    }
                } catch (JSONException e) {
                    // A malformed body is reported as 90009.
                    handleFailure(90009, "Error: tv id is null, " + e.getMessage());
                }
            }

            private void handleFailure(int code, String msg) {
                QuasanixLog.warn("AuthFail: code: " + code + ", msg: " + msg);
                QuasanixClient.onTimeout();
                callback.onFail(code, msg);
            }

            @Override
            public void onFail(int code, String info) {
                handleFailure(code, info);
            }
        }));
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Starts pairing. If authority is not ready and nothing is queued, the call is stored as the
     * pending task and returns without invoking the callback; the stored runnable later replays
     * this call with the same callback. startTimeout must succeed before a request is sent, and a
     * false result is reported as a sync conflict (90005).
     */
    public void requestAuth(final StartCallback callback) {
        QuasanixClient.checkInit();
        if (callback == null) {
            QuasanixLog.warn("Auth callback is null when start authority");
            return;
        }
        if (!QuasanixClient.isAuthorityReady() && QuasanixClient.hasNoPendingTask()) {
            QuasanixClient.setPendingTask(new Runnable() {
                @Override
                public void run() {
                    requestAuth(callback);
                }
            });
            return;
        }
        if (!QuasanixClient.startTimeout()) {
            QuasanixLog.warn("Error: sync conflict!");
            callback.onFail(90005, "Error: sync conflict!");
        } else {
            // Falls back to createClient when no store or key pair exists, since the local id is
            // the MD5 of that key pair's public key.
            TvStore tvStore = QuasanixClient.getClient();
            if (tvStore == null || tvStore.getKeyPair() == null) {
                tvStore = QuasanixClient.createClient();
            }
            String localDeviceId = tvStore.getKeyPair().getPublicKeyMd5();
            String query = "device_id=" + localDeviceId;
            TaskRunner.execute(new AuthRequest(deviceId, "requestAuth", query, new AuthCallback() {
                @Override
                public void onResponse(String body) {
                    QuasanixLog.warn("Path: requestAuth, query: " + query + ", response: "
                            + body);
                    try {
                        JSONObject responseJson = new JSONObject(body);
                        int code = responseJson.optInt("code");
                        String msg = responseJson.optString("msg");
                        // resp_data is read only on success. getJSONObject throws JSONException
                        // when it is missing, which reports 90003.
                        JSONObject respData = code == 60000 ? responseJson.getJSONObject("resp_data") : null;
                        if (code == 60000) {
                            // success
                            String getDeviceId = respData.optString("device_id");
                            String tvId = respData.optString("tv_id");
                            String publicKey = respData.optString("public_key");
                            String verifyCodeAdditional = respData.optString("verify_code_additional");
                            String tvPlatformVersionCode = respData.optString("versionCode");
                            // The echoed device_id must equal this client's key hash; otherwise
                            // the reply fails with 90004.
                            if (localDeviceId.equals(getDeviceId)) {
                                // A non-empty public_key means user input is needed: the payload
                                // is cached for completeAuth, the slot stays held, and the third
                                // callback argument is false. With an empty key the slot is
                                // released and the argument is true.
                                if (!TextUtils.isEmpty(publicKey)) {
                                    // need user input
                                    authInfo = new DeviceIdentity();
                                    authInfo.setDeviceId(tvId);
                                    authInfo.setDeviceCode(publicKey);
                                    authInfo.setVerifyCodeAdditional(verifyCodeAdditional);
                                    callback.onSuccess(tvId, tvPlatformVersionCode, false);
                                } else {
                                    QuasanixClient.onTimeout();
                                    callback.onSuccess(tvId, tvPlatformVersionCode, true);
                                }
                            } else {
                                handleFailure(90004, "Error: Response device id error" +
                                        ", local id: " + localDeviceId + ", response id: " + getDeviceId);
                            }
                        } else {
                            handleFailure(code, msg);
                        }
                    } catch (JSONException e) {
                        handleFailure(90003,
                                "Error: response json text syntax error, json: " + body);
                    }
                }

                private void handleFailure(int code, String msg) {
                    QuasanixLog.warn("AuthFail: code: " + code + ", msg: " + msg);
                    QuasanixClient.onTimeout();
                    callback.onFail(code, msg);
                }

                @Override
                public void onFail(int code, String info) {
                    handleFailure(code, info);
                }
            }));
        }
    }
}
