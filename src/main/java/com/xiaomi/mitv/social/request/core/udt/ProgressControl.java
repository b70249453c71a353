/*
 * Carries a transfer progress report (progress, total, status) as control type 2, reading it from
 * and writing it to a JSON object nested under a "progress" key.
 */
package com.xiaomi.mitv.social.request.core.udt;

import com.xiaomi.mitv.social.json.JsonBuilder;
import com.xiaomi.mitv.social.json.JsonConvertible;

import org.json.JSONObject;

final class ProgressControl extends ControlBase {
    public static final JsonConvertible.Parser<ProgressControl> PARSER = new JsonConvertible.Parser<ProgressControl>() {
        @Override
        public ProgressControl parse(JSONObject json) {
            // Null input or a missing "progress" object gives an all-zero control, and optInt
            // turns each absent or non-numeric key into 0, so parsing never fails.
            if (json != null) {
                JSONObject root = json.optJSONObject("progress");
                if (root != null) {
                    int progress = root.optInt("progress");
                    int total = root.optInt("total");
                    int status = root.optInt("status");
                    return new ProgressControl(progress, total, status);
                }
            }
            return new ProgressControl(0, 0, 0);
        }
    };

    private int progress;

    private int status;

    int getProgress() {
        return progress;
    }

    int getTotal() {
        return total;
    }

    private int total;

    ProgressControl(int progress, int total, int status) {
        super(2);
        this.progress = progress;
        this.total = total;
        this.status = status;
    }

    @Override
    public JSONObject toJson() {
        // The three fields are nested in their own object and added under "progress" to the base
        // JSON, mirroring the layout PARSER expects.
        JsonBuilder json = new JsonBuilder()
                .put("progress", progress)
                .put("status", status)
                .put("total", total);

        return new JsonBuilder(super.toJson())
                .put("progress", json)
                .toJson();
    }
}
