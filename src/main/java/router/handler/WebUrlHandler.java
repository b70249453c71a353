/*
 * A path handler for web URLs: it strips two internal parameters from the raw URL, stores the
 * result in the request's extras as the web URL, then dispatches like any path handler.
 */
package router.handler;

import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteExtrasReader;

/**
 * 加载网页URL
 * 
 */
public class WebUrlHandler extends PathRouteHandler {

    /**
     * Cuts from the key to the next "&", along with the separator before the key. For example,
     * "h?a=1&extraWelviLio=1&b=2" becomes "h?a=1&b=2". When the key is last, everything from its
     * separator onward is cut, and a key that is missing or at index 0 leaves the URL unchanged.
     */
    private static String removeQueryParam(String url, String key) {
        int index = url.indexOf(key);
        if (index > 0) {
            int split = url.indexOf("&", index);
            if (split > 0) {
                String start = url.substring(0, index - 1);
                String end = url.substring(split + 1, url.length());
                if (start.indexOf("#") > 0) {
                    url = start + "&" + end;

                } else {
                    url = start + url.charAt(index - 1) + end;
                }

            } else {
                url = url.substring(0, index - 1);
            }
        }
        return url;
    }

    private String stripInternalParams(String url) {
        // &extraWelviLio=1或#extraWelviLio=1
        String newUrl = removeQueryParam(url, "extraWelviLio");
        // &defaultWelviLio=1或#defaultWelviLio=1
        return removeQueryParam(newUrl, "defaultWelviLio");
    }

    @Override
    public void dispatch(NavigateRequest arg, RouteCallback callback) {
        RouteExtrasReader reader = arg.getExtras();
        String url = reader.getRawUrl();
        url = stripInternalParams(url);
        reader.putExtra("com.lanmera.welvilio.activity.web_url", url);

        super.dispatch(arg, callback);
    }
}
