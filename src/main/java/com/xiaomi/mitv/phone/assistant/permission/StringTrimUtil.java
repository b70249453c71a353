/*
 * Removes every leading and trailing occurrence of a single-character edge by stripping one
 * character from each matching end per pass. For example, "--a-" with "-" gives "-a" and then "a".
 * A null content throws.
 */
package com.xiaomi.mitv.phone.assistant.permission;

public class StringTrimUtil {

    public static String trimEdges(String content, String edge) {

        boolean trim;
        do {
            int firstI = content.indexOf(edge);
            int firstIndex = 0;
            if (firstI == firstIndex) {
                firstIndex = 1;
            }
            // The length guard keeps endIndex from dropping below firstIndex; for "-" this gives
            // substring(1, 1), which is "".
            int endIndex = content.length() > firstIndex && content.lastIndexOf(edge) + 1 == content.length() ? content.lastIndexOf(edge)
                    : content.length();
            content = content.substring(firstIndex, endIndex);

            boolean frontTrim = content.indexOf(edge) == 0;
            boolean tailTrim = content.length() > 0 && content.lastIndexOf(edge) + 1 == content.length();
            trim = frontTrim || tailTrim;
        } while (trim == true);

        return content;
    }
}
