/*
 * The outcomes a load result view can pass to its listener when clicked.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public enum LoadResultType {

    NOSEARCHCONTENT,
    NONETWORK,
    FAILED,
    NOINTSALLDATA,
    NODEVICE,
    UNKNOWN
    ;

}
