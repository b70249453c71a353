/*
 * Stand-in for the ImmersionBar library's BarHide (the served release is androidx-only and this
 * app builds on the support library): which system bars to hide.
 */
package com.gyf.immersionbar;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}
