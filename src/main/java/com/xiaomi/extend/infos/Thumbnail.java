/*
 * Has the same url-and-md5 shape as Pic and is read from the "thumbnail" object inside each
 * ScreenshotsItem. The two are separate types, so a change to one does not reach the other.
 */
package com.xiaomi.extend.infos;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

public class Thumbnail implements DataProtocol{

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

    /**
     * Prints url before md5, each in single quotes, in the same format as Pic.
     */
    @Override
    public String toString() {
        return
                "Thumbnail{" +
                        "url = '" + url + '\'' +
                        ",md5 = '" + md5 + '\'' +
                        "}";
    }
}
