package com.fenrerex.assistant.gallery.app;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the gallery module; the assistant's application extends it. Holds the
 * process-wide instance from onCreate on.
 */
public class GalleryApp extends Application {
    public static GalleryApp sharedInstance;

    public static Context getContext() {
        return sharedInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedInstance = this;
    }
}
