package com.lanmera.xwebview;

/**
 * 网页容器的调试开关与参数解析
 */
public class XWebConfig {
    public static boolean DEBUG = false;

    /**
     * 解析网页传来的标题栏样式，无法解析时为0
     */
    public static int parseStyle(String style) {
        try {
            return Integer.parseInt(style);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
