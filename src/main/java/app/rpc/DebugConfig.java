/*
 * Global debug flag, false until some code assigns it.
 */
package app.rpc;

public class DebugConfig {


    public static boolean enabled;
}
