/*
 * Base route handler that turns a navigation request into an explicit activity Intent, dispatches
 * it through RouteDispatcher and reports the resulting code to the callback. Subclasses supply
 * createIntent and may override isLimitPackage and onLaunched. The request's extras provide the
 * Intent's data URI and extras. After the launch, a fragment parameter starting with "/" rewrites
 * the request to a new URL and changes the reported code to 301.
 */
package app.router.activity;

import router.core.NavigateRequest;
import router.core.RouteBuilder;
import router.core.RouteCallback;
import router.core.RouteDebugConfig;
import router.core.RouteExtrasReader;
import router.core.FragmentFlag;

import android.content.Intent;
import android.text.TextUtils;

import app.router.RouteDispatcher;
import app.router.RouteExtras;
import app.util2.StringUtils;

/**
 * 当前 Activity 准备跳转时的处理类.
 */
public abstract class AbsActivityHandler extends RouteBuilder {

    @Override
    protected boolean canHandle(NavigateRequest navRequest) {
        return true;
    }

    @Override
    protected void doDispatch(NavigateRequest request, RouteCallback callback) {

        Intent intent = this.createIntent(request);
        // Only an Intent with a component is dispatched. A null or implicit Intent is logged and
        // reported as 500.
        if (intent != null && intent.getComponent() != null) {
            RouteExtrasReader extras = request.getExtras();
            intent.setData(extras.getUri());
            RouteExtras.copyFrom(intent, extras);

            // The package-limit flag is written into the request extras before route() runs, so it
            // is already set when the request is dispatched.
            request.getExtras().putExtra("com.lanmera.welvilio.activity.limit_package", this.isLimitPackage());
            int code = RouteDispatcher.route(request, intent);

            this.onLaunched(request, code);
            String fragment = extras.getExtra(String.class, "uri_param_fragment");
            // Example: fragment "/a/b" strips to "a/b", which is not an HTTP URL, so the new
            // target becomes the base URL followed by "/a/b". When the stripped text is an HTTP
            // URL, it is used as is.
            if (!TextUtils.isEmpty(fragment) && fragment.startsWith("/")) {
                // 重定向到 fragment 指定的路径
                code = 301;
                String newFragment = fragment.substring(1);
                if (!StringUtils.isHttpUrl(newFragment)) {
                    String swan = extras.getBaseUrl();
                    newFragment = swan + fragment;
                }
                request.setExtras(new RouteExtrasReader(newFragment));
                request.setFragment(new FragmentFlag());
            }

            // fail() receives whatever code dispatch produced, or 301 after a redirect rewrite. It
            // is called in both branches.
            callback.fail(code);
        } else {
            RouteDebugConfig.warn("AbsActivityHandler.createIntent()应返回的带有ClassName的显式跳转Intent");
            callback.fail(500);
        }

    }

    /**
     * 创建跳转所用的 {@link Intent}, 如果部分信息需调用 request 获取
     */
    protected abstract Intent createIntent(NavigateRequest request);

    /**
     * 是否只允许当前包名跳转
     *
     * @return true 不准跳转三方应用
     */
    protected boolean isLimitPackage() {
        return true;
    }

    /**
     * 在该 request 对应的路由跳转后回调
     *
     * @param code 跳转结果码
     */
    protected void onLaunched(NavigateRequest request, int code) {

    }
}
