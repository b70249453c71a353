package com.lanmera.xwebview;

/**
 * 网页容器的默认配置，宿主可在创建页面前修改
 */
public class WebViewDefaults {
    /**
     * JsInterface 注入网页时使用的名字，为空时不注入
     */
    public static String jsInterfaceName;
    public static boolean allowAccessFile = false;
    public static boolean allowLocalFileJs = false;
}
