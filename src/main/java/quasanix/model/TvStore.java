package quasanix.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

import quasanix.QuasanixLog;
import quasanix.QuasanixUtils;

/**
 * The phone's key pair and the TVs it is paired with, kept in the SDK preferences under
 * "local_keypair" and "local_tv_ids".
 */
public class TvStore {
    private QuasanixKeyPair keyPair;
    private final Map<String, TvInfo> tvs = new LinkedHashMap<>();

    public QuasanixKeyPair getKeyPair() {
        return keyPair;
    }

    public void setKeyPair(QuasanixKeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public void saveKeyPair() {
        QuasanixUtils.putString4("local_keypair", keyPair.toJsonString());
    }

    public synchronized TvInfo getTv(String tvId) {
        return tvs.get(tvId);
    }

    public synchronized void addTv(TvInfo tv) {
        tvs.put(tv.getTvId(), tv);
        JSONArray array = new JSONArray();
        try {
            for (TvInfo info : tvs.values()) {
                array.put(info.toJson());
            }
        } catch (JSONException e) {
            QuasanixLog.error(e.getMessage());
        }
        QuasanixUtils.putString4("local_tv_ids", array.toString());
    }

    public synchronized void loadTvIds(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                TvInfo tv = TvInfo.fromJson(array.getJSONObject(i));
                tvs.put(tv.getTvId(), tv);
            }
        } catch (JSONException e) {
            QuasanixLog.error("Error: tv ids json: " + e.getMessage());
        }
    }
}
