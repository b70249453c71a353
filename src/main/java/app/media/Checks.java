/*
 * Null guards: empty string for null text, -1 for null arrays.
 */
package app.media;

class Checks {

    static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    static int safeLength(Object[] array) {
        return array == null ? -1 : array.length;
    }
}
