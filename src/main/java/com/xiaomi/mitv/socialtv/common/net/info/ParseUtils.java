package com.xiaomi.mitv.socialtv.common.net.info;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Field helpers of the media info models: a missing text reads as "", and a list field splits on
 * its separator into trimmed, non-empty names.
 */
class ParseUtils {

    static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    static List<String> splitTrim(String text, String separator) {
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(text)) {
            for (String part : text.split(separator)) {
                String name = part.trim();
                if (name.length() > 0) {
                    list.add(name);
                }
            }
        }
        return list;
    }
}
