/*
 * A callback contract for hiding and showing a bar.
 */
package com.fenrerex.assistant.video.utils;

public interface BarVisibilityController {
    void hideBar();
    void showBar();
}
