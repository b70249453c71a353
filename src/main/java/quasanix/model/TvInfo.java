package quasanix.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One paired TV: its id, its RSA public key (hex) and the serial number of the last signed query.
 */
public class TvInfo {
    private String tvId;
    private String publicKey;
    private int serialNum;

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public synchronized void bumpSerialNum() {
        serialNum++;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("tv_id", tvId).put("public_key", publicKey).put("serial_num", serialNum);
    }

    static TvInfo fromJson(JSONObject json) {
        TvInfo tv = new TvInfo();
        tv.tvId = json.optString("tv_id");
        tv.publicKey = json.optString("public_key");
        tv.serialNum = json.optInt("serial_num");
        return tv;
    }
}
