/*
 * Carries a header style code, an enabled flag, a progress value and an optional colour string,
 * and getColor turns that string into an Android colour int.
 */
package com.lanmera.xwebview;

import android.graphics.Color;
import android.text.TextUtils;

public class HeaderStyle {
    // 标题栏样式
    public int style = 0;
    public boolean enabled = true;
    // 进度条
    public int progress = -1;

    private String colorString;

    public static final int DEFAULT_COLOR = Color.parseColor("#ffffff");

    public HeaderStyle() {
    }

    /**
     * @param colorString eg:'#ffff0000'
     */
    public HeaderStyle(int style, String colorString, boolean enabled) {
        this.style = style;
        this.colorString = colorString;
        this.enabled = enabled;
    }

    /**
     * 获取颜色。默认为白色。
     */
    public int getColor() {
        // A null or empty string, as the no-argument constructor leaves it, yields white. An
        // unparseable value such as "#zz" also falls back to white, because the exception is
        // ignored.
        if (TextUtils.isEmpty(colorString)) {
            return  DEFAULT_COLOR;
        }
        int color = DEFAULT_COLOR;
        try {
            color = Color.parseColor(colorString);
        } catch (IllegalArgumentException ignored) {
        }
        return color;
    }
}
