package com.fenrerex.assistant.gallery.app;

import android.app.Application;

/**
 * Application base of the gallery module; the assistant's application extends it.
 */
public class GalleryApp extends Application {
}
