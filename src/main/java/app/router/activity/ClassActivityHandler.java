/*
 * Activity handler bound to one fixed Activity class. It builds an explicit Intent from the
 * request's context, so the base class's component check passes.
 */
package app.router.activity;

import router.core.NavigateRequest;

import android.app.Activity;
import android.content.Intent;

/**
 * 路由请求跳转一个Activity
 */
public class ClassActivityHandler extends AbsActivityHandler {
    protected final Class<? extends Activity> activityClass;

    public ClassActivityHandler(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    protected Intent createIntent(NavigateRequest request) {
        return new Intent(request.getContext(), activityClass);
    }

    @Override
    public String toString() {
        // Example: a class named MainActivity prints as "ActivityHandler (MainActivity)".
        return "ActivityHandler" + " (" + activityClass.getSimpleName() + ')';
    }
}
