/*
 * Returns its String argument unchanged, null included, through one static method.
 */
package strings;

public class Strings {
    public static String identity(String str) {
        return str;
    }
}
