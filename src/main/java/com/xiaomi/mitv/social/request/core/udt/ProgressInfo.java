/*
 * Models a progress report as a Control built with the value 2, holding progress, total and status
 * integers. PARSER reads them from a nested "progress" object and toJSONObject writes them back
 * under that same key, so a value written by one is read back by the other with all three numbers
 * intact.
 */
package com.xiaomi.mitv.social.request.core.udt;

import org.json.JSONObject;

final class ProgressInfo extends Control {

    /**
     * Falls back to ProgressInfo(0, 0, 0) when the input is null or has no "progress" object;
     * optInt also gives 0 for any missing or non-numeric key, so
     * {"progress":{"progress":40,"total":100}} yields progress 40, total 100, status 0.
     */
    public static final json.JsonSerializable.Parser<ProgressInfo> PARSER = new json.JsonSerializable.Parser<ProgressInfo>() {

        @Override
        public ProgressInfo fromJSONObject(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject etotal = jsonObject.optJSONObject("progress");
                if (etotal != null) {
                    int progress = etotal.optInt("progress");
                    int total = etotal.optInt("total");
                    int status = etotal.optInt("status");
                    return new ProgressInfo(progress, total,status);
                }
            }
            return new ProgressInfo(0, 0,0);
        }
    };

    private int progress;
    private int total;
    private int status;

    ProgressInfo(int progress, int total,int status) {
        super(2);
        this.progress = progress;
        this.total = total;
        this.status = status;
    }

    @Override
    public JSONObject toJSONObject() {
        com.xiaomi.mitv.social.json.JsonBuilder detail = new com.xiaomi.mitv.social.json.JsonBuilder()
                .put("progress", progress)
                .put("status", status)
                .put("total", total);
        // Starts from the JSON the Control superclass builds and adds the detail object under
        // "progress", the layout PARSER expects.
        JSONObject parent = new com.xiaomi.mitv.social.json.JsonBuilder(super.toJSONObject())
                .put("progress", detail).build();
        return parent;
    }

    int getProgress() {
        return progress;
    }

    int getTotal() {
        return total;
    }
}
