/*
 * Identity helper: passThrough returns its argument unchanged, null included.
 */
package com.ixvivex.feature.miwebview.util;

public class PassThroughUtil {
    private static final String TAG = "a";
    public static String passThrough(String s){
        return s;
    }
}
