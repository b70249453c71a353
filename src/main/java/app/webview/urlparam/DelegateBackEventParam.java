/*
 * Sets back-event delegation from the delegateBackEvent URL parameter: only the exact string "1"
 * turns it on, and any other value, null included, turns it off.
 */
package app.webview.urlparam;

import com.lanmera.xwebview.AbstractWebViewActivity;

/**
 * 是否需要委派webview的后退事件给网页处理
 */
public class DelegateBackEventParam implements UrlParamHandler<AbstractWebViewActivity> {

    @Override
    public void handle(AbstractWebViewActivity activity, String value) {
        activity.setDelegateBackEvent("1".equals(value));
    }

    @Override
    public String getKey() {
        return "delegateBackEvent";
    }
}
