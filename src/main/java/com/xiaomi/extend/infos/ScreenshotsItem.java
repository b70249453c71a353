/*
 * Pairs the pic and thumbnail objects for one screenshot, each parsed from its own nested JSON
 * object. AppDetailInfo holds a list of these under its "screenshots" key.
 */
package com.xiaomi.extend.infos;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

public class ScreenshotsItem implements DataProtocol {

    /**
     * Either field stays null when its key is missing, so callers must check it before reading its
     * url.
     */
    @JSONField(name = "pic")
    private Pic pic;
    @JSONField(name = "thumbnail")
    private Thumbnail thumbnail;

    public Pic getPic() {
        return pic;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setPic(Pic pic) {
        this.pic = pic;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String toString() {
        return
                "ScreenshotsItem{" +
                        "thumbnail = '" + thumbnail + '\'' +
                        ",pic = '" + pic + '\'' +
                        "}";
    }
}
