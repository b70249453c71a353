package app.router;

import route.NavigateRequest;

import android.content.Intent;

public class RouteDispatcher {

    /**
     * Every route() call goes through this one shared handler.
     */
    private static ActivityRouteHandler handler = DefaultActivityRouteHandler.INSTANCE;


    public static int route(NavigateRequest request, Intent result) {
        return handler.dispatch(request, result);
    }
}
