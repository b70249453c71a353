package com.fenrerex.assistant.video.model;

import org.json.JSONObject;

/**
 * An item of the third-party catalogue: a programme (link type "1", played by the catalogue's app
 * on the TV) or a subject (link type "4", a list of programmes), with its corner mark image.
 */
public class TVMoreVideoInfo extends VideoInfo {
    public static final String SOURCE = "tvmore";

    private String linkType = "";
    private String subUrl;

    public static TVMoreVideoInfo createFromJson(JSONObject o) {
        TVMoreVideoInfo info = new TVMoreVideoInfo();
        info.thirdSrc = SOURCE;
        info.mediaStrID = o.optString("sid");
        info.linkType = o.optString("linkType", "1");
        info.subUrl = o.optString("markUrl", null);
        info.setName(o.optString("title"));
        info.setPosterUrl(o.optString("icon"));
        info.setCategory(o.optString("contentType"));
        return info;
    }

    /** A subject's items carry the same fields; they are always programmes. */
    public static TVMoreVideoInfo createFromSubject(JSONObject o) {
        TVMoreVideoInfo info = createFromJson(o);
        info.linkType = "1";
        return info;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getSubUrl() {
        return subUrl;
    }
}
