/*
 * Base for the control carried in a message header: it stores a numeric type, writes it as
 * {"type": n}, and maps a parsed control object back to a subclass chosen by that type.
 */
package com.xiaomi.mitv.social.request.core.udt;

import com.xiaomi.mitv.social.json.JsonBuilder;
import json.JsonSerializable;

import org.json.JSONObject;

abstract class Control implements JsonSerializable {
    public static final JsonSerializable.Parser<Control> JSON_PARSER = new Parser<Control>() {
        @Override
        public Control fromJSONObject(JSONObject jsonObject) {
            if(jsonObject != null) {
                // optInt gives 0 when "type" is missing, so an untyped control goes to the
                // method-control parser; types other than 0 and 2 become a TypedUdt of that type.
                int type = jsonObject.optInt("type");
                switch (type) {
                    case 0:
                        return MethodControl.JSON_PARSER2.fromJSONObject(jsonObject);
                    case 2:
                        return ProgressInfo.PARSER.fromJSONObject(jsonObject);
                }
                return new TypedUdt(type);
            }
            return null;
        }
    };

    private int type;


    @Override
    public JSONObject toJSONObject() {
        return new JsonBuilder().put("type", this.type).build();
    }

    Control(int type) {
        this.type = type;
    }
}
