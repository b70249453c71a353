package app.router;

import router.core.NavigateRequest;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * 路由调度者
 */
public interface ActivityRouteHandler {

    /**
     * 标准的额外key
     */
    List<String> EXTRA_KEYS = Arrays.asList(
            "com.lanmera.welvilio.activity.intent_extra",
            "com.lanmera.welvilio.activity.request_code",
            "com.lanmera.welvilio.activity.animation",
            "com.lanmera.welvilio.activity.options",
            "com.lanmera.welvilio.activity.flags",
            "com.lanmera.welvilio.activity.limit_package",
            "com.lanmera.welvilio.activity.start_activity_action"
    );

    /**
     * 分发路由
     *
     */
    int dispatch(NavigateRequest request, Intent forResultIntent);

}
