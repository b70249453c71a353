/*
 * Forwards every navigation request to one shared handler, DefaultActivityRouteHandler.INSTANCE,
 * and returns its result code.
 */
package app.router;

import router.core.NavigateRequest;

import android.content.Intent;

public class RouteDispatcher {

    private static ActivityRouteHandler handler = DefaultActivityRouteHandler.INSTANCE;


    public static int route(NavigateRequest request, Intent result) {
        return handler.dispatch(request, result);
    }
}
