/*
 * Shows a short toast when routing fails, built from the response message or from a text chosen by
 * error code; success does nothing.
 */
package app.router;

import router.core.NavigateRequest;
import router.core.RouteDebugConfig;
import router.core.RouteErrorListener;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 路由默认实现
 * 可以通过继承这个类实现自己的页面跳转报错提示
 */
public class RouteErrorToast implements RouteErrorListener {

    public static final RouteErrorToast INSTANCE = new RouteErrorToast();


    @Override
    public void onRouteFailed(
            NavigateRequest request,
            int errCode) {
        // A non-empty response message is used as is. Otherwise 404, 403 and every other code each
        // map to a fixed text.
        String reason = request.getResponse().getMessage();
        if (TextUtils.isEmpty(reason)) {
            switch (errCode) {
                case 404:
                    reason =  "不支持的跳转链接";
                    break;
                case 403:
                    reason =  "没有权限";
                    break;
                default:
                    reason =  "跳转失败";
                    break;
            }
        }
        // The code is always appended, so a 404 with no message shows the 404 text followed by
        // (404).
        reason = reason + "(" + errCode + ")";
        // In debug mode the failing URI, or the raw URL when there is no URI, goes on a second
        // line.
        if (RouteDebugConfig.isDebug()) { // 如果是开发者选项  那么吐司显示错误链接
            Uri uri = request.getExtras().getUri();
            reason = reason + "\n" + (uri == null ? request.getExtras().getUrl() : uri.toString());
        }
        Toast.makeText(request.getContext(), reason, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRouteSuccess(NavigateRequest request) {
    }
}
