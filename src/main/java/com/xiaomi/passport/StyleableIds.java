/*
 * Groups int attribute constants by kind into four public arrays: six size values, three padding
 * values, twelve color values and nine text values. Each array lists its values in ascending
 * order. Taken together, the four arrays cover one unbroken run of consecutive values in the order
 * size, text, color, padding, with no value repeated. Code that reads these arrays by index
 * depends on that order.
 */
package com.xiaomi.passport;

/**
 * Encapsulate constants in R.styleable.
 */
public final class StyleableIds {
    public static final int[] sizeAttrs = {
            2130771968,
            2130771969,
            2130771970,
            2130771971,
            2130771972,
            2130771973
    };

    public static final int[] paddingAttrs = new int[] {
            2130771995,
            2130771996,
            2130771997
    };

    public static final int[] colorAttrs = new int[] {
            2130771983,
            2130771984,
            2130771985,
            2130771986,
            2130771987,
            2130771988,
            2130771989,
            2130771990,
            2130771991,
            2130771992,
            2130771993,
            2130771994
    };

    public static final int[] textAttrs = {
            2130771974,
            2130771975,
            2130771976,
            2130771977,
            2130771978,
            2130771979,
            2130771980,
            2130771981,
            2130771982
    };

}
