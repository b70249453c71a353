package quasanix.model;

import com.jalvirex.quasanix_sdk.exception.CbcKeyLengthException;

/**
 * AES-CBC key and IV of one paired TV, 16 characters each.
 */
public class AesCbcKeys {
    private String key;
    private String iv;

    public AesCbcKeys() {
    }

    public AesCbcKeys(String key, String iv) throws CbcKeyLengthException {
        setKey(key);
        setIv(iv);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) throws CbcKeyLengthException {
        if (key == null || key.length() != 16) {
            throw new CbcKeyLengthException("Error: cbc key length must be 16");
        }
        this.key = key;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) throws CbcKeyLengthException {
        if (iv == null || iv.length() != 16) {
            throw new CbcKeyLengthException("Error: cbc iv length must be 16");
        }
        this.iv = iv;
    }
}
