/*
 * Something with a size and visibility, drawn into a target rectangle or as a placeholder at a
 * point.
 */
package app.gallery.render;

import com.fenrerex.assistant.gallery.ui.GalleryCanvas;

public interface Drawable2 {
    int getWidth();

    int getHeight();

    boolean isVisible();

    void draw(GalleryCanvas canvas, int x, int y, int width, int height);

    void drawPlaceholder(GalleryCanvas canvas, int x, int y);
}
