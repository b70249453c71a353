/*
 * Holds two static, raw-typed maps that the lifecycle observer empties on destroy.
 */
package com.lanmera.preloadcache.widget;

import java.util.HashMap;

public class DownloadProgressHolder {
    static final HashMap progressCache = new HashMap();
    static final HashMap stateCache = new HashMap();

}
