package com.lanmera.baseapp.base;

import android.app.Application;

/**
 * base app
 */
public class BaseApplication extends Application {
}
