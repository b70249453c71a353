/*
 * Exposes a static tag that starts empty and that nothing in this class changes.
 */
package com.lanmera.baseapp.base;

public class AppConfig {

    private static String tag = "";

    public static String getTag(){
        return tag;
    }
}
