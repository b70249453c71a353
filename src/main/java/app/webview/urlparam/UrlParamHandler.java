package app.webview.urlparam;

import com.lanmera.xwebview.AbstractWebViewActivity;

/**
 * 处理url参数的接口
 *
 * @param <T> activity的真实类型
 */
public interface UrlParamHandler<T extends AbstractWebViewActivity> {

    /**
     * 设置url参数对应的值到WebViewActivity的真实类型
     *
     * @param activity 处理url参数需要的载体
     * @param value    参数对应的值
     */
    void handle(T activity, String value);

    /**
     * key的名字
     * url为http://host.example?type=a1&title=hello，则key为type或者title
     *
     * @return url参数的key
     */
    String getKey();

}
