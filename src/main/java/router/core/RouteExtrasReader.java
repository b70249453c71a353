package router.core;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import util.collections.UriUtils;

/**
 * 路由链接与它的参数: 链接的 query (见 {@link UriUtils#parseQuery}) 和 fragment ("uri_param_fragment"),
 * 以及路由中放入的值. 以 "/" 开头的链接补上路由的 scheme://host.
 */
public class RouteExtrasReader {
    private final String rawUrl;
    private final String url;
    private final Uri uri;
    private final Map<String, Object> data = new HashMap<>();

    public RouteExtrasReader(String url) {
        this.rawUrl = url == null ? "" : url;
        this.url = UriUtils.hasLeadingSlash(rawUrl) ? UriUtils.normalizeHost(rawUrl) : rawUrl;
        this.uri = Uri.parse(this.url);
        Map<String, Object> query = UriUtils.parseQuery(uri.getEncodedQuery());
        if (query != null) {
            data.putAll(query);
        }
        if (!TextUtils.isEmpty(uri.getFragment())) {
            data.put("uri_param_fragment", uri.getFragment());
        }
    }

    public RouteExtrasReader(Uri uri) {
        this(uri == null ? null : uri.toString());
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public String getUrl() {
        return url;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * scheme://host of the link.
     */
    public String getBaseUrl() {
        return uri.getScheme() + "://" + uri.getHost();
    }

    /**
     * A web link (http or https).
     */
    public boolean isReady() {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    public String getQueryParameter(String key) {
        return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
    }

    public int getIntQueryParameter(String key, int defaultValue) {
        try {
            return Integer.parseInt(getQueryParameter(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        Integer value = getExtra(Integer.class, key);
        return value == null ? defaultValue : value;
    }

    /**
     * Null when the key is absent or holds another type.
     */
    public <T> T getExtra(Class<T> type, String key) {
        Object value = data.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public void putExtra(String key, Object value) {
        data.put(key, value);
    }

    public Map<String, Object> asMap() {
        return data;
    }
}
