/*
 * Logger for HttpLoggingInterceptor whose log method discards every message.
 */
package app.data2;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * @description 拦截okhttp的网络日志
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
    }
}
