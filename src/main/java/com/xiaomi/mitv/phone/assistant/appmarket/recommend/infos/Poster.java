/*
 * Holds an image URL and its md5 value, parsed by fastjson from the keys "url" and "md5"; toString
 * prints both.
 */
package com.xiaomi.mitv.phone.assistant.appmarket.recommend.infos;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixvivex.feature.base.api.DataProtocol;

public class Poster implements DataProtocol {
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "md5")
    public String md5;

    @Override
    public String toString() {
        return "Poster{" +
                "url = '" + url + '\'' +
                ",md5 = '" + md5 + '\'' +
                "}";
    }
}
