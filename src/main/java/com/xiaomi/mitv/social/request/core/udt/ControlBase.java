/*
 * Base for message control sections that carry an integer type. The shared parser reads that type
 * from JSON and hands the object to the matching subtype's parser, and toJson writes only the type
 * back.
 */
package com.xiaomi.mitv.social.request.core.udt;

import com.xiaomi.mitv.social.json.JsonBuilder;
import com.xiaomi.mitv.social.json.JsonConvertible;

import org.json.JSONObject;

abstract class ControlBase implements JsonConvertible {

    private int type;

    /**
     * Type 0 goes to MethodControl and type 2 to ProgressControl. Any other value becomes an
     * UnknownControl that keeps the number.
     */
    public static final Parser<ControlBase> PARSER = new Parser() {

        @Override
        public Object parse(JSONObject json) {
            return parseControl(json);
        }

        public ControlBase parseControl(JSONObject json) {
            if (json != null) {
                // optInt yields 0 when the key is absent or not numeric, so a control with no type
                // is parsed as a method control.
                int type = json.optInt("type");
                switch (type) {
                    case 0:
                        ControlBase methodControl = MethodControl.PARSER.parse(json);
                        return methodControl;
                    case 2:
                        ControlBase progressControl = ProgressControl.PARSER.parse(json);
                        return progressControl;
                    default:
                        return new UnknownControl(type);
                }
            }

            // Null input gives null, not an UnknownControl.
            return null;
        }
    };

    ControlBase(int type) {
        this.type = type;
    }

    @Override
    public JSONObject toJson() {
        return new JsonBuilder().put("type", type).toJson();
    }

}
