/*
 * Activity handler that targets an activity by class name string, paired with the request
 * context's package when the Intent is built.
 */
package app.router.activity;

import router.core.NavigateRequest;
import router.core.RouteDebugConfig;

import android.content.Intent;
import android.text.TextUtils;

/**
 * 路由请求跳转一个Activity
 */
public class ClassNameActivityHandler extends AbsActivityHandler {
    private final String className;

    public ClassNameActivityHandler(String className) {
        // An empty or null name is only reported through the debug config. It is still stored, so
        // construction does not fail.
        if (TextUtils.isEmpty(className)) {
            RouteDebugConfig.error(new NullPointerException("className不应该为空"));
        }
        this.className = className;
    }

    @Override
    protected Intent createIntent(NavigateRequest request) {
        // setClassName with a Context takes the package name from that context.
        return new Intent().setClassName(request.getContext(), className);
    }

    @Override
    public String toString() {
        return "ActivityHandler" + " (" + className + ')';
    }
}
