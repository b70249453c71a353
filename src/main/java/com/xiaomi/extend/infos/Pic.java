/*
 * Holds one screenshot image reference as a url and an md5 string, each read from the JSON key of
 * the same name. ScreenshotsItem pairs it with a Thumbnail of the same shape.
 */
package com.xiaomi.extend.infos;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

public class Pic implements DataProtocol {

    /**
     * Stored exactly as received, and nothing in this class checks it against any downloaded
     * content.
     */
    @JSONField(name = "md5")
    private String md5;
    @JSONField(name = "url")
    private String url;

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return
                "Pic{" +
                        "url = '" + url + '\'' +
                        ",md5 = '" + md5 + '\'' +
                        "}";
    }
}
