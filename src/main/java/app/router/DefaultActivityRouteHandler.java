package app.router;

import router.core.NavigateRequest;
import router.core.RouteDebugConfig;
import router.core.RouteExtrasReader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动路由目标 Activity: 带上路由参数 (intent_extra), limit_package 时只在本应用内启动.
 * 返回 200 成功, 404 找不到目标, 403 无权限.
 */
public class DefaultActivityRouteHandler implements ActivityRouteHandler {

    public static final DefaultActivityRouteHandler INSTANCE = new DefaultActivityRouteHandler();

    @Override
    public int dispatch(NavigateRequest request, Intent intent) {
        Context context = request.getContext();
        RouteExtrasReader extras = request.getExtras();
        Bundle extra = extras.getExtra(Bundle.class, "com.lanmera.welvilio.activity.intent_extra");
        if (extra != null) {
            intent.putExtras(extra);
        }
        if (Boolean.TRUE.equals(extras.getExtra(Boolean.class, "com.lanmera.welvilio.activity.limit_package"))) {
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return 200;
        } catch (ActivityNotFoundException e) {
            RouteDebugConfig.error(e);
            return 404;
        } catch (SecurityException e) {
            RouteDebugConfig.error(e);
            return 403;
        }
    }
}
