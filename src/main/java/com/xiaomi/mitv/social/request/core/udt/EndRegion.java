/*
 * Trailer region of a message holding a vercode and a clientId, written as JSON; MessageParser
 * copies both into each parsed result as its version and client id.
 */
package com.xiaomi.mitv.social.request.core.udt;

import com.xiaomi.mitv.social.json.JsonBuilder;
import json.JsonSerializable;

import org.json.JSONObject;

final class EndRegion implements JsonSerializable {

    static final JsonSerializable.Parser<EndRegion> JSON_PARSER = new Parser<EndRegion>() {
        @Override
        public EndRegion fromJSONObject(JSONObject jsonObject) {
            if(jsonObject != null) {
                // Missing keys default to -1, the same value MessageParser uses when the whole end
                // region is absent; a null object yields null.
                int vercode = jsonObject.optInt("vercode", -1);
                long clientId = jsonObject.optLong("clientId", -1L);
                return new EndRegion(vercode, clientId);
            }
            return null;
        }
    };

    private long clientId;
    private int vercode;

    /**
     * MessageBuilder passes 1 and the value of TimeoutConfig.getTimeout() here.
     */
    EndRegion(int vercode, long clientId) {
        this.vercode = vercode;
        this.clientId = clientId;
    }

    @Override
    public JSONObject toJSONObject() {
        return new JsonBuilder()
                .put("vercode", vercode)
                .put("clientId", clientId)
                .build();
    }

    long getClientId(){
        return clientId;
    }

    int getVercode(){
        return vercode;
    }

    @Override
    public String toString(){
        return toJSONObject().toString();
    }
}
