/*
 * Turns a route source into a RouteBuilder and attaches interceptors. It accepts an existing
 * builder, a class-name string, or a concrete Activity class.
 */
package app.router;

import router.core.RouteBuilder;
import router.core.RouteInterceptor;

import android.app.Activity;

import app.router.activity.ClassActivityHandler;
import app.router.activity.ClassNameActivityHandler;

import router.handler.LoginInterceptor;

import java.lang.reflect.Modifier;

public class ActivityRouteUtil {

    /**
     * @return 是否是一个可启动的Activity
     */
    public static boolean isActivityClass(Class clazz) {
        if (clazz == null) return false;
        if (!Activity.class.isAssignableFrom(clazz)) return false;
        // Abstract Activity subclasses are rejected because they cannot be instantiated and
        // launched.
        return !Modifier.isAbstract(clazz.getModifiers());
    }


    /**
     * Returns null for an unsupported source, with no interceptors added. Unless notIntercept is
     * set, the login interceptor is added before the caller's interceptors. A RouteBuilder passed
     * in is modified in place.
     */
    public static RouteBuilder createRequest(Object src, boolean notIntercept, RouteInterceptor... interceptors) {
        RouteBuilder request = toRequest(src);
        if (request != null) {
            if (!notIntercept) {
                request.addInterceptor(LoginInterceptor.INSTANCE);
            }
            request.addInterceptors(interceptors);
        }
        return request;
    }



    private static RouteBuilder toRequest(Object src) {
        if (src instanceof RouteBuilder) { // 本身就是它
            return (RouteBuilder) src;
        }

        if (src instanceof String) {
            return new ClassNameActivityHandler((String) src);
        }

        // A Class that is not a concrete Activity falls through to null.
        if (src instanceof Class) {
            final Class clazz = (Class) src;
            if (isActivityClass(clazz)) {
                return new ClassActivityHandler(clazz);
            }
        }
        return null;
    }
}
