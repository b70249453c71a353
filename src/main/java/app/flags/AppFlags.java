/*
 * Holds one global mutable switch, false until some code sets it.
 */
package app.flags;

/**
 * 应用标记
 */
public class AppFlags {
    public static boolean enabled = false;
}
