/*
 * Sets the page title from the pageTitle URL parameter and marks it as coming from the URL; an
 * empty or null value leaves the title unchanged.
 */
package app.webview.urlparam;

import com.lanmera.xwebview.AbstractWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import app.util2.StringUtils;

/**
 * webview 设置title
 */
public class PageTitleParam implements UrlParamHandler<AbstractWebViewActivity> {

    @Override
    public void handle(AbstractWebViewActivity activity, String value) {

        if (StringUtils.isEmptyOrNullString(value)) {
            return;
        }

        //解下码
        if (value.contains("%")) {
            // Decoding happens only when a percent sign is present, so "a+b" stays as it is while
            // "a+b%21" becomes "a b!". A malformed escape keeps the raw text.
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                //忽略
            }
        }

        activity.setPageTitle(value, AbstractWebViewActivity.TITLE_SRC_URL);
    }

    @Override
    public String getKey() {
        return "pageTitle";
    }

}
