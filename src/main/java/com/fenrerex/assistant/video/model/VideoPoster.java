/*
 * A serializable pair of a poster URL and its MD5 string, with null-tolerant static readers for
 * use within the package.
 */
package com.fenrerex.assistant.video.model;

import java.io.Serializable;

public class VideoPoster implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mMD5;
    private String mUrl;

    /**
     * Returns null instead of throwing when the poster itself is null; extractUrl follows the same
     * rule.
     */
    static String extractMD5(VideoPoster poster) {
        if (poster == null) {
            return null;
        }
        return poster.getMD5();
    }

    static String extractUrl(VideoPoster poster) {
        if (poster == null) {
            return null;
        }
        return poster.getUrl();
    }

    public String getMD5() {
        return mMD5;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setMD5(String mD5) {
        mMD5 = mD5;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
